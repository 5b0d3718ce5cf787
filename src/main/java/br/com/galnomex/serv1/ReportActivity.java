/*
 * Shows a trip report for one device over a time range, using deviceId, start and end taken from
 * the launching Intent. onCreate shows a progress dialog and starts two independent async requests
 * through MainApplication.getServiceAsync: one for the summary and one for the trips. The summary
 * callback fills the totals, stores the device name, closes the progress dialog and wires the
 * animation switch. The trip callback fills the ListView. The full-view button and a tap on any
 * trip open DrawTrip or DrawTripSemAnimacao, depending on mapaAnimado, passing the device id as a
 * string, the name and a time range.
 */
package br.com.galnomex.serv1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.Report.Summary;
import br.com.galnomex.serv1.Model.Report.Trip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReportActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	public String start;
	public String end;
	/**
	 * Static and public, so the last tapped trip's formatted range stays readable after the tap
	 * that wrote it.
	 */
	public static String startFrom = "";
	public static String endTo = "";
	Switch swMapaAnimado;
	Context context = this;
	/**
	 * Starts false and changes only through the switch listener attached in displaySummary, so the
	 * non-animated map is used until a summary has loaded and the switch is tapped.
	 */
	private boolean mapaAnimado;

	private ListView reportList;
	private static long deviceId;
	private ProgressDialog progress;

	private String name;

	ArrayList<Trip> myList = new ArrayList<Trip>();


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report_view);
		reportList = findViewById(R.id.txtReportView);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Button btn = findViewById(R.id.full_view);
		// The "deviceId" extra must be present as a numeric string; Long.parseLong throws
		// otherwise, before any request is made.
		deviceId = Long.parseLong(getIntent().getStringExtra("deviceId"));
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.app_loading));
		progress.setCancelable(true);
		progress.show();

		// The two requests run independently, and their callbacks may arrive in either order. name
		// stays null until the summary arrives, so an early button tap passes a null name.
		fetchSummary(deviceId, start, end);
		fetchTrip(deviceId, start, end);

		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mapaAnimado)
				{
					Intent TripMapAnime = new Intent(ReportActivity.this, DrawTrip.class);
					TripMapAnime.putExtra("device_Id", String.valueOf(deviceId));
					TripMapAnime.putExtra("startTimeMap", start);
					TripMapAnime.putExtra("endTimeMap", end);
					TripMapAnime.putExtra("name", name);
					startActivity(TripMapAnime);
				}
				else
				{
					Intent TripMap = new Intent(ReportActivity.this, DrawTripSemAnimacao.class);
					TripMap.putExtra("device_Id", String.valueOf(deviceId));
					TripMap.putExtra("startTimeMap", start);
					TripMap.putExtra("endTimeMap", end);
					TripMap.putExtra("name", name);
					startActivity(TripMap);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Shows the 1-based position and the Trip's string form; for position 0 the text starts
		// with "Item 1: ".
		Toast toast = Toast.makeText(getApplicationContext(), "Item " + (position+1) + ": " + myList.get(position), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	private void fetchTrip(final long deviceId, final String start, final String end)
	{
		MainApplication mainApp = (MainApplication) getApplication();
		mainApp.getServiceAsync(new MainApplication.GetServiceCallback()
		{
			@Override
			public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service)
			{
				Call<List<Trip>> call = service.getTrip(deviceId, start, end);
				call.enqueue(new WebServiceCallback<List<Trip>>(getApplicationContext())
				{
					@Override
					public void onSuccess(Response<List<Trip>> response)
					{
						List<Trip> trips = response.body();

						// Copies each received trip into a new Trip with only addresses, times,
						// distance, speeds and duration, then appends it to myList. myList is
						// never cleared here, so a repeated success would add to the earlier rows.
						for (int i = 0; i < trips.size(); i++)
						{
							Trip myReport = new Trip();
							long distnce = trips.get(i).getDistance();
							long avgSpd = trips.get(i).getAverageSpeed();
							long maxSpd = trips.get(i).getMaxSpeed();
							long duration = trips.get(i).getDuration();

							myReport.setStartAddress(trips.get(i).getStartAddress());
							myReport.setEndAddress(trips.get(i).getEndAddress());
							myReport.setStartTime(trips.get(i).getStartTime());
							myReport.setEndTime(trips.get(i).getEndTime());
							myReport.setDistance(distnce);
							myReport.setAverageSpeed(avgSpd);
							myReport.setMaxSpeed(maxSpd);
							myReport.setDuration(duration);

							myList.add(myReport);
						}

						ReportAdapter myAdapter = new ReportAdapter(context, myList);
						reportList.setAdapter(myAdapter);
						// The list's click handler is tripListClick, not the activity's own
						// onItemClick.
						reportList.setOnItemClickListener(new tripListClick());
					}
				});
			}

			@Override
			public boolean onFailure()
			{
				return false;
			}
		});
	}

	/**
	 * Opens the map for a single trip, using that trip's own start and end instead of the report's
	 * range.
	 */
	private class tripListClick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Trip value = (Trip) reportList.getAdapter().getItem(position);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			// The pattern writes 'Z' as a literal, so the formatter must be in UTC for the text to
			// mean UTC; without this the device's local time would be printed under a Z suffix.
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			startFrom = df.format(value.getStartTime());
			endTo = df.format(value.getEndTime());

			if (mapaAnimado)
			{
				Intent TripMapAnime = new Intent(ReportActivity.this, DrawTrip.class);
				TripMapAnime.putExtra("name", name);
				TripMapAnime.putExtra("device_Id", String.valueOf(deviceId));
				TripMapAnime.putExtra("startTimeMap", startFrom);
				TripMapAnime.putExtra("endTimeMap", endTo);
				startActivity(TripMapAnime);
			}
			else
			{
				Intent TripMap = new Intent(ReportActivity.this, DrawTripSemAnimacao.class);
				TripMap.putExtra("name", name);
				TripMap.putExtra("device_Id", String.valueOf(deviceId));
				TripMap.putExtra("startTimeMap", startFrom);
				TripMap.putExtra("endTimeMap", endTo);
				startActivity(TripMap);
			}
		}
	}

	public void fetchSummary(final long deviceId, final String start, final String end)
	{
		MainApplication mainApp = (MainApplication) getApplication();
		mainApp.getServiceAsync(new MainApplication.GetServiceCallback()
		{
			@Override
			public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service)
			{
				Call<List<Summary>> call = service.getSummary(deviceId, start, end);
				call.enqueue(new WebServiceCallback<List<Summary>>(getApplicationContext())
				{
					@Override
					public void onSuccess(Response<List<Summary>> response)
					{
						// Every non-null summary is displayed in turn, so when several arrive, the
						// last one's values and name remain.
						for (Summary summary : response.body())
						{
							if (summary != null)
							{
								displaySummary(summary);
							}
						}
					}
				});
			}

			@Override
			public boolean onFailure()
			{
				return false;
			}
		});
	}

	private void displaySummary(Summary summary)
	{
		// The progress dialog closes only here, that is, after a non-null summary arrives; it was
		// made cancelable in onCreate.
		progress.dismiss();
		long summaryDist = summary.getDistance();
		long summaryAvg = summary.getAverageSpeed();
		long summaryMax = summary.getMaxSpeed();
		long summaryEngHr = summary.getEngineHours();

		// speeds multiplied by 1.852 and rounded to two decimals
		String maxSpeed = Math.round((float) (summaryMax * 1.852) * 100.0f) / 100.0f + " Km/hr";
		// Traced: an average of 10 gives 18.52, which times 100 is 1852, rounds to 1852, and
		// divides back to "18.52 Km/hr".
		String avgSpeed = Math.round((float) (summaryAvg * 1.852) * 100.0f) / 100.0f + " Km/hr";
		// Integer division truncates, so 12345 becomes "12 Km".
		String distance = summaryDist / 1000 + " Km";

		// Engine time is split into whole hours and leftover minutes: 5400000 gives "1hr 30Min".
		String engHour = summaryEngHr / DateUtils.HOUR_IN_MILLIS + "hr";
		String engMin = summaryEngHr % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS + "Min";

		String engineHr = engHour + " " + engMin;

		// Stored for the map Intents built by the full-view button and tripListClick.
		name = summary.getDeviceName();
		((TextView) findViewById(R.id.deviceName)).setText(summary.getDeviceName());
		((TextView) findViewById(R.id.txtAvgSpeed)).setText(avgSpeed);
		((TextView) findViewById(R.id.txtMaxSpeed)).setText(maxSpeed);
		((TextView) findViewById(R.id.txtDistance)).setText(distance);
		((TextView) findViewById(R.id.txtEngineHr)).setText(engineHr);

		// The listener is attached on every displaySummary call and updates mapaAnimado only on
		// clicks, so the switch's starting state is not read.
		swMapaAnimado = findViewById(R.id.switchAnimacao);
		swMapaAnimado.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(swMapaAnimado.isChecked())
				{
					mapaAnimado = true;
				}
				else
				{
					mapaAnimado = false;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if(id == android.R.id.home){
			finish();
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
