/*
 * Shows the user's devices with their last positions in a searchable list and returns the chosen
 * device's id to the host activity. onCreate opens a progress dialog and starts GetDevices, which
 * fetches the devices into a map by id and then chains to GetPositions. That call merges each last
 * position with its map entry into a new Device, builds the adapter and closes the dialog. Typing
 * in the toolbar search view filters the rows by name through the adapter.
 */
package br.com.galnomex.serv1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.Device;
import br.com.galnomex.serv1.Model.Position;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DevicesFragment extends Fragment {

    ArrayList<Device> arrayList = new ArrayList<>();
    public static final String EXTRA_DEVICE_ID = "deviceId";
    DeviceListViewAdapter adapter;
    ListView listView;

    /**
     * Filled by GetDevices and read by GetPositions for every position, so it must be complete
     * before positions are processed.
     */
    private Map<Long, Device> devices = new HashMap<>();
    private ProgressDialog progress;
    public AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The dialog is shown before any request starts and is dismissed at the end of a
        // successful GetPositions, or when the service or a request fails.
        progress = new ProgressDialog(getContext());
        progress.setMessage(getString(R.string.app_loading));
        progress.setCancelable(true);
        builder = new AlertDialog.Builder(getContext());
        progress.show();
        GetDevices();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.add("Search");
        searchItem.setIcon(R.drawable.ic_action_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // The support SearchView's close button, search icon and text field are looked up by id
        // and tinted white.
        SearchView sv = new SearchView(getActivity());
        ImageView closeButton = sv.findViewById(R.id.search_close_btn);
        ImageView searchButton = sv.findViewById(R.id.search_button);
        closeButton.setColorFilter(getResources().getColor(R.color.white));
        searchButton.setColorFilter(getResources().getColor(R.color.white));
        EditText searchEditText = sv.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting fewer than 4 characters shows a toast and returns true, consuming the
                // submit; longer queries return false and leave default handling to the
                // SearchView.
                if (query.length() < 4) {
                    Toast.makeText(getActivity(), "Sua pesquisa deve ter pelo menos três caracteres", Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // adapter is assigned only when GetPositions succeeds; until then there is no
                // list to filter.
                if (adapter == null) {
                    return true;
                }
                //If the query text is empty, reverts the list back
                if (TextUtils.isEmpty(newText)) {
                    adapter.filter("");
                    listView.clearTextFilter();

                    // But if not empty, filter the list according new query
                } else {
                    adapter.filter(newText);
                }

                return true;
            }
        });

        searchItem.setActionView(sv);

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices, container, false);

        // onCreate has already started the requests by this point, so the GetPositions callback
        // relies on this view being set before its response arrives.
        listView = view.findViewById(R.id.listView);

        return view;
    }

    public void GetDevices() {

        ((MainApplication) (getActivity().getApplication())).getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {

                // Devices are fetched first and positions second, so the map is filled before any
                // position is matched.
                service.getDevices().enqueue(new WebServiceCallback<List<Device>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<List<Device>> response) {

                        // Null entries are skipped, and a repeated id keeps the last device seen.
                        for (Device device : response.body()) {
                            if (device != null)
                                devices.put(device.getId(), device);
                        }

                        GetPositions();
                    }

                    @Override
                    public void onFailure(Call<List<Device>> call, Throwable t) {
                        progress.dismiss();
                        super.onFailure(call, t);
                    }
                });
            }

            @Override
            public boolean onFailure() {
                progress.dismiss();
                return false;
            }
        });
    }

    public void GetPositions() {

        ((MainApplication) (getActivity().getApplication())).getServiceAsync(new MainApplication.GetServiceCallback() {
            @Override
            public void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service) {

                service.getLastPositions().enqueue(new WebServiceCallback<List<Position>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<List<Position>> response) {

                        Resources r = getResources();

                        // One row is built per position, so a device without a position gets no
                        // row. Every position's deviceId must be a key in devices, because
                        // devices.get(id) is dereferenced unchecked.
                        for (Position position : response.body()) {
                            long id = position.getDeviceId();
                            Device device = new Device();
                            double spd = position.getSpeed() * 1.852;
                            Date cd = new Date();
                            Date t = position.getFixTime();

                            // Uses the same day, hour and leftover-minute split as the adapter, so
                            // the icon chosen here matches the label it shows.
                            long milli = cd.getTime() - t.getTime();
                            int days = (int) (milli / (1000 * 60 * 60 * 24));
                            int hrs = (int) ((milli - days * (1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
                            int mins = (int) (((milli - days * (1000L * 60 * 60 * 24)) - hrs * (1000L * 60 * 60)) / (1000 * 60));

                            // The drawable name is "marker_" plus the category plus a suffix
                            // picked in the adapter's branch order. "_static" covers an online
                            // device under 3 km/h or with a fix a minute old or more in all,
                            // "_online" covers a fix under a minute old, and "_offline" covers
                            // everything else.
                            // For example, a category "car" that is moving with a fresh fix gives
                            // marker_car_online. getIdentifier returns 0 when no such drawable
                            // exists.
                            if (Objects.equals(devices.get(id).getStatus(), "online") && spd < 3 ) {

                                device.setImageId(r.getIdentifier("marker_" + devices.get(id).getCategory() + "_static", "drawable", getContext().getPackageName()));

                            }else if (Objects.equals(devices.get(id).getStatus(), "online") && (days > 0 || hrs > 0 || mins >= 1)) {

                                device.setImageId(r.getIdentifier("marker_" + devices.get(id).getCategory() + "_static", "drawable", getContext().getPackageName()));
                            }else if (Objects.equals(devices.get(id).getStatus(), "online") && mins < 1) {

                                device.setImageId(r.getIdentifier("marker_" + devices.get(id).getCategory() + "_online", "drawable", getContext().getPackageName()));
                            }else if (Objects.equals(devices.get(id).getStatus(), "unknown")) {

                                device.setImageId(r.getIdentifier("marker_" + devices.get(id).getCategory() + "_offline", "drawable", getContext().getPackageName()));
                            }else {

                                device.setImageId(r.getIdentifier("marker_" + devices.get(id).getCategory() + "_offline", "drawable", getContext().getPackageName()));
                            }

                            // Address, speed and fix time come from the position; name, id,
                            // status, position id and last update come from the device record.
                            device.setAddress(position.getAddress());
                            device.setName(devices.get(id).getName());
                            device.setId(devices.get(id).getId());
                            device.setStatus(devices.get(id).getStatus());
                            device.setPositionId(devices.get(id).getPositionId());
                            device.setSpeed(position.getSpeed());
                            device.setFixTime(position.getFixTime());
                            device.setLastUpdate(devices.get(id).getLastUpdate());
                            arrayList.add(device);

                        }

                        // The adapter displays arrayList itself, so its filter clears and refills
                        // this field.
                        adapter = new DeviceListViewAdapter(getContext(), arrayList);
                        listView.setAdapter(adapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Activity activity = getActivity();
                                if (activity != null) {
                                    // The item is read through the adapter, which reflects the
                                    // current filter, so the returned device is the row the user
                                    // tapped.
                                    Device device = (Device)listView.getAdapter().getItem(position);
                                    // The device id goes back under EXTRA_DEVICE_ID with
                                    // RESULT_FIRST_USER and the host closes; if the fragment is
                                    // detached, nothing happens.
                                    activity.setResult(Activity.RESULT_FIRST_USER, new Intent().putExtra(EXTRA_DEVICE_ID, device.getId()));
                                    activity.finish();
                                }
                            }
                        }); progress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<List<Position>> call, Throwable t) {
                        progress.dismiss();
                        super.onFailure(call, t);
                    }
                });
            }

            @Override
            public boolean onFailure() {
                progress.dismiss();
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
