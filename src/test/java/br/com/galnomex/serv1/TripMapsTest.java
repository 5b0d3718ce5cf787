package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripMapsTest {

    @Rule
    public final StandIns standIns = new StandIns(0);


    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field with that name, so a subclass field hides one of the same name above it. The cast is
     * unchecked, so a wrong T only fails where the caller uses the value. A name found nowhere
     * ends in an AssertionError carrying that name.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    private <T extends Activity> T openMap(Class<T> type, String start, String end) {
        ReportActivity report = ReportActivityTest.openReport(standIns, "1", start, end);
        // The animation switch is clicked only for DrawTrip; for any other type the report opens
        // the map with the switch untouched.
        if (type == DrawTrip.class) report.findViewById(R.id.switchAnimacao).performClick();
        report.findViewById(R.id.full_view).performClick();
        // next() asserts that the started activity is of the requested type, so asking for the
        // wrong map screen fails here.
        return StandIns.next(report, type);
    }

    private static List<String> snippets(List<Marker> markers) {
        List<String> snippets = new ArrayList<>();
        // Title and snippet are joined, so count() matches text in either part, and the list keeps
        // the markers' order.
        for (Marker marker : markers) snippets.add(marker.getTitle() + " | " + marker.getSnippet());
        return snippets;
    }

    private static long count(List<String> snippets, String text) {
        // A substring match, so a marker counts once even if the text appears in both its title
        // and its snippet.
        return snippets.stream().filter(snippet -> snippet.contains(text)).count();
    }

    /** The text of the info window that the map shows, or "" when none shows. */
    private static String infoWindow(Activity activity) {
        // The stub adds the info window inside the map's view, so the details view is looked up
        // from the root view; with no window shown it is absent and the method gives "".
        TextView details = activity.findViewById(R.id.mapView1).getRootView().findViewById(R.id.details);
        return details == null ? "" : details.getText().toString();
    }

    @Test
    public void theStaticMapDrawsTheRouteWithItsEventAndStopMarkers() {
        final DrawTripSemAnimacao activity = openMap(DrawTripSemAnimacao.class, "2026-12-17T00:00:00Z", "2026-12-17T23:59:59Z");
        // getMapAsync posts its callback, so map stays null for a while; polling ends once the map
        // exists and holds all seven markers.
        StandIns.waitFor(() -> field(activity, "map") != null && ((List<?>) field(field(activity, "map"), "markers")).size() == 7);
        GoogleMap map = field(activity, "map");
        List<Marker> markers = field(map, "markers");
        List<String> snippets = snippets(markers);

        assertEquals(1, count(snippets, "Ponto de partida"));
        assertEquals(1, count(snippets, "Ponto de parada"));
        assertEquals(2, count(snippets, "Evento: Ignição ligada\nVelocidade: "));
        assertEquals(1, count(snippets, "Evento: Ignição desligada\nVelocidade: "));
        assertEquals(1, count(snippets, "Evento: Alarme sos\nVelocidade: "));
        assertEquals(1, count(snippets, "Evento: Vehicle Stopped\nDuração: 1hr 0Min\n"));
        // The route is the first polyline, and all 34 of its points must be drawn.
        assertEquals(34, ((List<?>) field(((List<?>) field(map, "polylines")).get(0), "points")).size());
        assertEquals(-23.5614, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.play).getVisibility());

        // Finds the first entry mentioning the alarm; its index in snippets is the marker's index,
        // since snippets() keeps the markers' order.
        Marker alarm = markers.get(snippets.indexOf(snippets.stream().filter(s -> s.contains("Alarme")).findFirst().get()));
        alarm.showInfoWindow();
        // The window goes through the app's adapter, and its details must show exactly the
        // marker's snippet.
        assertEquals(alarm.getSnippet(), infoWindow(activity));
    }

    @Test
    public void anEmptyPeriodShowsNoDataAndCloses() {
        final DrawTripSemAnimacao activity = openMap(DrawTripSemAnimacao.class, "2026-12-10T00:00:00Z", "2026-12-10T23:59:59Z");
        // The period holds no positions, so the screen must close by itself after a toast.
        StandIns.waitFor(activity::isFinishing);
        assertEquals("Sem dados", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArrowStepsAlongTheRouteEachSecondAndPauseHoldsIt() {
        final DrawTrip activity = openMap(DrawTrip.class, "2026-12-17T00:00:00Z", "2026-12-17T23:59:59Z");
        // Frames come as the clock is advanced, as on a device, instead of all at once.
        ShadowChoreographer.setPaused(true);
        // Eight markers, one more than the static map, because the animated screen also places the
        // arrow, kept under key 1 in its markers map.
        StandIns.waitFor(() -> field(activity, "map") != null && ((List<?>) field(field(activity, "map"), "markers")).size() == 8);
        Marker arrow = ((Map<Long, Marker>) field(activity, "markers")).get(1L);
        assertEquals(-23.5614, arrow.getPosition().latitude, 1e-9);
        String first = infoWindow(activity);
        assertTrue(first, first.startsWith("Velocidade: 0.0 km/h\n"));

        // idle(3) runs 180 frames of 16 ms, which is 2.88 s of looper time.
        idle(3);
        LatLng moved = arrow.getPosition();
        assertTrue(moved.latitude > -23.5614);
        assertNotEquals(first, infoWindow(activity));

        // The replay is running, so this click pauses it; the 10 s after the 6 s settle must leave
        // the arrow where it is.
        activity.findViewById(R.id.play).performClick();
        idle(6);
        LatLng paused = arrow.getPosition();
        idle(10);
        assertEquals(paused.latitude, arrow.getPosition().latitude, 0);

        // A second click resumes, and 2 s later the arrow has gone further north.
        activity.findViewById(R.id.play).performClick();
        idle(2);
        assertTrue(arrow.getPosition().latitude > paused.latitude);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playBeforeTheRouteLoadsRunsOneReplayAndPlayAfterItsEndStartsItOver() {
        ReportActivity report = ReportActivityTest.openReport(standIns, "1", "2026-12-17T00:00:00Z", "2026-12-17T23:59:59Z");
        report.findViewById(R.id.switchAnimacao).performClick();
        report.findViewById(R.id.full_view).performClick();
        // Only create() runs at first, so the play clicks below come before start and resume and
        // before the route has loaded.
        ActivityController<DrawTrip> controller = Robolectric.buildActivity(DrawTrip.class, shadowOf(report).getNextStartedActivity()).create();
        final DrawTrip activity = controller.get();
        View play = activity.findViewById(R.id.play);
        // Pause and play before the route has loaded, then pause; the route's reply then starts
        // the replay.
        play.performClick();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        play.performClick();
        // Starting and resuming lets the map come up and the route request run; its reply then
        // starts the replay.
        controller.start().resume().visible();
        StandIns.waitFor(() -> ((Map<Long, Marker>) field(activity, "markers")).get(1L) != null);
        Marker arrow = ((Map<Long, Marker>) field(activity, "markers")).get(1L);
        ShadowChoreographer.setPaused(true);

        play.performClick();
        // 40 calls of 60 frames each, 38.4 s of clock, must carry the replay to the end of the
        // route, after which 3 more seconds leave the arrow still.
        idle(40);
        LatLng end = arrow.getPosition();
        idle(3);
        assertEquals(end.latitude, arrow.getPosition().latitude, 0);

        // Two clicks after the end, then 2 s of frames; the arrow must have left its end position,
        // so the replay has started over.
        play.performClick();
        play.performClick();
        idle(2);
        assertNotEquals(end.latitude, arrow.getPosition().latitude, 0);
    }

    /** Advances the clock by the given seconds, a frame at a time. */
    private static void idle(int seconds) {
        // 1000 / 60 is integer division, giving 16 ms per frame, so each requested second advances
        // the clock by 960 ms.
        for (int frame = 0; frame < seconds * 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
        }
    }
}
