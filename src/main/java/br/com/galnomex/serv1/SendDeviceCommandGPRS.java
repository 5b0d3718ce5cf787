/*
 * A dialog that sends engine stop or resume commands to one device. When the view is created, it
 * reads the device id from the arguments and asks the server which command types that device
 * supports. If fewer than two types come back, it hides both buttons. Each button posts a Command
 * with a fixed type. On success it shows a toast, plays a sound and closes the dialog. Command
 * type keys are turned into display names through a small resource map.
 */
package br.com.galnomex.serv1;

import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.Command;
import br.com.galnomex.serv1.Model.CommandType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SendDeviceCommandGPRS extends DialogFragment {
    public static final String EXTRA_DEVICE_ID = "deviceID";

    /**
     * Maps server command type keys to string resources. A key with no entry is shown as its raw
     * text by getL10nString.
     */
    private static Map<String, Integer> l10nMapping = new HashMap<>();
    static {
        l10nMapping.put("engineStop", R.string.command_engine_stop);
        l10nMapping.put("engineResume", R.string.command_engine_resume);
    }

    /**
     * Rebuilt from each command-types reply, so it is null until the first reply arrives.
     */
    private List<CommandTypeDataHolder> commandTypeDataHolders;
    private View bloqueio;
    private View desbloqueio;
    /**
     * Android recreates fragments through a public no-argument constructor, so it must stay.
     */
    public SendDeviceCommandGPRS() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_device_command_gprs, container, false);

        bloqueio = view.findViewById(R.id.imageButtonStop);
        desbloqueio = view.findViewById(R.id.imageButtonResume);

        // The arguments must hold the id as a decimal string under EXTRA_DEVICE_ID, or
        // Long.parseLong throws. The value is final so the anonymous callbacks below can capture
        // it.
        final long deviceId = Long.parseLong(getArguments().getString(EXTRA_DEVICE_ID));
        ((MainApplication) getActivity().getApplication()).getService()
                .getCommandTypes(deviceId)
                .enqueue(new WebServiceCallback<List<CommandType>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<List<CommandType>> response) {
                        commandTypeDataHolders = new ArrayList<>();
                        for (CommandType type : response.body()) {
                            String name = getL10nString(type.getType());
                            commandTypeDataHolders.add(new CommandTypeDataHolder(type.getType(), name));
                        }
                        // For example, a reply listing only engineStop gives a size of 1, so both
                        // buttons are hidden. INVISIBLE keeps their space in the layout.
                        if (commandTypeDataHolders.size() < 2){
                            bloqueio.setVisibility(View.INVISIBLE);
                            desbloqueio.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        // The listeners are attached right away, so a tap before the command-types reply arrives
        // still sends the command.
        desbloqueio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Command obj = new Command();
                obj.setDeviceId(deviceId);
                // This key must match the server's command type name; it is the same key used in
                // l10nMapping.
                obj.setType("engineResume");

                ((MainApplication) getActivity().getApplication()).getService()
                .sendCommand(obj).enqueue(new WebServiceCallback<Command>(getActivity()) {
                    @Override
                    public void onSuccess(Response<Command> response) {
                        Toast.makeText(getActivity(),"Comando DESBLOQUEIO Enviado",Toast.LENGTH_LONG).show();
                        // MediaPlayer.create returns null when the sound cannot be prepared. The
                        // catch absorbs that failure, so the dialog still closes.
                        try {
                            MediaPlayer mp =
                                    MediaPlayer
                                            .create(getActivity().getApplicationContext(),
                                                    R.raw.desbloqueio);
                            // The player is released once the sound has played.
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The dialog closes only from onSuccess.
                        dismiss();
                    }


                });
            }
        });

        // Mirrors the resume button, but sends engineStop and plays the bloqueio sound.
        bloqueio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Command obj = new Command();
                obj.setDeviceId(deviceId);
                obj.setType("engineStop");

                ((MainApplication) getActivity().getApplication()).getService()
                        .sendCommand(obj).enqueue(new WebServiceCallback<Command>(getActivity()) {
                    @Override
                    public void onSuccess(Response<Command> response) {
                        Toast.makeText(getActivity(),"Comando BLOQUEIO Enviado",Toast.LENGTH_LONG).show();
                        try {
                            MediaPlayer mp =
                                    MediaPlayer
                                            .create(getActivity().getApplicationContext(),
                                                    R.raw.bloqueio);
                            // The player is released once the sound has played.
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        dismiss();
                    }


                });
            }
        });

        return view;
    }

    /**
     * Resolves a display name for a type key. For example, engineStop becomes the text of
     * R.string.command_engine_stop, while an unmapped key such as custom comes back unchanged. If
     * the resource lookup fails, it logs a warning and returns the raw key.
     */
    private String getL10nString(String key) {
        Integer l10nKey = l10nMapping.get(key);
        if (l10nKey != null) {
            try {
                key = getActivity().getResources().getText(l10nKey).toString();
            } catch (Exception e) {
                Log.w(SendDeviceCommandGPRS.class.getSimpleName(), e);
            }
        }
        return key;
    }

    /**
     * Pairs the raw type key that is sent to the server with its display name.
     */
    class CommandTypeDataHolder {
        private String type;
        private String name;
        public CommandTypeDataHolder(String type, String name) {
            this.type = type;
            this.name = name;
        }
        /**
         * ArrayAdapter shows toString() by default, so rows show the display name, not the key.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    class CommandTypeAdapter extends ArrayAdapter<CommandTypeDataHolder> {

        CommandTypeAdapter(List<CommandTypeDataHolder> objects) {
            super(getActivity(), R.layout.support_simple_spinner_dropdown_item,
                    android.R.id.text1, objects);
        }
        /**
         * Each row shows the display name and is tagged with the raw type, so the key to send can
         * be read back from the view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            CommandTypeDataHolder item = getItem(position);

            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(item.name);
            view.setTag(item.type);

            return view;
        }
    }
}
