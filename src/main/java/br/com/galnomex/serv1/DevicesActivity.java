package br.com.galnomex.serv1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts DevicesFragment under the action bar, where its search item shows; the device chosen in
 * the list goes back to the caller as this activity's result.
 */
public class DevicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DevicesFragment()).commit();
        }
    }
}
