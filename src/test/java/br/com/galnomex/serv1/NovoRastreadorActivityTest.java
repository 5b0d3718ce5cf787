/*
 * Drives the new-tracker screen, which turns a chosen model, carrier, phone, password and platform
 * host into a list of setup commands sent as SMS through the gateway on the StandIns platform's
 * HTTP server. Each sent message is recorded as a phone and text pair. The screen reports each run
 * in a toast counting failed sends, and the tests wait for that toast before reading the record.
 * Tests cover two models' command lists in order, a failed gateway request, phone checks that stop
 * sending, and a dialog that sends single typed commands.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovoRastreadorActivityTest {

    private static final String PHONE = "+5511987654321";
    @Rule
    public final StandIns standIns = new StandIns(0);


    private static void type(NovoRastreadorActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Chooses the model and carrier and fills in the tracker's phone, password and platform. */
    private static NovoRastreadorActivity fill(NovoRastreadorActivity activity, int model, int carrier, String phone) {
        ((Spinner) activity.findViewById(R.id.search_close_btn)).setSelection(model);
        ((Spinner) activity.findViewById(R.id.search_edit_frame)).setSelection(carrier);
        // A pass through waitFor follows the spinner selections, before the phone, the tracker
        // password 123456 and the host are typed.
        StandIns.waitFor(() -> true);
        type(activity, R.id.direct, phone);
        type(activity, R.id.divider, "123456");
        type(activity, R.id.dimensions, "rastreio.exemplo.com");
        return activity;
    }

    /**
     * Copies the recorded texts while holding the list's own lock, and checks on the way that
     * every message went to PHONE; each entry holds the number first and the text second.
     */
    private List<String> sent() {
        List<String> texts = new ArrayList<>();
        synchronized (standIns.sms.sent) {
            for (String[] sms : standIns.sms.sent) {
                assertEquals(PHONE, sms[0]);
                texts.add(sms[1]);
            }
        }
        return texts;
    }

    /**
     * Waits for the summary toast with the given error count, which marks the end of a send run.
     */
    private static void waitForErrorCount(int errors) {
        String expected = "Comandos enviados. Total de Erros: " + errors;
        StandIns.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGt06ListWithAdminAndApnReachesTheGatewayInOrder() {
        LoginActivity login = standIns.login("demo@exemplo.com", "demo123");
        login.findViewById(R.id.novoRastreador).performClick();
        // Model index 1 and carrier index 1 are chosen; choosing the model fills its port, 5023
        // here, and the carrier spinner lists all 24 seeded carriers.
        NovoRastreadorActivity activity = fill(StandIns.next(login, NovoRastreadorActivity.class), 1, 1, PHONE);
        assertEquals("5023", ((EditText) activity.findViewById(R.id.disableHome)).getText().toString());
        assertEquals(24, ((Spinner) activity.findViewById(R.id.search_edit_frame)).getCount());
        assertEquals("Vivo Smart", ((TextView) ((Spinner) activity.findViewById(R.id.search_edit_frame)).getSelectedView()).getText().toString());
        // After these two clicks the admin phone field is visible, and the list below gains the
        // admin and APN commands.
        activity.findViewById(R.id.splitLine_hor3).performClick();
        activity.findViewById(R.id.src_atop).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.direction).getVisibility());
        type(activity, R.id.direction, "11999998888");

        activity.findViewById(R.id.browser_actions_header_text).performClick();
        // Confirming the dialog starts the run. The screen is already finishing while the messages
        // go out, so the error toast is awaited afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet).performClick();
        assertTrue(activity.isFinishing());
        waitForErrorCount(0);

        // The order matters: begin with the password, then the admin number, then the carrier's
        // APN address, user and password as seeded in its row, and then host and port.
        assertEquals(Arrays.asList("#BEGIN#123456#", "#admin#123456#11999998888#",
                "#apn#123456#APN smart.m2m.vivo.com.br#APN vivo#APN vivo#", "#up#123456#APN vivo#APN vivo#",
                "#IP#123456#rastreio.exemplo.com#5023#", "#AT#050#sum#0#", "#tracker#123456#"), sent());
    }

    @Test
    public void theLk210ListIsSentOnePerCommand() {
        // Model index 3 with carrier index 21 gives port 5013 and an eleven-message list, with one
        // message per command.
        NovoRastreadorActivity activity = fill(Robolectric.buildActivity(NovoRastreadorActivity.class).setup().get(), 3, 21, PHONE);
        assertEquals("5013", ((EditText) activity.findViewById(R.id.disableHome)).getText().toString());
        activity.findViewById(R.id.browser_actions_header_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet).performClick();
        waitForErrorCount(0);

        assertEquals(Arrays.asList("begin123456", "format", "adminip123456 rastreio.exemplo.com 5013", "apn123456 claro.com.br",
                "apnuser123456 claro", "apnpasswd123456 claro", "upload123456 050", "timezone123456 -3", "gprs123456",
                "addjz=1", "sleep123456 shock"), sent());
    }

    @Test
    public void aFailedRequestCountsAsAnErrorAndTheNextCommandsAreStillSent() {
        List<String> pedidos = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = standIns.platform.server();
        // The gateway's /sms/ handler is replaced by one that records each request's query.
        server.removeContext("/sms/");
        // A gateway that fails the first request and takes the others.
        server.createContext("/sms/", exchange -> {
            pedidos.add(exchange.getRequestURI().getRawQuery());
            byte[] ok = "\"OK!\"".getBytes();
            // The count already includes the current request, so only the first request gets 500.
            exchange.sendResponseHeaders(pedidos.size() == 1 ? 500 : 200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        NovoRastreadorActivity activity = fill(Robolectric.buildActivity(NovoRastreadorActivity.class).setup().get(), 3, 21, PHONE);
        activity.findViewById(R.id.browser_actions_header_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet).performClick();
        waitForErrorCount(1);
        // All eleven commands were still requested, and only the one answered with 500 counted as
        // an error.
        assertEquals(11, pedidos.size());
    }

    @Test
    public void anEmptyOrShortPhoneSendsNothing() {
        // With an empty phone the check fails before any dialog opens.
        NovoRastreadorActivity activity = fill(Robolectric.buildActivity(NovoRastreadorActivity.class).setup().get(), 0, 0, "");
        activity.findViewById(R.id.browser_actions_header_text).performClick();
        assertEquals("Evento", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A phone this short opens the dialog, but confirming is refused with a toast and the
        // dialog stays open.
        type(activity, R.id.direct, "+551198765");
        activity.findViewById(R.id.browser_actions_header_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bottom_sheet).performClick();
        assertEquals("Ponto de parada", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Half a second of waiting on a never-true condition gives any stray send time to arrive
        // before the check that none did.
        StandIns.waitFor(() -> false, 500, false);
        assertTrue(standIns.sms.sent.isEmpty());
    }

    @Test
    public void theQueryDialogSendsEachTypedCommandAndCountsARefusal() {
        NovoRastreadorActivity activity = fill(Robolectric.buildActivity(NovoRastreadorActivity.class).setup().get(), 0, 0, PHONE);
        activity.findViewById(R.id.browser_actions_menu_item_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText command = dialog.findViewById(R.id.eTextPesquisar);

        // Surrounding spaces are trimmed before sending, and the field is cleared after a send.
        command.setText(" check123456 ");
        dialog.findViewById(R.id.icon).performClick();
        assertEquals("", command.getText().toString());
        waitForErrorCount(0);

        // A 161-character command counts as one error and leaves no message in the record.
        command.setText("x".repeat(161));
        dialog.findViewById(R.id.icon).performClick();
        waitForErrorCount(1);
        assertEquals(Arrays.asList("check123456"), sent());

        // The up button closes the dialog.
        dialog.findViewById(R.id.homeAsUp).performClick();
        assertTrue(!dialog.isShowing());
    }
}
