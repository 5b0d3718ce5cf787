/*
 * Feeds a ListView with Device rows showing name, address, a marker image, a status line and the
 * time of the last fix. The list passed in is the one displayed, and filter mutates it; a private
 * copy taken at construction holds the full set that every filter starts from. getView turns the
 * age of the device's fix and its speed into the status text.
 */
package br.com.galnomex.serv1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galnomex.serv1.Model.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DeviceListViewAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    List<Device> modelList;
    /**
     * Snapshot taken at construction; later additions to the caller's list never reach filter.
     */
    ArrayList<Device> myDeviceList;

    public DeviceListViewAdapter(Context ctx, List<Device> modelList) {
        this.context = ctx;
        this.modelList = modelList;
        myDeviceList = new ArrayList<Device>();
        myDeviceList.addAll(modelList);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns the index of the first element equal to the one at i, which equals i unless an
        // earlier equal Device exists.
        return modelList.indexOf(getItem(i));
    }

    private class ViewHolder {
        TextView name, viewStatus, lastUpdate;
        TextView address;
        ImageView status;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.textDeviceName);
            status = view.findViewById(R.id.statusImage);
            address = view.findViewById(R.id.viewAddress);
            viewStatus = view.findViewById(R.id.viewStatus);
            lastUpdate = view.findViewById(R.id.last_update);
        }

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and tagged with a new ViewHolder only when the
        // ListView offers none; otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Device device = (Device) getItem(position);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy hh:mm:ss a");
        String status = null;
        // Speed is multiplied by 1.852 for display in km/h; below 3, an online device counts as
        // stationary.
        double spd = device.getSpeed() * 1.852;
        Date cd = new Date();
        Date t = device.getFixTime();

        // The age of the fix is split into whole days, then the hours, minutes and seconds left
        // over. For example, 93,784,000 ms gives 1 day, 2 hr, 3 min and 4 sec, shown as "1days 2hr
        // 3min 4sec ".
        long millis = cd.getTime() - t.getTime();
        int days = (int) (millis / (1000 * 60 * 60 * 24));
        int hrs = (int) ((millis - days * (1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
        int mins = (int) (((millis - days * (1000L * 60 * 60 * 24)) - hrs * (1000L * 60 * 60)) / (1000 * 60));
        int secs = (int) (millis / (1000)) % 60;

        String dayss = Long.toString(days);
        String hour = Long.toString(hrs);
        String min = Long.toString(mins);
        String sec = Long.toString(secs);

        // Leading zero units are dropped: with days and hours both 0, only minutes and seconds
        // show. Whenever days is nonzero, every unit shows.
        if (days == 0 && hrs !=0){

            status = hour + "hr " + min +"min " + sec + "sec ";

        } else if (days == 0 && hrs ==0) {
            status = min +"min " + sec + "sec ";

        }else {
            status = dayss +"days "+ hour + "hr " + min +"min " + sec + "sec ";
        }

        // Configurando os status con base na hora e velocidade.
        if (Objects.equals(device.getStatus(), "online") && spd < 3 ){

            // Branches are tried in order. An online device under 3 km/h, or one whose fix is a
            // minute old or more in all (days and hours included), is labelled static with its
            // age. With a fix under a minute old, it shows its speed instead.
            status = context.getResources().getString(R.string.static_txt) + " " +status;
        } else if (Objects.equals(device.getStatus(), "online") && (days > 0 || hrs > 0 || mins >= 1)) {
            status = context.getResources().getString(R.string.static_txt) + " " +status;
        } else if (Objects.equals(device.getStatus(), "online") && mins < 1) {
            status = context.getResources().getString(R.string.moving) + " " + String.format("%.1f", spd) + " km/h";
        } else if (Objects.equals(device.getStatus(), "unknown")) {

            status = context.getResources().getString(R.string.unknown) + " " + status;
        } else {

            status = context.getResources().getString(R.string.offline) + " " + status;

        }

        holder.name.setText(device.getName());
        holder.address.setText(device.getAddress());
        holder.status.setImageResource(device.getImageId());
        holder.viewStatus.setText(status);
        holder.lastUpdate.setText("Atualizado em: " + sdf.format(t));

        return view;
    }

    // Filtra a lista pelo nome do dispositivo
    public void filter(String charText) {
        // Matching is a case-insensitive substring test on the name in the default locale, and
        // charText must be non-null. An empty string restores every device; in all cases the
        // displayed list is cleared, refilled and redrawn.
        charText = charText.toLowerCase(Locale.getDefault());
        modelList.clear();
        if (charText.length() == 0) {
            modelList.addAll(myDeviceList);
        } else {
            for (Device model : myDeviceList) {
                if (model.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    modelList.add(model);
                }
            }
        }
        this.notifyDataSetChanged();
    }
}
