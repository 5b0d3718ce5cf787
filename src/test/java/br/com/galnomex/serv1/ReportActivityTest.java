/*
 * Checks the report screen. openReport logs in, picks a device by handing the login screen a
 * device-list result, types a period and opens the report, then waits until the trip list and the
 * device name are filled. The test reads the summary and trip rows, then checks which map screen
 * each tap starts, and with which period, depending on the animation switch.
 */
package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Rule
    public final StandIns standIns = new StandIns(0);


    /** Chooses the device in the list, then asks the launcher for its report of the period. */
    static ReportActivity openReport(StandIns standIns, String deviceId, String start, String end) {
        LoginActivity login = standIns.login("demo@exemplo.com", "demo123");
        login.findViewById(R.id.dispositivos).performClick();
        // The list screen is never run; its for-result start is taken and answered directly with
        // the device id as a long under EXTRA_DEVICE_ID.
        Intent list = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(list, Activity.RESULT_FIRST_USER,
                new Intent().putExtra(DevicesFragment.EXTRA_DEVICE_ID, Long.parseLong(deviceId)));
        // The details screen that this result starts is taken off the queue, so that StandIns.next
        // below finds the report.
        shadowOf(login).getNextStartedActivity();
        ((EditText) login.findViewById(R.id.inicio)).setText(start);
        ((EditText) login.findViewById(R.id.fim)).setText(end);
        login.findViewById(R.id.relatorio).performClick();
        final ReportActivity report = StandIns.next(login, ReportActivity.class);
        final ListView trips = report.findViewById(R.id.txtReportView);
        // The trip adapter and the device name arrive separately, so the wait covers both.
        StandIns.waitFor(() -> trips.getAdapter() != null && text(report, R.id.deviceName).length() > 0);
        return report;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theSummaryAndTripsShowAndTheSwitchPicksTheMap() {
        ReportActivity report = openReport(standIns, "1", "2026-12-17T00:00:00Z", "2026-12-17T23:59:59Z");

        assertEquals("Caminhão 01", text(report, R.id.deviceName));
        assertEquals("38.89 Km/hr", text(report, R.id.txtAvgSpeed));
        assertEquals("57.41 Km/hr", text(report, R.id.txtMaxSpeed));
        assertEquals("364 Km", text(report, R.id.txtDistance));
        assertEquals("8hr 0Min", text(report, R.id.txtEngineHr));
        ListView trips = report.findViewById(R.id.txtReportView);
        assertEquals(2, trips.getAdapter().getCount());
        // The trip row rounds speeds to one decimal while the summary uses two: 38.89 there
        // becomes 38.9 here.
        assertEquals("182.42 km", row(trips, 1, R.id.txtTripDistance));
        assertEquals("38.9 / 57.4 km/h", row(trips, 1, R.id.txtTripSpeed));
        assertEquals("4hr 0Min", row(trips, 1, R.id.txtTripDuration));

        // With the switch untouched, the full view opens DrawTripSemAnimacao over the whole chosen
        // period.
        report.findViewById(R.id.full_view).performClick();
        Intent map = shadowOf(report).getNextStartedActivity();
        assertEquals(DrawTripSemAnimacao.class.getName(), map.getComponent().getClassName());
        assertEquals("1", map.getStringExtra("device_Id"));
        assertEquals("Caminhão 01", map.getStringExtra("name"));
        assertEquals("2026-12-17T00:00:00Z", map.getStringExtra("startTimeMap"));
        assertEquals("2026-12-17T23:59:59Z", map.getStringExtra("endTimeMap"));

        // After one toggle, tapping a trip opens DrawTrip over just that trip's start and end,
        // which span the four hours shown in its row.
        report.findViewById(R.id.switchAnimacao).performClick();
        View secondTrip = trips.getAdapter().getView(1, null, trips);
        trips.performItemClick(secondTrip, 1, 1);
        map = shadowOf(report).getNextStartedActivity();
        assertEquals(DrawTrip.class.getName(), map.getComponent().getClassName());
        assertEquals("2026-12-17T13:00:00Z", map.getStringExtra("startTimeMap"));
        assertEquals("2026-12-17T17:00:00Z", map.getStringExtra("endTimeMap"));
    }
}
