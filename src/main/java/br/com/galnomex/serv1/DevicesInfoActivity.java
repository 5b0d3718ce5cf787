/*
 * Shows live details of one tracked device, chosen by the "deviceId" intent extra. onCreate shows
 * a progress dialog, calls fetchInfo, and starts a timer that calls it every ten seconds.
 * fetchInfo loads the device list, and displayInfo fills the header fields for the matching
 * device, then calls fetchPos with that device's position id. displayPos fills in coordinates,
 * compass direction, ignition, battery, satellites and odometer. The progress dialog, view
 * references and timer are fields shared by these callbacks, and the timer is cancelled on up
 * navigation and in onDestroy.
 */
package br.com.galnomex.serv1;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.galnomex.serv1.Model.Device;
import br.com.galnomex.serv1.Model.Position;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DevicesInfoActivity extends AppCompatActivity {

    /**
     * Id of the shown device as a string; displayInfo compares it with each device's numeric id
     * turned to decimal text.
     */
    private String device_id;
    /**
     * Position id of the most recently matched device, passed to fetchPos.
     */
    private long posId;
    private ProgressDialog progress;
    private double course;
    private String cDirection;
    private TextView OdoMeter;
    /**
     * Table rows that are hidden when the position lacks the battery ("charge") or "sat"
     * attribute.
     */
    private TableRow batteryLvl, satLevel;
    private TextView deviceCharge, satStatus;
    private FragmentTransaction fragmentTransaction;
    /**
     * A new command dialog is created on every button click and kept here.
     */
    private SendDeviceCommandGPRS sendDeviceCommand;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info_content);
        deviceCharge = findViewById(R.id.chargeStatus);
        batteryLvl = findViewById(R.id.batteryLevel);
        satLevel = findViewById(R.id.satLevel);
        satStatus = findViewById(R.id.satStatus);
        OdoMeter = findViewById(R.id.txtOdometer);
        Button btSendCommand = findViewById(R.id.send_command);

        Toolbar toolbar = findViewById(R.id.device_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        device_id = getIntent().getStringExtra("deviceId");

        //Showing a progress dialog
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.app_loading));
        progress.setCancelable(true);
        progress.show();

        // The command button is made visible only for a session user that is not read-only.
        if (!((MainApplication)getApplicationContext()).getSessionUser().getReadonly()) {
            btSendCommand.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.send_command).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arg = new Bundle();
                // The dialog reads the id under the key "deviceID", which differs in case from the
                // intent key "deviceId".
                arg.putString("deviceID", device_id);
                fragmentTransaction = getFragmentManager().beginTransaction();
                sendDeviceCommand = new SendDeviceCommandGPRS();
                sendDeviceCommand.setArguments(arg);
                sendDeviceCommand.show(fragmentTransaction, "sendDeviceCommand_tag");
            }
        });

         /*
        Create a new Timer and fetch device state every 10 seconds.
        */
        timer = new Timer();
        // With the zero initial delay below, the first fetch is issued twice at startup, once here
        // and once at once from the timer.
        fetchInfo();
        // Timer tasks run on the timer's own thread, so fetchInfo only starts asynchronous
        // requests there and leaves the view updates to the response callbacks.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            fetchInfo();
            }
        }, 0, 10000);
    }

    /*
    Method that fetch device info.
     */
    public void fetchInfo() {

        // Creating REST services.
        ((MainApplication)getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient httpClient, Retrofit retrofit, WebService webService) {

                // Defining call to be executed.
                Call<List<Device>> listCall = webService.getDevices();
                // enqueue returns at once; every device in the response body is handed to
                // displayInfo, which ignores all but the one whose id matches.
                listCall.enqueue(
                        new WebServiceCallback<List<Device>>(getApplicationContext()) {
                            @Override
                            public void onSuccess(Response<List<Device>> response) {

                                // Handling response.
                                for (Device obj: response.body()) {

                                    if (!obj.equals(null)) {
                                        displayInfo(obj);
                                        // The dialog is dismissed after each handled device, so
                                        // the first response closes it.
                                        progress.dismiss();
                                    }
                                }
                            }
                        }
                );
            }

            @Override
            public boolean onFailure() {
                // A failure to build the service also closes the dialog, so the screen is not left
                // blocked on a spinner.
                progress.dismiss();
                return false;
            }
        });
    }

    /*
        Method that fetch device position.
   */
    public void fetchPos(long posId, long deviceId) {

        // Creating REST services.
        ((MainApplication)getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient httpClient, Retrofit retrofit, WebService webService) {

                // Defining call to be executed.
                Call<List<Position>> listCall = webService.getPositions(deviceId,posId);
                listCall.enqueue(
                        new WebServiceCallback<List<Position>>(getApplicationContext()) {
                            @Override
                            public void onSuccess(Response<List<Position>> response) {
                                // Each non-null position is drawn in turn, so with several results
                                // the last one stays on screen.
                                for (Position obj: response.body()) {
                                    if (obj != null) {
                                        displayPos(obj);
                                        progress.dismiss();
                                    }
                                }
                            }
                        }
                );
            }

            @Override
            public boolean onFailure() {
                progress.dismiss();
                return false;
            }
        });
    }

    /*
    --------------------------------------------
    Display device info.
    --------------------------------------------
     */
    public void displayInfo(Device obj) {
        long id = obj.getId();
        String listDeviceName, listDeviceModel, listDeviceStatus, listDevicePhone;
        long listPosId, listDeviceId;
        Date listLastUpdate;
        SimpleDateFormat dateFormat;
        // For example, a device_id of "42" matches a device whose id is 42; any other device
        // leaves the views unchanged.
        if (this.device_id.equals(String.valueOf(id))) {
            listDeviceName = obj.getName();
            listDeviceModel = obj.getModel();
            listDeviceStatus = obj.getStatus();
            listDevicePhone = obj.getPhone();
            listLastUpdate = obj.getLastUpdate();
            listDeviceId = obj.getId();
            posId = obj.getPositionId();
            // The position request starts before the header fields are set and completes later
            // through displayPos.
            fetchPos(posId, listDeviceId);
            // "hh" with "a" gives 12-hour time with a marker, so 14:05:09 is shown as 02:05:09 PM.
            dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");

            ((TextView) findViewById(R.id.deviceName)).setText(listDeviceName);
            ((TextView) findViewById(R.id.txtDeviceModel)).setText(listDeviceModel);
            ((TextView) findViewById(R.id.txtDeviceStatus)).setText(listDeviceStatus);
            ((TextView) findViewById(R.id.txtSimNumber)).setText(listDevicePhone);
            ((TextView) findViewById(R.id.txtLastUpdate)).setText(dateFormat.format(listLastUpdate));
        }
    }

    /*
 --------------------------------------------
 Display position info
 --------------------------------------------
  */
    @SuppressLint("DefaultLocale")
    public void displayPos(Position obj) {
        // Any response that reaches here closes the loading dialog, even one from a later timer
        // refresh.
        progress.dismiss();
        String ign;
        boolean charge;
        Map<String, Object> params = obj.getAttributes();
        double lat = obj.getLatitude();
        double lon = obj.getLongitude();
        String address = obj.getAddress();
        course = obj.getCourse();

        // Buckets the course in degrees into eight compass points, for example 80 gives "E" and
        // 200 gives "SW". Values below 15 or from 345 up, and any value outside 0 to 360, fall
        // through to "N".
        if ((course >= 15) && (course < 75)) {
            cDirection = "NE";
        } else if ((course >= 75) && (course < 105)) {
            cDirection = "E";
        } else if ((course >= 105) && (course < 165)) {
            cDirection = "SE";
        } else if ((course >= 165) && (course < 195)) {
            cDirection = "S";
        } else if ((course >= 195) && (course < 255)) {
            cDirection = "SW";
        } else if ((course >= 255) && (course < 285)) {
            cDirection = "W";
        } else if ((course >= 285) && (course < 345)) {
            cDirection = "NW";
        }   else {
            cDirection = "N";
        }
        if (params.containsKey("ignition")) {
            // equals(true) matches only a Boolean true, so any other value, including the text
            // "true", shows as off.
            if (params.get("ignition").equals(true)) {
                ign = getBaseContext().getResources().getString(R.string.on);
            } else {
                ign = getBaseContext().getResources().getString(R.string.off);
            }
        } else {
            ign = getBaseContext().getResources().getString(R.string.not_connected);
        }
        if (params.containsKey("charge")) {
            charge = params.get("charge").equals(true);
            String chargeStatus = null;
            String status = null;
            if (charge) {
                if (params.containsKey("battery")) {
                    // equals(6) compares with a boxed Integer, so only an Integer attribute
                    // matches; a Long or Double 6 falls to the low text. The value 6 gives the
                    // full text, 4 gives "50%", and anything else gives the low text.
                    if (params.get("battery").equals(6)) {
                        status = getString(R.string.full);
                    } else if (params.get("battery").equals(4)) {
                        status = "50%";
                    } else {
                        status = getString(R.string.low);
                    }
                } else {
                    // Charge is reported but battery is not, so the battery part shows the
                    // not-connected text.
                    status = getString(R.string.not_connected);
                }
                chargeStatus = "Charging, ";
            } else {
                if (params.containsKey("battery")) {
                    if (params.get("battery").equals(6)) {
                        status = getString(R.string.full);
                    } else if (params.get("battery").equals(4)) {
                        status = "50%";
                    } else {
                        status = getString(R.string.low);
                    }
                } else {
                    status = getString(R.string.not_connected);
                }
                chargeStatus = "Not Charging, ";
            }
            // The prefix ends with ", " and another space is added, giving text such as "Charging,
            // 50%".
            deviceCharge.setText(chargeStatus + " " + status);
        } else {
            batteryLvl.setVisibility(View.GONE);
        }

        // Display number of satellites
        if (params.containsKey("sat")) {
            // The satellite count is shown as the attribute's own string form, whatever its type.
            satStatus.setText(String.valueOf(params.get("sat")));
        } else {
            satLevel.setVisibility(View.GONE);
        }

        // Display odometer reading in km
        if (params.containsKey("totalDistance")) {
            // The cast unboxes the attribute as a Double; a totalDistance in meters of 123456.0
            // shows as "123.46 km". The format uses the default locale, which may use a comma as
            // the decimal separator.
            double odometerKm = (double) params.get("totalDistance") / 1000.0;
            String km = String.format("%.2f", odometerKm) + " km";
            OdoMeter.setText(km);
        } else {
            OdoMeter.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.txtIgnition)).setText(ign);
        ((TextView) findViewById(R.id.txtLat)).setText(String.format("%.5f",lat));
        ((TextView) findViewById(R.id.txtLng)).setText(String.format("%.5f",lon));
        ((TextView) findViewById(R.id.txtDirection)).setText(cDirection);
        ((TextView) findViewById(R.id.txtAddress)).setText(address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow stops the refreshes before closing. onDestroy then cancels the
        // timer again, which has no further effect.
        if(id == android.R.id.home) {
            timer.cancel();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // However the activity ends, the timer stops fetching for it.
        timer.cancel();
        super.onDestroy();
    }
}
