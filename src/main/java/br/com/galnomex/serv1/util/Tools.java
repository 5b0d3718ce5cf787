/*
 * Helpers for device info views: date formatting in São Paulo time, a progress dialog,
 * elapsed-time text and a movement status. GeraInfoView ties them together. It converts the
 * position speed from knots, gets the elapsed text from GetDiff and the status from GetSituacao.
 * It takes the address from the position or geocodes it through GetCityByLocation, then writes one
 * labelled line per item. The fields diff, status and address hold the results of the latest call,
 * and each call overwrites them.
 */
package br.com.galnomex.serv1.util;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import br.com.galnomex.serv1.Model.Device;
import br.com.galnomex.serv1.Model.Position;
import br.com.galnomex.serv1.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Classe com varios metodos para auxilar nas views
 *
 */
public class Tools {


    private GetCityByLocation getEndereco = new GetCityByLocation();
    private String diff;
    private String status;
    private String address;


    public Tools(){

    }

    /*
     * Formata data para timezone do Brasil
     */
    public String FormataData(Date data) {
        // The pattern gives day/month/year, a dash, then a 24-hour clock; the fixed zone keeps the
        // output independent of the device's zone. A new formatter is created on each call.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
        formato.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        String formatado = formato.format(data);
        return formatado;

    }

    /**
     * Messagem de espera
     * @param dialog
     * @param context
     * @param sms
     */
    public Dialog DialogEspera(Dialog dialog, Context context, String sms){
        // The dialog parameter is not used. The caller owns the returned dialog and must dismiss
        // it.
        Dialog progress = new Dialog(context);
        progress.setContentView(R.layout.progress_bar);
        progress.setCancelable(true);
        // The progress_bar layout must contain a view with id message; otherwise tx is null and
        // setText throws.
        TextView tx= progress.findViewById(R.id.message);
        tx.setText(sms);
        progress.show();

        return progress;
    }

    /*
     * Verifica Data do device
     */
    public String GetSituacao(Date date , String status, double v) {

        Date now = new Date(); //Date agora do dispositivo

        String situacao;

        // A fix time in the future makes the difference negative, and every unit then comes out
        // zero or negative.
        long different = now.getTime() - date.getTime(); //tempo do id - now /atual

        // For example, a difference of 90,061,000 ms gives 1 day, 1 hr, 1 min and 1 sec. Minutes
        // count only the remainder after hours, so they stay between 0 and 59.
        int days =  (int)(different / DateUtils.DAY_IN_MILLIS);
        different -= days * DateUtils.DAY_IN_MILLIS;
        int hours = (int)(different / DateUtils.HOUR_IN_MILLIS);
        different -= hours * DateUtils.HOUR_IN_MILLIS;
        int minutes = ((int) (different / DateUtils.MINUTE_IN_MILLIS)) ;
        // Seconds come from the whole remainder modulo 60, which equals the leftover after
        // minutes.
        int seconds = ((int) (different / 1000) ) % 60;


        String dias = Long.toString(days);
        String horas = Long.toString(hours);
        String min = Long.toString(minutes);
        String sec = Long.toString(seconds);

        String tempoParado;

        // Leading zero units are dropped: 0 days and 2 hours gives "2hr 5min 3sec ", any day count
        // uses the full form, and every form ends with a space.
        if(days == 0 && hours != 0){
            tempoParado = horas+"hr "+min+"min "+sec+"sec ";
        }else if(days == 0 && hours == 0){
            tempoParado = min+"min "+sec+"sec ";
        }else{
            tempoParado = dias+"dias "+horas+"hr "+min+"min "+sec+"sec ";
        }

        // Branch order decides the text. Online below 3 km/h means stopped, and online at 3 km/h
        // or more with a fix at least a minute old is also stopped. Any other online case is
        // moving; for example, 45.28 km/h gives "Movendo 45.3 km/h", using the default locale's
        // decimal mark. "unknown" counts as stopped and any other status as disconnected, and a
        // null status throws NullPointerException.
        if(status.equals("online") && v < 3.0){
            situacao = "Parado "+tempoParado;

        }else if(status.equals("online") && (days > 0 || hours > 0 || minutes >= 1)){
            situacao = "Parado " + tempoParado;

        }else if(status.equals("online") && minutes < 1){
            situacao = "Movendo " + String.format("%.1f", v) + " km/h";
        }else if(status.equals("unknown"))
            situacao = "Parado " + tempoParado;
        else{
            situacao = "Desconectado "+ tempoParado;
        }
        return situacao;
    }

