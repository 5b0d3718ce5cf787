/*
 * Replays one device's recorded trip on a Google map, and pins its events and stops along the way.
 * onCreate reads the device and time range from the launching intent, shows a loading dialog and
 * asks for the map. onMapReady then starts three independent requests: route, events and stops.
 * The route response draws start and stop markers and a black polyline, fits the camera to the
 * trip and starts worker, which moves one marker fix by fix each second. Event and stop responses
 * each lead to per-position requests that add static markers. The play toggle pauses and resumes
 * worker through the shared handler.
 */
package br.com.galnomex.serv1;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.galnomex.serv1.Model.Position;
import br.com.galnomex.serv1.Model.Report.DeviceEvent;
import br.com.galnomex.serv1.Model.Report.Route;
import br.com.galnomex.serv1.Model.Report.Stops;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DrawTrip extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady; every network callback below draws on it, so they must not run
     * before the map is ready.
     */
    private GoogleMap map;
    private UiSettings mUiSettings;
    /**
     * Static, so the value is shared by every instance of this activity. fetchRoute sets it to the
     * first fix and startAnim reads it to build the camera bounds.
     */
    private static LatLng POINT_A = null;
    /**
     * Last fix of the route, set next to POINT_A and also read by startAnim.
     */
    private static LatLng POINT_B = null;

    /**
     * Holds the replay marker keyed by device id. Only deviceId is ever used as a key, so at most
     * one moving marker exists.
     */
    private Map<Long, Marker> markers = new HashMap<>();
    /**
     * Route fixes from fetchRoute. worker reads them by index and does nothing while this is still
     * null.
     */
    private List<Route> routeSet;
    /**
     * Last event list received. fetchEvent walks it once to request each event's position.
     */
    private List<DeviceEvent> eventSet;
    private List<LatLng> routePath;
    private ToggleButton play;
    AlertDialog.Builder builder;
    public String devicesName;
    public String startFrom;
    public String endTo;
    private ProgressDialog progress;
    private long deviceId;
    /**
     * Coordinates of every route fix, gathered in fetchRoute and passed to the polyline. Created
     * in onCreate before any response can arrive.
     */
    ArrayList<LatLng> points;
    /**
     * Address text for the fix worker is showing. It falls back to the loading string when the fix
     * has no address.
     */
    private String address;
    /**
     * Created while the activity is constructed on the main thread, so worker runs there and may
     * touch the map and views. One handler owns every scheduled replay tick.
     */
    private final Handler handler = new Handler();
    /**
     * Replays the fetched route one fix per second. index persists across runs, so pausing and
     * resuming continues from the same fix; a run after the last fix starts over from the first. A
     * run is scheduled only by fetchRoute's response and by playPause, and does nothing before
     * the route has loaded; the route is fetched only once the map is ready.
     */
    private final Runnable worker = new Runnable() {
        private int index = 0;

        @Override
        public void run() {

            if (routeSet == null) {
                return;
            }
            if (index >= routeSet.size()) {
                index = 0;
            }
            // Each run shows the fix at index and then advances it; no further run is posted
            // after the final fix.
            final float course = (float) routeSet.get(index).getCourse();
            // Renders times on a 12-hour clock followed by an AM/PM marker.
            final SimpleDateFormat NewDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
            final double lat = routeSet.get(index).getLatitude();
            final double lon = routeSet.get(index).getLongitude();
            final double speedInKnots = routeSet.get(index).getSpeed();
            // Speed arrives in knots; 1 knot is 1.852 km/h. For example, 10 knots gives 18.52,
            // shown with one decimal as 18.5 km/h.
            double speedInKm = 1.852 * speedInKnots;
            final String speed = String.format("%.1f", speedInKm) + " km/h";

            if (routeSet.get(index).getAddress() == null) {
                address = getBaseContext().getResources().getString(R.string.app_loading);
            } else {
                address = routeSet.get(index).getAddress();
            }
            String speedLabel = getBaseContext().getResources().getString(R.string.speed);
            String snippet = speedLabel + ": " + speed + "\n" +
                    getBaseContext().getResources().getString(R.string.last_update) + ": " + NewDateFormat.format(routeSet.get(index).getFixTime()) + "\n" +
                    getBaseContext().getResources().getString(R.string.address) + ": " + address;
            index++;

            // The next run is posted before the marker and camera work below, while fixes
            // remain. If that work throws, the replay chain has already been continued.
            if (index < routeSet.size()) {
                handler.postDelayed(this, 1000);
            }
            // The arrow bitmap is decoded and scaled to 105 by 130 pixels on every tick. The
            // marker is flat and rotated by course, so the arrow points along the direction of
            // travel.
            Bitmap markerBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.arrow)).getBitmap();
            Bitmap smallMarker = Bitmap.createScaledBitmap(markerBackground, 105, 130, false);
            LatLng latLng = new LatLng(lat, lon);
            Marker marker = markers.get(deviceId);
            // On the first tick the marker is placed directly at the fix. Later ticks reuse it and
            // glide it from its last position.
            if (marker == null) {
                marker = map.addMarker(new MarkerOptions()
                        .title(devicesName)
                        .position(latLng)
                        .flat(true)
                        .snippet(snippet)
                        .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                        .rotation(course));
                markers.put(deviceId, marker);
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                marker.setFlat(true);
                marker.setTitle(devicesName);
                marker.setSnippet(snippet);
                // The animation lasts as long as a tick, 1 s, so each one ends as the next
                // begins.
                animateMarker(latLng, marker, course);
            }
            // Zoom is capped at 18. The camera keeps the user's current zoom, follows the fix and
            // turns its bearing to match course, so the map rotates with the vehicle.
            map.setMaxZoomPreference(18);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lat, lon))
                    .bearing(course)
                    .tilt(90).zoom(map.getCameraPosition().zoom).build();
            map.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));

            // The adapter applies to the whole map, so setting it here replaces the one set by
            // drawMarker. Both inflate view_info with the marker title and snippet. A non-null
            // getInfoWindow means getInfoContents is never consulted.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    View v = getLayoutInflater().inflate(R.layout.view_info, null);
                    TextView tvLat = v.findViewById(R.id.title);
                    TextView tvLng = v.findViewById(R.id.details);
                    tvLat.setText(marker.getTitle());
                    tvLng.setText(marker.getSnippet());
                    return v;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

            });

            // A Maps info window is a snapshot that does not redraw by itself. Showing it again on
            // each tick keeps the open bubble's speed, time and address in step with the fix.
            marker.showInfoWindow();

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_trip_map);
        points = new ArrayList<LatLng>();
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        play = findViewById(R.id.play);

        final Drawable pauseIcon;
        // ImageSpan is used here only to load the pause drawable. Pause shows first because replay
        // starts on its own once the route arrives.
        ImageSpan is = new ImageSpan(this, R.drawable.pause_button);
        pauseIcon = is.getDrawable();
        play.setBackgroundDrawable(pauseIcon);

        // device_Id arrives as a string extra. A missing or non-numeric value makes parseLong
        // throw, and the activity fails to open.
        deviceId = Long.parseLong(getIntent().getStringExtra("device_Id"));
        devicesName = getIntent().getStringExtra("name");
        startFrom = getIntent().getStringExtra("startTimeMap");
        endTo = getIntent().getStringExtra("endTimeMap");

        // The dialog stays up until startAnim dismisses it or an empty route closes the screen.
        // The user may cancel it by hand.
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.app_loading));
        progress.setCancelable(true);
        progress.show();

        // obtain the map and notify when it is ready to be used
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView1);
        // The map arrives asynchronously; the fetches, whose callbacks use map directly, start in
        // onMapReady.
        mapFragment.getMapAsync(this);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPause();
            }

        });

    }

    /**
     * The ToggleButton has already flipped its checked state when onClick runs. Checked means
     * paused: pending ticks are dropped and the play icon shows. Unchecked resumes from worker's
     * saved index.
     */
    private void playPause() {
        final Drawable pauseIcon;
        final Drawable playIcon;
        ImageSpan is;
        if (play.isChecked()) {
            is = new ImageSpan(this, R.drawable.play_button);
            playIcon = is.getDrawable();
            handler.removeCallbacks(worker);
            play.setBackgroundDrawable(playIcon);
        } else {
            is = new ImageSpan(this, R.drawable.pause_button);
            pauseIcon = is.getDrawable();
            // A pending tick is removed first, so only one replay chain runs.
            handler.removeCallbacks(worker);
            handler.post(worker);
            play.setBackgroundDrawable(pauseIcon);
        }

    }

    /**
     * Requests the device's events for the time range. For each event it starts a separate
     * position request, and drawMarker pins the result with the event type. Responses arrive
     * independently, so markers appear in no fixed order.
     */
    private void fetchEvent(final long deviceId, final String startTime, final String endTime) {
        ((MainApplication) getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {

            public void onServiceReady(OkHttpClient client, Retrofit retrofit,
                                       WebService service) {
                // The events endpoint takes an array of device ids; here it always holds just this
                // one device.
                service.getEvent(new long[]{deviceId}, startTime, endTime).enqueue(new WebServiceCallback<List<DeviceEvent>>(DrawTrip.this.getApplicationContext()) {

                    @Override
                    public void onSuccess(final Response<List<DeviceEvent>> response) {
                        eventSet = response.body();

                        for (int i = 0; i < eventSet.size(); i++) {
                            // This local deviceId shadows the parameter and is taken from each
                            // event.
                            long deviceId = eventSet.get(i).getDeviceId();
                            long positionId = eventSet.get(i).getPositionId();
                            String eventType = eventSet.get(i).getType();

                            fetchPosition(deviceId, positionId, eventType);
                        }
                    }
                });
            }

            public boolean onFailure() {
                return false;
            }
        });
    }

    /**
     * Requests stops for the time range. For each non-null stop it asks fetchStopPosition to pin
     * that stop's position with its duration.
     */
    private void fetchStops(final long deviceId, final String startTime, final String endTime) {
        ((MainApplication) getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {

            public void onServiceReady(OkHttpClient client, Retrofit retrofit,
                                       WebService service) {
                service.getStops(deviceId, startTime, endTime).enqueue(new WebServiceCallback<List<Stops>>(DrawTrip.this.getApplicationContext()) {

                    @Override
                    public void onSuccess(final Response<List<Stops>> response) {
                        List<Stops> stopsList = response.body();
                        for (Stops stops : stopsList) {
                            if (stops != null) {
                                long positionId =stops.getPositionId();
                                long duration = stops.getDuration();
                                fetchStopPosition(deviceId, positionId, duration);
                            }
                        }
                    }
                });
            }

            public boolean onFailure() {
                return false;
            }
        });
    }

    /**
     * Looks up the position behind one event and passes every non-null position in the response to
     * drawMarker with the event type.
     */
    public void fetchPosition(final long id, final long pos, final String type) {

        ((MainApplication) getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {

            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit,
                                       WebService service) {

                // The position is looked up by device id and position id; the response is a list,
                // and each entry is drawn in turn.
                service.getPositions(id, pos).enqueue(new WebServiceCallback<List<Position>>(DrawTrip.this.getApplicationContext()) {

                    @Override
                    public void onSuccess(final Response<List<Position>> response) {
                        List<Position> positions = response.body();
                        for (Position position : positions) {
                            if (position != null) {
                                drawMarker(position, type);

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

    /**
     * duration is the stop duration in milliseconds. It is formatted as hours and minutes for a
     * "Vehicle Stopped" marker.
     */
    public void fetchStopPosition(final long id, final long pos, final long duration) {

        ((MainApplication) getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {

            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit,
                                       WebService service) {

                // Each non-null position becomes one stop marker. No info-window adapter is set
                // here, so the bubble uses whichever adapter drawMarker or worker set last.
                service.getPositions(id, pos).enqueue(new WebServiceCallback<List<Position>>(DrawTrip.this.getApplicationContext()) {

                    @Override
                    public void onSuccess(final Response<List<Position>> response) {
                        List<Position> positions = response.body();
                        for (Position position : positions) {
                            if (position != null) {
                                final SimpleDateFormat NewDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                                String add;
                                if (position.getAddress() == null) {
                                    add = getString(R.string.app_loading);
                                } else {
                                    add = position.getAddress();
                                }
                                double lati = position.getLatitude();
                                double longi = position.getLongitude();
                                Bitmap markerBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.event_marker)).getBitmap();
                                // Stop markers are scaled to 85 by 110 pixels, about twice the 42
                                // by 55 of event markers, so stops stand out.
                                Bitmap smallMarker = Bitmap.createScaledBitmap(markerBackground, 85, 110, false);

                                // Whole hours come first, then the minutes left over; seconds are
                                // dropped. Example: 5,400,000 ms gives 1 hour, and 1,800,000 ms
                                // remain, or 30 minutes, shown as "1hr 30Min".
                                long hour = duration / (60 * 60 * 1000);
                                String totalText = hour + "hr";
                                long min = duration % (60 * 60 * 1000) / (60 * 1000);
                                totalText = totalText + " " + min + "Min";

                                String eventLabel = getString(R.string.event);
                                String durationLabel = getString(R.string.duration);
                                String event = eventLabel + ": Vehicle Stopped" + "\n" +
                                        durationLabel + ": " + totalText + "\n" +
                                        getString(R.string.last_update) + ": " + NewDateFormat.format(position.getFixTime()) + "\n" +
                                        getString(R.string.address) + ": " + add;
                                map.addMarker(new MarkerOptions()
                                        .position(new LatLng(lati, longi))
                                        .title(devicesName)
                                        .snippet(event)
                                        .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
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

    /**
     * Adds one static marker for an event. Only the types "alarm", "ignitionOn" and "ignitionOff"
     * produce a marker; any other type adds nothing but still resets the info-window adapter. type
     * must be non-null.
     */
    public void drawMarker(Position position, String type) {
        final double speedInKnots = position.getSpeed();
        double speedInKm = 1.852 * speedInKnots;
        // Position attributes are read only for alarms, where the "alarm" entry names the alarm
        // kind.
        Map<String, Object> attributes = position.getAttributes();
        final SimpleDateFormat NewDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        final String speed = String.format("%.1f", speedInKm) + " km/h";
        final String add;
        final double lati;
        final double longi;
        String event;


        if (position.getAddress() == null) {
            add = getString(R.string.app_loading);
        } else {
            add = position.getAddress();
        }
        lati = position.getLatitude();
        longi = position.getLongitude();
        Bitmap markerBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.event_marker)).getBitmap();
        // Event markers use the event icon at 42 by 55 pixels and stay static; they are never
        // stored in markers.
        Bitmap smallMarker = Bitmap.createScaledBitmap(markerBackground, 42, 55, false);

        if (type.equals("alarm")) {
            String statusLabel = getString(R.string.alarm);
            // The alarm kind from the attributes follows the alarm label in the snippet.
            statusLabel = statusLabel + " " + attributes.get("alarm");
            String eventLabel = getString(R.string.event);

            String speedLabel = getString(R.string.speed);

            event = eventLabel + ": " + statusLabel + "\n" +
                    speedLabel + ": " + speed + "\n" +
                    getString(R.string.last_update) + ": " + NewDateFormat.format(position.getFixTime()) + "\n" +
                    getString(R.string.address) + ": " + add;
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lati, longi))
                    .title(devicesName)
                    .snippet(event)
                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
        } else if (type.equals("ignitionOn")) {
            String statusLabel = getString(R.string.ignition_on);
            String eventLabel = getString(R.string.event);
            event = eventLabel + ": " + statusLabel + "\n" +
                    getString(R.string.speed) + ": " + speed + "\n" +
                    getString(R.string.last_update) + ": " + NewDateFormat.format(position.getFixTime()) + "\n" +
                    getString(R.string.address) + ": " + add;
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lati, longi))
                    .title(devicesName)
                    .snippet(event)
                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
        } else if (type.equals("ignitionOff")) {
            String statusLabel = getString(R.string.ignition_off);
            String eventLabel = getString(R.string.event);
            String speedLabel = getString(R.string.speed);
            event = eventLabel + ": " + statusLabel + "\n" +
                    speedLabel + ": " + speed + "\n" +
                    getString(R.string.last_update) + ": " + NewDateFormat.format(position.getFixTime()) + "\n" +
                    getString(R.string.address) + ": " + add;
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lati, longi))
                    .title(devicesName)
                    .snippet(event)
                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
        }

        // Same adapter as worker's, so event bubbles look like the replay marker's bubble. This
        // runs once for each drawn position.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.view_info, null);
                TextView tvLat = v.findViewById(R.id.title);
                TextView tvLng = v.findViewById(R.id.details);
                tvLat.setText(marker.getTitle());
                tvLng.setText(marker.getSnippet());
                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

        });
    }

    /**
     * Loads the route fixes and sets up the replay. An empty route shows a no-data toast and
     * closes the screen. Otherwise it pins the start and end points, draws the path, starts worker
     * and fits the camera.
     */
    private void fetchRoute(final long deviceId, String startTime, String endTime) {
        ((MainApplication) getApplication()).getServiceAsync(new MainApplication.GetServiceCallback() {

            public void onServiceReady(OkHttpClient client, Retrofit retrofit,
                                       WebService service) {
                service.getRoute(deviceId, startTime, endTime).enqueue(new WebServiceCallback<List<Route>>(getApplicationContext()) {

                    @Override
                    public void onSuccess(final Response<List<Route>> response) {
                        // Storing the response here is what lets worker run; until now each run
                        // returned at once.
                        routeSet = response.body();
                        if (routePath == null) {
                            routePath = new ArrayList<>();
                        } else {
                            routePath.clear();
                        }
                        if (routeSet.isEmpty() == false) {

                            // The first and last fixes become the start and stop markers, and feed
                            // POINT_A and POINT_B for startAnim.
                            double lat1 = routeSet.get(0).getLatitude();
                            double lon1 = routeSet.get(0).getLongitude();
                            int endIndex = routeSet.size() - 1;
                            double lat2 = routeSet.get(endIndex).getLatitude();
                            double lon2 = routeSet.get(endIndex).getLongitude();
                            Bitmap markerBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.start)).getBitmap();
                            Bitmap smallMarker = Bitmap.createScaledBitmap(markerBackground, 42, 55, false);
                            Bitmap markerBackground2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.stop)).getBitmap();
                            Bitmap smallMarker2 = Bitmap.createScaledBitmap(markerBackground2, 42, 55, false);
                            POINT_A = new LatLng(lat1, lon1);
                            map.addMarker(new MarkerOptions()
                                    .position(POINT_A)
                                    .title(getString(R.string.start_point))
                                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));

                            POINT_B = new LatLng(lat2, lon2);
                            map.addMarker(new MarkerOptions()
                                    .position(POINT_B)
                                    .title(getString(R.string.stop_point))
                                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker2)));

                            PolylineOptions options = new PolylineOptions().width(5).color(Color.BLACK);
                            // Every fix is collected into points in route order, so the polyline
                            // follows the trip as recorded.
                            for (int i = 0; i < routeSet.size(); i++) {
                                double lat = routeSet.get(i).getLatitude();
                                double lon = routeSet.get(i).getLongitude();
                                points.add(new LatLng(lat, lon));
                            }

                            // Posted rather than run directly, so the first tick runs after this
                            // callback returns. Before any pause, worker's index is still 0 and
                            // replay starts at the first fix.
                            handler.post(worker);

                            options.addAll(points);
                            map.addPolyline(options);
                            // Must come after POINT_A and POINT_B are set, because startAnim
                            // builds its bounds from them.
                            startAnim();

                        } else {
                            // With no fixes there is nothing to replay, so the dialog is closed
                            // and the activity finishes.
                            progress.dismiss();
                            Toast.makeText(DrawTrip.this.getBaseContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                });
            }

            public boolean onFailure() {
                return false;
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the fetches start, because their callbacks draw on it.
        map = googleMap;
        mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        // Traffic is turned off only after the map has finished loading.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.setTrafficEnabled(false);
            }
        });
        // The three requests run independently, and their responses may come back in any order.
        // Event and stop markers can appear before or after the route.
        fetchRoute(this.deviceId, startFrom, endTo);
        fetchEvent(this.deviceId, startFrom, endTo);
        fetchStops(this.deviceId, startFrom, endTo);

    }

    /**
     * Function to animate marker
     *
     * @param finalPosition
     * @param currentMarker
     */
    public static void animateMarker(final LatLng finalPosition, final Marker currentMarker, final float course) {
        // A null marker is ignored. The marker is moved linearly over 1 s toward finalPosition,
        // and its rotation turns toward course along the shorter direction.
        if (currentMarker != null) {
            // Set starting values
            final LatLng startPosition = currentMarker.getPosition();
            // endPosition is a new LatLng holding finalPosition's coordinates.
            final LatLng endPosition = new LatLng(finalPosition.latitude,
                    finalPosition.longitude);
            // Rotation begins from the marker's current angle, which is the previous tick's
            // course. Each tick therefore turns smoothly from the last heading.
            final float startBearing = currentMarker.getRotation();
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
            // The animated fraction goes from 0 to 1 over the second. It drives both position and
            // rotation, so they finish together.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(1000); // duration 1 second
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v,
                                startPosition, endPosition);
                        currentMarker.setPosition(newPosition);

                        float bearing = computeRotation(v, startBearing,
                                course);
                        currentMarker.setRotation(bearing);
                    } catch (Exception ex) {
                        // errors during the animation are ignored
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Turns from start toward end by the shorter way and returns the angle at fraction, kept in 0
     * to 360 when both inputs are in that range. Example: start 350, end 10 gives normalizeEnd
     * -340, then 20, a clockwise turn of 20; at fraction 0.5 the result is (10 + 350 + 360) % 360
     * = 0.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        float normalizedEndAbs = (normalizeEnd + 360) % 360;
        // A turn of more than 180 degrees clockwise is the same as a shorter anticlockwise one.
        // Example: start 10, end 350 gives 340, so rotation becomes -20.
        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }
        // Adding 360 before the modulo keeps the result from going negative. Example: start 10,
        // rotation -20, fraction 1 gives (-20 + 10 + 360) % 360 = 350.
        return (rotation * fraction + start + 360) % 360;
    }

    /**
     * Defines how animateMarker works out positions between two points; fraction 0 gives a and 1
     * gives b.
     */
    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude moves in a straight line, for example from 10 to 20 at fraction 0.5
                // gives 15.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: a at 170 and b at -170 gives lngDelta -340, which becomes 20, so
                    // the marker goes east across the meridian rather than 340 degrees west.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                // With a at 170 and lngDelta 20, fraction 0.5 gives 180. LatLng keeps longitude
                // within -180 to 180, so values past the meridian wrap around.
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Dismisses the loading dialog and jumps the camera, without animation, to a view holding both
     * the start and end points. It needs POINT_A and POINT_B set first.
     */
    private void startAnim() {

        progress.dismiss();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(POINT_A);
        builder.include(POINT_B);
        LatLngBounds bounds = builder.build();
        // 200 pixels of padding on each side keep the start and stop markers clear of the screen
        // edges.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
        map.moveCamera(cu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        // Dropping pending ticks stops worker from touching the map after the activity is
        // destroyed.
        handler.removeCallbacks(worker);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getItemId() == android.R.id.home) {
            // The up button closes the screen and stops the replay so no further ticks run.
            finish();
            onBackPressed();
            handler.removeCallbacks(worker);
            return true;
        } else {
            return super.onOptionsItemSelected(menuitem);
        }
    }
}
