/*
 * Opens the device details screen straight from an intent carrying a deviceId, after logging in
 * through the StandIns rule, and checks what it shows from the platform's device and position
 * data. Each opened screen is kept in a list and closed through the home menu item after the test.
 * The screen refetches on a timer: one test edits the platform data midway and times when the
 * change appears, and another reads the private timer field to show that leaving cancels it. The
 * rest drive the command dialog, found by its fragment tag, and check what reached the platform's
 * command record.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesInfoActivityTest {

    @Rule
    public final StandIns standIns = new StandIns(0);
    /**
     * Holds every screen opened through open(), so that the After method can close each one.
     */
    private final List<DevicesInfoActivity> opened = new ArrayList<>();

    @After
    public void stop() {
        // Home finishes the screen, as the first test asserts.
        for (DevicesInfoActivity activity : opened) shadowOf(activity).clickMenuItem(android.R.id.home);
    }

    /**
     * Logs in with the given account, builds the screen through its full start-up, and waits until
     * the ignition text is filled, the sign that the position fetch has answered.
     */
    private DevicesInfoActivity open(String email, String password, String deviceId) {
        LoginActivity login = standIns.login(email, password);
        Intent intent = new Intent(login, DevicesInfoActivity.class).putExtra("deviceId", deviceId);
        final DevicesInfoActivity activity = Robolectric.buildActivity(DevicesInfoActivity.class, intent).setup().get();
        opened.add(activity);
        StandIns.waitFor(() -> text(activity, R.id.txtIgnition).length() > 0);
        return activity;
    }

    private static String text(DevicesInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailsAndLastPositionShowAndRefreshEveryTenSeconds() {
        final DevicesInfoActivity activity = open("demo@exemplo.com", "demo123", "1");

        assertEquals("Caminhão 01", text(activity, R.id.deviceName));
        assertEquals("GT06", text(activity, R.id.txtDeviceModel));
        assertEquals("online", text(activity, R.id.txtDeviceStatus));
        assertEquals("+5511987654321", text(activity, R.id.txtSimNumber));
        // The last update is formatted in the default time zone with a 12-hour clock and AM/PM, so
        // the expected text is built with the same pattern rather than written out.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(Date.from(Instant.parse("2026-12-17T17:00:00Z"))),
                text(activity, R.id.txtLastUpdate));
        assertEquals("Desligada", text(activity, R.id.txtIgnition));
        assertEquals("Charging,  Cheia", text(activity, R.id.chargeStatus));
        assertEquals("9", text(activity, R.id.satStatus));
        // Number formats follow the default locale, so the expected texts are also made with
        // String.format: two decimals for the odometer in km, and five for latitude and longitude.
        assertEquals(String.format("%.2f km", 517.1437), text(activity, R.id.txtOdometer));
        assertEquals(String.format("%.5f", -23.4334), text(activity, R.id.txtLat));
        assertEquals(String.format("%.5f", -46.5599), text(activity, R.id.txtLng));
        assertEquals("N", text(activity, R.id.txtDirection));
        assertEquals("Av. Paulista, São Paulo", text(activity, R.id.txtAddress));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_command).getVisibility());

        // The first fetches have all answered; the next one is the timer's.
        StandIns.waitFor(() -> false, 1000, false);
        // Position 1034 is the one shown for device 1; its course and address are changed in place
        // on the platform.
        for (JsonNode position : standIns.platform.data.get("positions")) {
            if (position.get("id").asLong() == 1034) {
                ((ObjectNode) position).put("course", 100.0).put("address", "Rua Augusta, São Paulo");
            }
        }
        // A condition that is never true makes waitFor last its whole timeout, here two more
        // seconds, about three since the first fetches. The test then goes on, and the address
        // must still be the old one because no refresh has run yet.
        StandIns.waitFor(() -> false, 2000, false);
        assertEquals("Av. Paulista, São Paulo", text(activity, R.id.txtAddress));
        // The next refresh, within the ten-second period, must bring the new address, and course
        // 100 degrees then reads as E.
        StandIns.waitFor(() -> text(activity, R.id.txtAddress).equals("Rua Augusta, São Paulo"), 15000, true);
        assertEquals("E", text(activity, R.id.txtDirection));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingByTheBackButtonStopsTheRefresh() throws Exception {
        LoginActivity login = standIns.login("demo@exemplo.com", "demo123");
        Intent intent = new Intent(login, DevicesInfoActivity.class).putExtra("deviceId", "1");
        // setup runs the full start-up before back is pressed, and the controller then drives the
        // rest of the lifecycle to destroy.
        ActivityController<DevicesInfoActivity> controller = Robolectric.buildActivity(DevicesInfoActivity.class, intent).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // The private timer field is read by reflection to check its state after destroy.
        Field field = DevicesInfoActivity.class.getDeclaredField("timer");
        field.setAccessible(true);
        // A cancelled timer takes no more tasks.
        assertThrows(IllegalStateException.class, () -> ((Timer) field.get(controller.get())).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void aPositionWithoutChargeSatOrOdometerHidesThoseRowsAndReadOnlyGetsNoSendButton() {
        // A read-only account opening device 3 covers two cases at once: rows whose data the
        // position lacks are GONE, and so is the send button.
        DevicesInfoActivity activity = open("leitor@exemplo.com", "leitor123", "3");

        assertEquals("Moto 03", text(activity, R.id.deviceName));
        assertEquals("Não conectado", text(activity, R.id.txtIgnition));
        assertEquals(View.GONE, activity.findViewById(R.id.batteryLevel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.satLevel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtOdometer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.send_command).getVisibility());
    }

    /**
     * Clicks the send button, lets one waitFor pass, then returns the view of the dialog fragment
     * found by its tag; its command types may still be loading.
     */
    private View openCommands(DevicesInfoActivity activity) {
        activity.findViewById(R.id.send_command).performClick();
        StandIns.waitFor(() -> true);
        return activity.getFragmentManager().findFragmentByTag("sendDeviceCommand_tag").getView();
    }

    /**
     * A dialog that was never added and one that has been removed both count as closed.
     */
    private static boolean closed(DevicesInfoActivity activity) {
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("sendDeviceCommand_tag");
        return dialog == null || !dialog.isAdded();
    }

    @Test
    public void stopAndResumeReachThePlatformAndCloseTheDialog() {
        final DevicesInfoActivity activity = open("demo@exemplo.com", "demo123", "1");

        openCommands(activity).findViewById(R.id.imageButtonStop).performClick();
        StandIns.waitFor(() -> closed(activity));
        assertEquals("Comando BLOQUEIO Enviado", ShadowToast.getTextOfLatestToast());

        openCommands(activity).findViewById(R.id.imageButtonResume).performClick();
        StandIns.waitFor(() -> closed(activity));
        assertEquals("Comando DESBLOQUEIO Enviado", ShadowToast.getTextOfLatestToast());

        // Each button sends one command for the device as JSON with its numeric id and type, and
        // the platform records them in sending order.
        assertEquals(2, standIns.platform.sentCommands.size());
        assertEquals("{\"deviceId\":1,\"type\":\"engineStop\"}", standIns.platform.sentCommands.get(0).toString());
        assertEquals("{\"deviceId\":1,\"type\":\"engineResume\"}", standIns.platform.sentCommands.get(1).toString());
    }

    @Test
    public void fewerThanTwoTypesHideTheButtonsAndARefusedCommandKeepsTheDialog() {
        // Once device 3's command types load, both buttons are INVISIBLE, which keeps their space
        // in the layout.
        DevicesInfoActivity bare = open("demo@exemplo.com", "demo123", "3");
        final View buttons = openCommands(bare);
        StandIns.waitFor(() -> buttons.findViewById(R.id.imageButtonStop).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, buttons.findViewById(R.id.imageButtonResume).getVisibility());

        // Device 2 shows the resume button, but the platform answers that command with a 400
        // error: the toast appears, the dialog stays open and nothing is recorded.
        final DevicesInfoActivity activity = open("demo@exemplo.com", "demo123", "2");
        View dialog = openCommands(activity);
        StandIns.waitFor(() -> true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageButtonResume).getVisibility());
        dialog.findViewById(R.id.imageButtonResume).performClick();
        StandIns.waitFor(() -> "Erro do servidor 400".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(closed(activity));
        assertTrue(standIns.platform.sentCommands.isEmpty());
    }
}
