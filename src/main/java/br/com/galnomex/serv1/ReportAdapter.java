/*
 * Feeds the report's ListView with one row per Trip: start and end time and address, distance,
 * average and top speed, and duration. Speeds arrive in knots and distances in metres.
 */
package br.com.galnomex.serv1;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.galnomex.serv1.Model.Report.Trip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Keeps the list it is given, not a copy, so a caller that changes the list must call
 * notifyDataSetChanged.
 */
public class ReportAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ArrayList<Trip> tripList;

    public ReportAdapter(Context ctx, ArrayList<Trip> tripList) {
        this.context = ctx;
        this.tripList = tripList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return tripList.size();
    }

    @Override
    public Object getItem(int position) {
        return tripList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, not anything taken from the Trip.
        return i;
    }

    /**
     * Finds the five views once per inflated row; the holder rides in the view's tag so the row
     * can be reused.
     */
    private class ViewHolder {
        TextView start, end, distance, speed, duration;

        public ViewHolder(View view) {
            start = view.findViewById(R.id.txtTripStart);
            end = view.findViewById(R.id.txtTripEnd);
            distance = view.findViewById(R.id.txtTripDistance);
            speed = view.findViewById(R.id.txtTripSpeed);
            duration = view.findViewById(R.id.txtTripDuration);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses its holder, and every field is set below, so no old text stays on
        // screen.
        if (view == null) {
            view = inflater.inflate(R.layout.report_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Trip trip = (Trip) getItem(position);
        // Formats in the device's default time zone, so platform times show as local time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        long duration = trip.getDuration();

        holder.start.setText(sdf.format(trip.getStartTime()) + " - " + trip.getStartAddress());
        holder.end.setText(sdf.format(trip.getEndTime()) + " - " + trip.getEndAddress());
        // Metres to kilometres, so 12,345 m shows as 12.35 km; String.format uses the default
        // locale, so the decimal mark may be a comma.
        holder.distance.setText(String.format("%.2f km", trip.getDistance() / 1000.0));
        // Knots times 1.852 gives km/h, so 40 knots shows as 74.1.
        holder.speed.setText(String.format("%.1f / %.1f km/h", trip.getAverageSpeed() * 1.852, trip.getMaxSpeed() * 1.852));
        // Whole hours, then the leftover whole minutes; seconds are dropped, so 5,430,000 ms shows
        // as 1hr 30Min.
        holder.duration.setText(duration / DateUtils.HOUR_IN_MILLIS + "hr " + duration % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS + "Min");

        return view;
    }
}
