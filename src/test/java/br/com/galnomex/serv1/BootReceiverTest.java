/*
 * Checks that the app answers each connectivity broadcast with an "InternetStatus" broadcast. Its
 * "status" extra is "connected" for a connected network and "disconnected" when no connectivity is
 * flagged. A receiver registered by the test collects the statuses in arrival order. The main
 * looper is idled after each send, so each relay is delivered before the next broadcast goes out.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void aConnectivityChangeIsRelayedAsInternetStatus() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> status = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.add(intent.getStringExtra("status"));
            }
        }, new IntentFilter("InternetStatus"), Context.RECEIVER_NOT_EXPORTED);

        // A Wi-Fi network that is available and in the connected state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
        // This broadcast carries only the no-connectivity flag and no network info.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("connected", "disconnected"), status);
    }
}