    /**
     * Tempo decorrido desde a data informada
     * @param d
     * @return
     */
    public String GetDiff(Date d){
        String tempoParado;
        Date agora = new Date();
        // A null d throws inside the try, so the catch returns the not-found message instead.
        try {

            long diferenca = agora.getTime() - d.getTime();

            int dd = (int)(diferenca / DateUtils.DAY_IN_MILLIS);
            diferenca -= dd * DateUtils.DAY_IN_MILLIS;
            int hs = (int)(diferenca / DateUtils.HOUR_IN_MILLIS);
            diferenca -= hs * DateUtils.HOUR_IN_MILLIS;
            int mm = ((int) (diferenca / DateUtils.MINUTE_IN_MILLIS)) ;
            int ss = ((int) (diferenca / 1000) ) % 60;


            String dias = Long.toString(dd);
            String horas = Long.toString(hs);
            String min = Long.toString(mm);
            String sec = Long.toString(ss);



            if(dd == 0 && hs != 0){
                tempoParado = horas+"hr "+min+"min "+sec+"sec ";
            }else if(dd == 0 && hs == 0){
                tempoParado = min+"min "+sec+"sec ";
            }else{
                tempoParado = dias+"dias "+horas+"hr "+min+"min "+sec+"sec ";
            }

            diff = tempoParado;
        }catch (Exception e){
            e.printStackTrace();
            diff = "Informação não encontrada!";
        }
        return diff;
    }

    /**
     * Cria o texto de informações da posição do dispositivo
     * @param mcontext
     * @param  mPosition
     * @param  mDeviceview
     * @return
     */
    public String GeraInfoView(Context mcontext, Position mPosition, Device mDeviceview){

        // Speed arrives in knots; for example, 10 knots gives 18.52 km/h, and GetSituacao compares
        // this value with its 3 km/h threshold.
        double v = mPosition.getSpeed() * 1.852; // conversão de nó para km/h
        diff = GetDiff(mPosition.getFixTime());
        status = GetSituacao(mPosition.getFixTime(), mDeviceview.getStatus(), v);

        if(mPosition.getAddress() == null) {

            // getByLocation calls Geocoder synchronously, so this can block the calling thread. It
            // already turns IOException into its own not-found text, so the catch here handles
            // other exceptions.
            try {
               address = getEndereco.getByLocation(mcontext, mPosition.getLatitude(), mPosition.getLongitude()).toString();

            } catch (Exception e) {
                e.printStackTrace();
                address = mcontext.getString(R.string.txt_not_address);
            }
        }else{

            address = mPosition.getAddress();
        }


        StringBuilder sb = new StringBuilder();

        sb.append(mcontext.getString(R.string.txt_status));
        sb.append(": ");
        sb.append(status);
        sb.append('\n');

        if(mPosition.getAttributes().get("ignition")  != null) {
            sb.append("Ignição");
            sb.append(": ");
            // The attribute is cast to boolean, so a value of another type throws
            // ClassCastException.
            sb.append(EscreIgnicao((boolean) mPosition.getAttributes().get("ignition")));
            sb.append('\n');
        }


        if(mPosition.getAttributes().get("batteryLevel")  != null) {
            sb.append("Bateria");
            sb.append(": ");
            // The battery value is appended as stored, with no unit.
            sb.append(mPosition.getAttributes().get("batteryLevel"));
            sb.append('\n');
        }


        sb.append(mcontext.getString(R.string.txt_last_update));
        sb.append(": ");
        sb.append(FormataData(mPosition.getFixTime()));
        sb.append('\n');
        sb.append(mcontext.getString(R.string.txt_address));
        sb.append(": ");
        sb.append(address);
        return sb.toString();

    }


/*
Criando função EscreIgnicao para obter as possíveis respostas da ignição
 */
    private String EscreIgnicao(boolean motor){
        String estiver;
        try{
            if(motor){
                estiver = "Ligada";
            }else {
                estiver = "Desligada";
            }
        }catch (Exception e){
            e.printStackTrace();
            estiver = "Nâo há ignição!";
        }

        return estiver;
    }
}
