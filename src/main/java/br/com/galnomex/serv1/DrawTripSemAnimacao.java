/*
 * Shows one device's trip over a time window on a Google map, with markers for its recorded events
 * and stops. Once onMapReady stores the map, it starts three independent asynchronous requests:
 * the route, the events and the stops. The route response draws start and stop markers and a black
 * polyline, centres the camera and dismisses the loading dialog, or closes the screen when the
 * route is empty. Each event and each stop triggers its own position lookup, whose response adds a
 * captioned marker. Every drawing callback relies on the map field already being set, which the
 * order in onMapReady guarantees.
 */
package br.com.galnomex.serv1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.galnomex.serv1.Model.Position;
import br.com.galnomex.serv1.Model.Report.DeviceEvent;
import br.com.galnomex.serv1.Model.Report.Route;
import br.com.galnomex.serv1.Model.Report.Stops;
import br.com.galnomex.serv1.util.Tools;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the ready map to onMapReady,
 * where all the network work starts.
 */
public class DrawTripSemAnimacao extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs; every method that draws dereferences it, so each of them must
     * run only from requests started after that point.
     */
    private GoogleMap map;
    private ToggleButton play;
    private UiSettings mUiSettings;
    /**
     * Parsed from the "device_Id" string extra; Long.parseLong throws NumberFormatException if the
     * extra is absent or not numeric.
     */
    private long deviceId;
    /**
     * Holds the body of the route response and is indexed by the worker runnable.
     */
    private List<Route> routeSet;
    private List<LatLng> routePath;
    /**
     * Created in onCreate and filled by the route response with one LatLng per route point, in
     * server order, before being handed to the polyline.
     */
    ArrayList<LatLng> points;
    /**
     * Static, so these two points are shared by every instance of this activity; they are set from
     * the first and last route points.
     */
    private static LatLng POINT_A;
    private static LatLng POINT_B;
    /**
     * One marker per device id, so the worker creates a marker on its first step and updates that
     * same marker on later steps.
     */
    private Map<Long, Marker> markers = new HashMap<Long, Marker>();
    public String devicesName, startFrom, endTo;
    /**
     * Written by the route loop and read by the worker's snippet; after the loop it holds the last
     * route point's address, or the not-found text when that address is null.
     */
    private String address;
    private List<DeviceEvent> eventSet;

    AlertDialog.Builder builder;
    List<Marker> markersList = new ArrayList<Marker>();
    /**
     * Its FormataData call turns each position's fix time into the "last update" text of the
     * marker snippets.
     */
    private Tools tools = new Tools();
    /**
     * Created in onCreate; only the route success callback dismisses it, on both the empty and the
     * non-empty path.
     */
    private Dialog dialogProgress;

    // knots to km/h
    private final double factor = 1.852;

    //move vehicle marker step by step along the route
    private final Runnable worker = new Runnable() {
        // Keeps its value between runs, so each run of the runnable advances one route point
        // further.
        private int i = 0;

        @Override
        public void run() {
            // Course, position and speed are read at the current index before it is incremented.
            float course = (float) routeSet.get(i).getCourse();
            double lat = routeSet.get(i).getLatitude();
            double lng = routeSet.get(i).getLongitude();
            double speed = routeSet.get(i).getSpeed() * factor;

            i++;
            // The guard is checked after the increment; with three route points, the runs at i=0
            // and i=1 draw, and the run at i=2 moves i to 3 and draws nothing.
            if (i < routeSet.size()) {
                Bitmap arrowIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.arrow)).getBitmap(), 105, 130, false);
                LatLng position = new LatLng(lat, lng);
                // A missing entry means this is the first step, so a flat arrow marker is added
                // and remembered; otherwise the existing marker gets a new icon, title and
                // snippet.
                Marker marker = markers.get(deviceId);
                if (marker == null) {
                    Marker newMarker = map.addMarker(new MarkerOptions().title(devicesName).position(position).flat(true)
                            .snippet(getPopUp(routeSet.get(i).getSpeed() * factor, tools.FormataData(routeSet.get(i).getFixTime()), address))
                            .icon(BitmapDescriptorFactory.fromBitmap(arrowIcon)).rotation(course));
                    markersList.add(newMarker);
                    markers.put(deviceId, newMarker);
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(arrowIcon));
                    marker.setFlat(true);
                    marker.setTitle(devicesName);
                    marker.setSnippet(getPopUp(speed, tools.FormataData(routeSet.get(i).getFixTime()), address));
                }

                //set vehicle message box
                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // Inflated anew each time a window is requested; because getInfoWindow
                        // returns a view, the map uses it as the whole window and does not consult
                        // getInfoContents.
                        View v = getLayoutInflater().inflate(R.layout.view_info, null);
                        TextView vehicleTitle = v.findViewById(R.id.title);
                        vehicleTitle.setText(marker.getTitle());
                        TextView vehicleTextDetails = v.findViewById(R.id.details);
                        vehicleTextDetails.setText(marker.getSnippet());

                        return v;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_trip_map);
        // Must exist before the route response arrives, since that callback appends to it rather
        // than creating it.
        points = new ArrayList<LatLng>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The id, the device name and the two time bounds all come from the launching intent and
        // are passed unchanged to the three requests.
        deviceId = Long.parseLong(getIntent().getStringExtra("device_Id"));
        devicesName = getIntent().getStringExtra("name");
        startFrom = getIntent().getStringExtra("startTimeMap");
        endTo = getIntent().getStringExtra("endTimeMap");

        //show dialog progress
        dialogProgress = new Tools().DialogEspera(dialogProgress, DrawTripSemAnimacao.this, getString(R.string.app_loading));

        // Get the SupportMapFragment and request notification when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView1);
        // The map arrives later in onMapReady, which starts the requests that draw on it.
        mapFragment.getMapAsync(this);
    }

    //get event
    private void fetchEvent(final long deviceId, final String startFrom, final String endTo) {
        // The service arrives through a callback, so the request is built only once
        // MainApplication reports it ready.
        MainApplication app = ((MainApplication) getApplication());
        app.getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {
                // The events endpoint takes an array of device ids, so the single id is wrapped in
                // a one-element array.
                Call<List<DeviceEvent>> call = service.getEvent(new long[]{deviceId}, startFrom, endTo);
                call.enqueue(new WebServiceCallback<List<DeviceEvent>>(getApplicationContext()) {
                    @Override
                    public void onSuccess(Response<List<DeviceEvent>> response) {
                        eventSet = response.body();
                        // Each event costs one more request; N events produce N position lookups,
                        // and their markers appear in whatever order the responses return.
                        for (int i = 0; i < eventSet.size(); i++) {
                            final long deviceId = eventSet.get(i).getDeviceId();
                            final long positionId = eventSet.get(i).getPositionId();
                            final String type = eventSet.get(i).getType();

                            fetchPosition(deviceId, positionId, type);
                        }
                    }
                });
            }

            @Override
            public boolean onFailure() {
                return false;
            }
        });
    }

    //get stopped
    private void fetchStops(final long deviceId, String startFrom, String endTo) {
        MainApplication app = ((MainApplication) getApplication());
        app.getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {
                Call<List<Stops>> call = service.getStops(deviceId, startFrom, endTo);
                call.enqueue(new WebServiceCallback<List<Stops>>(getApplicationContext()) {
                    @Override
                    public void onSuccess(Response<List<Stops>> response) {
                        // Null entries are skipped; each stop passes its position id and its
                        // duration in milliseconds to its own position lookup.
                        for (Stops stoppedEvent : response.body()) {
                            if (stoppedEvent != null) {
                                final long stoppedPosition = stoppedEvent.getPositionId();
                                final long stoppedDuration = stoppedEvent.getDuration();
                                fetchStopPosition(deviceId, stoppedPosition, stoppedDuration);
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onFailure() {
                return false;
            }
        });
    }

    //get event position
    public void fetchPosition(final long deviceId, final long positionId, final String type) {
        MainApplication app = ((MainApplication) getApplication());
        app.getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {
                // The position id narrows the lookup, and every non-null position returned becomes
                // a marker labelled with the event type that was captured here.
                Call<List<Position>> call = service.getPositions(deviceId, positionId);
                call.enqueue(new WebServiceCallback<List<Position>>(getApplicationContext()) {
                    @Override
                    public void onSuccess(Response<List<Position>> response) {
                        for (Position latestPos : response.body()) {
                            if (latestPos != null) {
                                drawMarker(latestPos, type);
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onFailure() {
                return false;
            }
        });
    }

    //get stop position
    public void fetchStopPosition(final long deviceId, final long positionId, final long stoppedDuration) {
        MainApplication app = ((MainApplication) getApplication());
        app.getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {
                Call<List<Position>> call = service.getPositions(deviceId, positionId);
                call.enqueue(new WebServiceCallback<List<Position>>(getApplicationContext()) {
                    @Override
                    public void onSuccess(Response<List<Position>> response) {
                        for (Position latestPos : response.body()) {
                            if (latestPos != null) {
                                // A position without an address shows the loading text in place of
                                // one.
                                String address;
                                if (latestPos.getAddress() == null)
                                    address = getString(R.string.app_loading);
                                else
                                    address = latestPos.getAddress();
                                double lat = latestPos.getLatitude();
                                double lng = latestPos.getLongitude();
                                float course = (float) latestPos.getCourse();
                                Bitmap stopIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.event_marker)).getBitmap(), 85, 110, false);
                                // Each stop that is drawn hides the play toggle, so the toggle
                                // stays visible only when no stop position arrives.
                                play = findViewById(R.id.play);
                                play.setVisibility(View.INVISIBLE);

                                // The duration is in milliseconds; integer division drops the
                                // remainder, for example 5,400,000 gives 1 hour.
                                long durationInHr = stoppedDuration / (1000 * 60 * 60);

                                // Minutes come from the remainder after whole hours: 5,400,000 %
                                // 3,600,000 = 1,800,000, and dividing by 60,000 gives 30, so the
                                // text reads "1hr 30Min"; seconds are dropped.
                                long durationInMin = stoppedDuration % (1000 * 60 * 60) / (1000 * 60);

                                String stoppedHr = Long.toString(durationInHr) + "hr";
                                String stoppedMin = Long.toString(durationInMin) + "Min";

                                String Event = getString(R.string.event);
                                String duration = getString(R.string.duration);
                                String stoppedTime = stoppedHr + " " + stoppedMin;

                                // Four lines: event label, stop duration, formatted fix time and
                                // address.
                                String textStops = Event + ": Vehicle Stopped" + "\n" + duration + ": " + stoppedTime + "\n" + getString(R.string.last_update) + ": " + tools.FormataData(latestPos.getFixTime()) + "\n" + getString(R.string.address) + ": " + address;
                                // The marker is rotated by the position's course and uses the same
                                // event icon as drawMarker.
                                map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(devicesName).snippet(textStops).rotation(course).icon(BitmapDescriptorFactory.fromBitmap(stopIcon)));
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onFailure() {
                return false;
            }
        });
    }

    //draw event marker
    public void drawMarker(Position latestPos, String type) {
        // Speed is stored in knots; 10 knots gives 18.52, which %.1f later shows as "18.5 km/h"
        // using the default locale's decimal separator.
        double speed = latestPos.getSpeed() * factor;
        // A raw map is used; if it has no "alarm" key, string concatenation appends the text
        // "null" to the alarm label.
        Map attributes = latestPos.getAttributes();
        String address;
        if (latestPos.getAddress() == null)
            address = getString(R.string.app_loading);
        else
            address = latestPos.getAddress();

        double lat = latestPos.getLatitude();
        double lng = latestPos.getLongitude();
        float course = (float) latestPos.getCourse();
        Bitmap eventIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.event_marker)).getBitmap(), 85, 110, false);

        // The type must not be null, because equals is called on it; any type other than these
        // three draws no marker, though the info window adapter below is still installed.
        if (type.equals("alarm")) {
            String Alarm = getString(R.string.alarm) + " " + attributes.get("alarm");
            String Event = getString(R.string.event);
            String speedString = getString(R.string.speed);
            String km = String.format("%.1f", speed) + " km/h";

            String textAlarm = Event + ": " + Alarm + "\n" + speedString + ": " + km + "\n" + getString(R.string.last_update) + ": " + tools.FormataData(latestPos.getFixTime()) + "\n" + getString(R.string.address) + ": " + address;
            map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(devicesName).snippet(textAlarm).rotation(course).icon(BitmapDescriptorFactory.fromBitmap(eventIcon)));

        } else if (type.equals("ignitionOn")) {
            String IgnitionOn = getString(R.string.ignition_on);
            String km = String.format("%.1f", speed) + " km/h";
            String textOn = getString(R.string.event) + ": " + IgnitionOn + "\n" + getString(R.string.speed) + ": " + km + "\n" + getString(R.string.last_update) + ": " + tools.FormataData(latestPos.getFixTime()) + "\n" + getString(R.string.address) + ": " + address;

            map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(devicesName).snippet(textOn).rotation(course).icon(BitmapDescriptorFactory.fromBitmap(eventIcon)));
        } else if (type.equals("ignitionOff")) {
            String IgnitionOff = getString(R.string.ignition_off);
            String Event = getString(R.string.event);
            String speedString = getString(R.string.speed);
            String km = String.format("%.1f", speed) + " km/h";

            String textOff = Event + ": " + IgnitionOff + "\n" + speedString + ": " + km + "\n" + getString(R.string.last_update) + ": " + tools.FormataData(latestPos.getFixTime()) + "\n" + getString(R.string.address) + ": " + address;
            map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(devicesName).snippet(textOff).rotation(course).icon(BitmapDescriptorFactory.fromBitmap(eventIcon)));
        }

        //set event message box
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.view_info, null);
                TextView eventTitle = v.findViewById(R.id.title);
                eventTitle.setText(marker.getTitle());
                TextView eventTextDetails = v.findViewById(R.id.details);
                eventTextDetails.setText(marker.getSnippet());

                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    //draw path
    private void fetchRoute(final long deviceId, String startFrom, String endTo) {
        MainApplication app = ((MainApplication) getApplication());
        app.getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {
                Call<List<Route>> call = service.getRoute(deviceId, startFrom, endTo);
                call.enqueue(new WebServiceCallback<List<Route>>(getApplicationContext()) {
                    @Override
                    public void onSuccess(Response<List<Route>> response) {
                        // The route points come back in server order; the first one becomes the
                        // start point and the last one the stop point.
                        routeSet = response.body();
                        if (routePath == null)
                            routePath = new ArrayList<LatLng>();
                        else
                            routePath.clear();
                        // An empty route dismisses the dialog, shows a no-data toast and finishes
                        // the activity, while event and stop requests already started may still be
                        // running.
                        if (!routeSet.isEmpty()) {
                            double lat = routeSet.get(0).getLatitude();
                            double lng = routeSet.get(0).getLongitude();
                            int lastIndex = routeSet.size() - 1;
                            double latStop = routeSet.get(lastIndex).getLatitude();
                            double lngStop = routeSet.get(lastIndex).getLongitude();
                            Bitmap startIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.start)).getBitmap(), 85, 110, false);
                            Bitmap stopIcon = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.stop)).getBitmap(), 85, 110, false);

                            // The camera jumps to the start point without animation.
                            POINT_A = new LatLng(lat, lng);
                            map.addMarker(new MarkerOptions().position(POINT_A).title(getString(R.string.start_point)).icon(BitmapDescriptorFactory.fromBitmap(startIcon)));
                            MoveCamera(POINT_A);

                            POINT_B = new LatLng(latStop, lngStop);
                            map.addMarker(new MarkerOptions().position(POINT_B).title(getString(R.string.stop_point)).icon(BitmapDescriptorFactory.fromBitmap(stopIcon)));

                            // A single black polyline, 5 pixels wide, joins every route point.
                            PolylineOptions options = new PolylineOptions().width(5).color(Color.BLACK);
                            for (int i = 0; i < routeSet.size(); i++) {
                                double lats = routeSet.get(i).getLatitude();
                                double lngs = routeSet.get(i).getLongitude();
                                points.add(new LatLng(lats, lngs));
                                // True for every index except 0, unless the route has only one
                                // point, where index 0 is also the last; either way the final
                                // assignment comes from the last point.
                                if (i != 0 || i == routeSet.size() - 1) {
                                    if (routeSet.get(i).getAddress() == null)
                                        address = getString(R.string.address_not_found);
                                    else
                                        address = routeSet.get(i).getAddress();
                                }
                            }

                            // The points are added in one call after the loop, so the whole path
                            // is drawn as one polyline.
                            options.addAll(points);
                            map.addPolyline(options);

                            //dismiss dialog
                            dialogProgress.dismiss();
                        } else {
                            // The empty-route path closes the dialog too.
                            dialogProgress.dismiss();
                            Toast.makeText(getBaseContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }

            @Override
            public boolean onFailure() {
                return false;
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before any request is made, because every callback below draws on it.
        map = googleMap;
        mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);

        // Traffic is switched off once, after the map has finished loading.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.setTrafficEnabled(false);
            }
        });

        //draw route path
        fetchRoute(deviceId, startFrom, endTo);

        //set event marker to map
        fetchEvent(deviceId, startFrom, endTo);

        //set stopped marker to map
        fetchStops(deviceId, startFrom, endTo);
    }

    //move camera
    private void MoveCamera(LatLng Latlng) {
        // Centres on the given point at zoom 14, keeping the current tilt and bearing at their
        // defaults.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(Latlng).zoom(14).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a garbage collection after normal teardown; the JVM may ignore
        // the request.
        Runtime.getRuntime().gc();
    }

    //set popup
    private String getPopUp(double speed, String last, String address) {
        // The three labels are localized resource strings; the speed is already in km/h, so 18.52
        // becomes "Speed: 18.5 km/h" on the first of three lines.
        String speedString = getBaseContext().getResources().getString(R.string.speed);
        String last_update = getBaseContext().getResources().getString(R.string.last_update);
        String address_first = getBaseContext().getResources().getString(R.string.address);
        return speedString + ": " + String.format("%.1f", speed) + " km/h" + "\n" + last_update + ": " + last + "\n" + address_first + ": " + address;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen and then also runs the normal back handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            onBackPressed();
            return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
