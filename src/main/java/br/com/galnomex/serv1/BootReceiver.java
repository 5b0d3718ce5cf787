/*
 * Listens for network-connectivity broadcasts and relays them to the rest of the app as an
 * "InternetStatus" broadcast whose "status" extra is "connected" or "disconnected". The two checks
 * in onReceive are independent, so one incoming intent can produce either relay, both or neither.
 */
package br.com.galnomex.serv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("app", "Network connectivity change");

        // Connected is reported only when the attached NetworkInfo exists and is in the CONNECTED
        // state; any other state sends nothing from this block.
        if( intent.getExtras()!=null ) {
            NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if( ni!=null && ni.getState()==NetworkInfo.State.CONNECTED ) {
                Log.e("app", "Network "+ni.getTypeName()+" connected");

                Intent statusIntent = new Intent("InternetStatus");
                statusIntent.putExtra("status", "connected");
                context.sendBroadcast(statusIntent);

            }
        }
        if(intent.getExtras()!=null && intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)) {
            Log.e("app", "There's no network connectivity");

            Intent statusIntent = new Intent("InternetStatus");
            statusIntent.putExtra("status", "disconnected");
            context.sendBroadcast(statusIntent);

        }
    }
}
