// Starts the app as its users would here: the platform and SMS gateway stand-ins with the sample
// data on 127.0.0.1:8082, then the launcher under Robolectric (the app's host here), which logs in
// as the sample user and opens the device list; it prints the texts shown. README: how to run it.
package stubs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.galnomex.serv1.DevicesActivity;
import br.com.galnomex.serv1.LoginActivity;
import br.com.galnomex.serv1.R;
import br.com.galnomex.serv1.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public final StandIns standIns = new StandIns(8082);

    @Test
    public void start() {
        LoginActivity login = standIns.login("demo@exemplo.com", "demo123");
        show("Launcher", login.getWindow().getDecorView());
        login.findViewById(R.id.dispositivos).performClick();
        Activity devices = StandIns.next(login, DevicesActivity.class);
        final ListView list = devices.findViewById(R.id.listView);
        StandIns.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            show("Device list, row " + (i + 1), list.getAdapter().getView(i, null, list));
        }
    }

    private static void show(String title, View view) {
        System.out.println("== " + title);
        print(view);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
