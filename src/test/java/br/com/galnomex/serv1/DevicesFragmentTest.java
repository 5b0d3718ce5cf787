/*
 * Drives the device list screen reached from the login screen's devices button, reading rows
 * through the list adapter as the user would see them. Setup logs in, opens the list and waits for
 * its adapter. Tests that edit the platform's JSON data call openList again so that a new screen
 * loads the changed data. A tap on a row comes back as an activity result to the login screen,
 * which then starts the details screen, so the test hands that result on by hand.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.galnomex.serv1.Model.Device;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesFragmentTest {

    /**
     * Each test gets its own StandIns rule, whose platform data, login helper and wait helpers are
     * what these tests edit and read.
     */
    @Rule
    public final StandIns standIns = new StandIns(0);
    private LoginActivity login;
    private DevicesActivity devices;
    private ListView list;

    @Before
    public void openTheList() {
        login = standIns.login("demo@exemplo.com", "demo123");
        openList();
        // The adapter is set only once the device fetch has answered, so tests can read rows right
        // after setup.
        StandIns.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * The click starts DevicesActivity from the login screen and StandIns.next returns it; the
     * list view is looked up again so later reads use the newest screen.
     */
    private void openList() {
        login.findViewById(R.id.dispositivos).performClick();
        devices = StandIns.next(login, DevicesActivity.class);
        list = devices.findViewById(R.id.listView);
    }

    /**
     * Builds a fresh row view for the position, with no view to recycle, and returns the text of
     * one TextView inside it.
     */
    private String row(int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachDeviceShowsItsStatusAndMarkerAndATapOpensItsDetails() {
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"Caminhão 01", "Carro 02", "Moto 03"};
        String[] status = {"Parado ", "Desconectado ", "Desconhecido "};
        String[] markers = {"marker_truck_static", "marker_car_offline", "marker_motorcycle_offline"};
        for (int i = 0; i < 3; i++) {
            Device device = (Device) list.getAdapter().getItem(i);
            assertEquals(names[i], row(i, R.id.textDeviceName));
            // Only the start of the status text is checked, up to the expected text's length, so
            // whatever follows that prefix does not matter.
            assertEquals(status[i], row(i, R.id.viewStatus).substring(0, status[i].length()));
            assertEquals(markers[i], devices.getResources().getResourceEntryName(device.getImageId()));
        }
        assertEquals("Av. Atlântica, Rio de Janeiro", row(1, R.id.viewAddress));

        // Position 1 is the second device; the list does not open details itself but sets
        // RESULT_FIRST_USER and a result intent.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(devices).getResultCode());
        Intent result = shadowOf(devices).getResultIntent();
        // The login screen's pending for-result start is answered with that result, and handling
        // it starts DevicesInfoActivity with the device id as a string, 2 for the second row.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, result);
        Intent details = shadowOf(login).getNextStartedActivity();
        assertEquals(DevicesInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("deviceId"));
    }

    @Test
    public void anOnlineDeviceAtSpeedIsMovingOnlyWhileItsFixIsUnderAMinuteOld() {
        // Fix ages in seconds: 30 is under a minute, 90 is a minute and a half, and 7230 is two
        // hours and thirty seconds.
        long[] ages = {30, 90, 2 * 3600 + 30};
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            JsonNode device = standIns.platform.data.get("devices").get(i);
            ((ObjectNode) device).put("status", "online");
            for (JsonNode position : standIns.platform.data.get("positions")) {
                // Each device is matched to its last position through positionId, and that
                // position gets speed 20 and a fix time the given age before now.
                if (position.get("id").asLong() == device.get("positionId").asLong()) {
                    ((ObjectNode) position).put("speed", 20.0).put("fixTime", now.minusSeconds(ages[i]).toString());
                }
            }
        }
        // The list is opened again so that it reads the edited data.
        openList();
        StandIns.waitFor(() -> list.getAdapter() != null);

        // All three are online at speed, yet only the 30-second fix reads as moving. The 90-second
        // fix reads as stopped for 1min, and the 7230-second fix as 2hr 0min, with its thirty
        // leftover seconds dropped. The markers switch between online and static to match.
        String[] status = {"Em movimento ", "Parado 1min ", "Parado 2hr 0min "};
        String[] markers = {"marker_truck_online", "marker_car_static", "marker_motorcycle_static"};
        for (int i = 0; i < 3; i++) {
            Device device = (Device) list.getAdapter().getItem(i);
            assertEquals(status[i], row(i, R.id.viewStatus).substring(0, status[i].length()));
            assertEquals(markers[i], devices.getResources().getResourceEntryName(device.getImageId()));
        }
    }

    @Test
    public void typingASearchWhenTheListFailedToLoadKeepsTheScreen() {
        ((ObjectNode) standIns.platform.data).remove("positions");
        openList();
        StandIns.waitFor(() -> "Erro do servidor 400".equals(ShadowToast.getTextOfLatestToast()));

        SearchView search = (SearchView) shadowOf(devices).getOptionsMenu().getItem(0).getActionView();
        search.setQuery("CARRO", false);
        // Typing and then clearing a query while no list has loaded must leave the adapter unset
        // rather than fail.
        search.setQuery("", false);
        assertNull(list.getAdapter());
    }

    @Test
    public void theSearchFiltersByNameAndAShortQueryShowsAToast() {
        SearchView search = (SearchView) shadowOf(devices).getOptionsMenu().getItem(0).getActionView();
        // Typed text filters as it changes, ignoring case: CARRO keeps only Carro 02, and clearing
        // the query restores all three.
        search.setQuery("CARRO", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Carro 02", row(0, R.id.textDeviceName));
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getCount());

        // Submitting a query of three letters brings up the short-query toast.
        search.setQuery("abc", true);
        assertEquals("Sua pesquisa deve ter pelo menos três caracteres", ShadowToast.getTextOfLatestToast());
    }
}
