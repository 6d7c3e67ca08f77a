/*
 * Lets the user pick a point on a Google map and hands it back to the caller: confirming reads the
 * map camera's center into a PickedLocation and finishes with RESULT_OK under the extra
 * "PICKED_LOCATION". onCreate inflates the binding and sets up views and location services, but
 * the map arrives later through onMapReady, which fills the map field that click handlers and
 * tasks use. Typing restarts a one-second timer that launches SearchAddressTask, and tapping a
 * result runs PlaceDetailsTask, which moves the camera to that place. Device fixes flow into
 * lastLocation from the fused client's last known location and from a callback registered in
 * onResume and removed in onPause.
 */
package features.city_tour.modules.location_picker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.main.R;
import app.resources.adapter.LocationAdapter;
import app.data.remote.CityTourApi;
import app.ui.binding2.ListScreenBinding;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import features.city_tour.model.PickedLocation;

import lib.permissions.runtime.core.PermissionCallback;
import lib.permissions.runtime.core.request.PermissionRequest;

import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.utils.KeyboardUtils;
import shared.common.utils.MapHelper;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerActivity extends AppCompatActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        LocationListener,
        TextView.OnEditorActionListener,
        TextWatcher,
        LocationAdapter.OnLocationClickListener
{

    /**
     * Inflated in onCreate before anything else runs; every view access, including those from the
     * tasks, goes through it.
     */
    private ListScreenBinding binding;

    /**
     * Debounce timer for the search box, replaced on every non-empty edit.
     */
    private CountDownTimer searchTimer;

    /**
     * Camera target passed in by the caller as "CAMERA_POSITION"; onMapReady substitutes a default
     * when it is null.
     */
    private LatLng cameraPosition;

    private LocationRequest locationRequest;

    private FusedLocationProviderClient fusedLocationClient;

    private LocationCallback locationCallback;

    private LocationManager locationManager;

    /**
     * Most recent device fix, null until the fused client or the callback supplies one; the
     * my-location button does nothing while it stays null.
     */
    private Location lastLocation;

    /**
     * Kept in a field so onActivityResult can dismiss it after the user returns from the system
     * settings.
     */
    private MessageDialog gpsDialog;

    /**
     * Lets onBackPressed decide whether back closes the results panel or leaves the activity.
     */
    private boolean resultsVisible;

    /**
     * Null until onMapReady runs; confirm, my-location and place details all use it and rely on
     * the map having loaded.
     */
    private GoogleMap map;

    private LocationAdapter adapter;

    /**
     * Reverses showResults and also hides the empty view and the keyboard; used for empty text,
     * the close button, back, and after a place is chosen.
     */
    private void hideResults() {
        binding.resultsContainer.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.close.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(binding.searchInput);
        resultsVisible = false;
    }

    /**
     * From KitKat the status bar turns translucent so content draws beneath it, and the search
     * bar's top margin grows by the status bar height to stay below it. From M the
     * light-status-bar flag is cleared so the icons keep their default light color.
     */
    private void applyWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.searchBar.getLayoutParams();
            // Adds to the existing margin rather than replacing it; onCreate is the only caller,
            // so the height is added once.
            params.topMargin = params.topMargin + KeyboardUtils.getStatusBarHeight(this);
            binding.searchBar.setLayoutParams(params);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = getWindow().getDecorView();
            int flags = view.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Turns on the map's my-location layer only when both fine and coarse permissions are granted;
     * otherwise the layer simply stays off. onMapReady calls it, so map is set here.
     */
    private void enableMyLocation() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            map.setMyLocationEnabled(true);
        }
    }

    private void setupLocationServices() {

        // The map loads asynchronously and is delivered to onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Asks for a fix every 1000 ms at high accuracy; onResume registers it with
        // locationCallback.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // On grant, the last known location is fetched once; a null result, when the device has no
        // cached fix, leaves lastLocation as it was.
        PermissionRequest permissionRequest = new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionRequest.setOnGranted(new PermissionCallback() {

            private void setLastLocation(Location location) {
                if (location != null) {
                    lastLocation = location;
                }
            }

            @Override
            public void onResult(String[] permissions) {
                fusedLocationClient.getLastLocation().addOnSuccessListener(LocationPickerActivity.this, location -> setLastLocation(location));
            }
        });
        permissionRequest.setOnDenied(permissions -> showGpsPermissionDenied(permissions));
        permissionRequest.request(this);


        // Built here so it exists before onResume, which always runs after onCreate; each batch
        // replaces lastLocation with its newest fix.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult != null) {
                    lastLocation = locationResult.getLastLocation();
                }
            }
        };
    }

    /**
     * Uses the application context, as the permission denial from setupLocationServices arrives
     * through this method.
     */
    private void showGpsPermissionDenied(String[] permissions) {
        ToastBuilder toast = ToastBuilder.create(getApplicationContext());
        toast.setMessage("عدم مجوز دسترسی به GPS");
        toast.show();
    }

    /**
     * Same message as showGpsPermissionDenied but built on the activity context; onResume's denial
     * handler calls it.
     */
    private void showGpsPermissionDeniedFromActivity(String[] permissions) {
        ToastBuilder toast = ToastBuilder.create(this);
        toast.setMessage("عدم مجوز دسترسی به GPS");
        toast.show();
    }

    private void openLocationSettings(MessageDialog dialog) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 10 is what onActivityResult matches to recheck the providers.
        startActivityForResult(intent, 10);
    }

    /**
     * Does not touch the list or empty view; SearchAddressTask sets which of them is visible
     * before calling this.
     */
    private void showResults() {
        binding.resultsContainer.setVisibility(View.VISIBLE);
        binding.close.setVisibility(View.VISIBLE);
        resultsVisible = true;
    }

    /**
     * The list is vertical with a fixed size, and the activity itself handles button clicks, text
     * changes, editor actions and result taps.
     */
    private void setupViews() {
        adapter = new LocationAdapter();
        adapter.setOnLocationClickListener(this);
        binding.list.setHasFixedSize(true);
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.list.setAdapter(adapter);
        binding.myLocation.setOnClickListener(this);
        binding.confirm.setOnClickListener(this);
        binding.close.setOnClickListener(this);
        binding.searchInput.addTextChangedListener(this);
        binding.searchInput.setOnEditorActionListener(this);
    }

    /**
     * Not cancelable, so only its buttons close it; the positive button opens settings and leaves
     * the dialog up until onActivityResult finds a provider enabled.
     */
    private void showGpsDisabledDialog() {
        gpsDialog = MessageDialog.create(this);
        gpsDialog.setCancelable(false);
        gpsDialog.setTitleText("فعال سازی GPS");
        gpsDialog.setMessage("برای یافتن موقعیت فعلی ، GPS دستگاه خود را فعال نمایید.");
        gpsDialog.setPositiveButton("فعال کردن", dialog -> openLocationSettings(dialog));
        gpsDialog.setNegativeButton("فعلا نه!", dialog -> dialog.dismiss());
        gpsDialog.show();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing the text empties the adapter and hides the panel; any pending timer is left
        // running, but its onFinish sees the empty box and skips the search.
        if (editable.length() == 0) {
            adapter.setLocations(new ArrayList<PickedLocation>());
            adapter.notifyDataSetChanged();
            hideResults();
        } else {
            // Cancelling restarts the one-second wait, so keys at 0, 400 and 900 ms give one
            // search at about 1900 ms with the full text.
            if (searchTimer != null) {
                searchTimer.cancel();
            }
            // Search one second after the last keystroke.
            searchTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Reads the box's current text rather than the edited value, and rechecks its
                    // length in case it was cleared meanwhile.
                    if (binding.searchInput.length() > 0) {
                        new SearchAddressTask(binding.searchInput.getText().toString()).execute();
                    }
                }
            };
            searchTimer.start();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onLocationClick(PickedLocation location) {
        // Results carry only a place id, so the coordinates are fetched before the camera can
        // move.
        new PlaceDetailsTask(location.getPlace_id()).execute();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Returning false leaves the editor action to its default handling; searches run only from
        // the timer.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the dialog closes if GPS or network location is now on; if both
        // are still off it stays up.
        if (requestCode == 10) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                gpsDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (resultsVisible) {
            hideResults();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // With both GPS and network providers off the dialog is shown; otherwise the camera
        // animates to lastLocation at zoom 16, or nothing happens when no fix is known yet.
        if (view.getId() == R.id.my_location) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                showGpsDisabledDialog();
            } else {
                if (lastLocation != null) {
                    LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    MapHelper.moveCamera(map, true, latLng, 16);
                }
            }
        } else if (view.getId() == R.id.confirm) {
            // The result is the camera's center, not the device position, and only latitude and
            // longitude are set.
            PickedLocation location = new PickedLocation();
            location.setLat(map.getCameraPosition().target.latitude);
            location.setLng(map.getCameraPosition().target.longitude);
            setResult(RESULT_OK, new Intent().putExtra("PICKED_LOCATION", location));
            finish();
        } else if (view.getId() == R.id.close) {
            hideResults();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before applyWindowInsets and setupViews, which both use it, and
        // cameraPosition is read before the map can become ready.
        binding = ListScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyWindowInsets();
        cameraPosition = getIntent().getParcelableExtra("CAMERA_POSITION");
        setupViews();
        setupLocationServices();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix moves the camera, at zoom 17; later fixes just update lastLocation.
        if (lastLocation == null) {
            MapHelper.moveCamera(map, true, new LatLng(location.getLatitude(), location.getLongitude()), 17);
        }
        lastLocation = location;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // The style comes from a raw resource, and the built-in map controls are turned off,
        // including the my-location button, whose job the layout's own my_location view does.
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json);
        map.setMapStyle(style);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        enableMyLocation();
        // Both branches move the camera without animation to zoom 16, the first to a fixed default
        // and the second to the target passed in.
        if (cameraPosition == null) {
            // Default camera target when none was passed in.
            cameraPosition = new LatLng(38.0741618, 46.2942769);
            MapHelper.moveCamera(map, false, new LatLng(cameraPosition.latitude, cameraPosition.longitude), 16);
        } else {
            MapHelper.moveCamera(map, false, new LatLng(cameraPosition.latitude, cameraPosition.longitude), 16);
        }
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the updates that onResume registers, so they run only while the activity is in the
        // foreground.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates are requested only once the fine location permission is held: the request in
        // setupLocationServices asks for it, and asking again here on every resume would bring the
        // prompt back after each answer.
        if (fusedLocationClient != null && locationCallback != null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PermissionRequest permissionRequest = new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionRequest.setOnGranted(new PermissionCallback() {
                @Override
                public void onResult(String[] permissions) {
                    // The null looper makes the client deliver results on the calling thread's
                    // looper, here the main thread.
                    fusedLocationClient.requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        null
                    );
                }
            });
            permissionRequest.setOnDenied(permissions -> showGpsPermissionDeniedFromActivity(permissions));
            permissionRequest.request(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * onPreExecute shows the progress bar, builds a "get_lat_lng" request and starts it through
     * RequestManager with this task as listener; doInBackground then calls searchLocation on that
     * request, and onPostExecute moves the camera.
     */
    private class PlaceDetailsTask extends AsyncTask<Object, Void, PickedLocation> implements RequestManager.RequestListener {

        private String placeId;

        private CityTourApi tracker;

        private PlaceDetailsTask(String placeId) {
            this.placeId = placeId;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            // Cancelling the error dialog closes the whole picker without setting a result.
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // A fresh task is needed because an AsyncTask can be executed only once.
            new PlaceDetailsTask(placeId).execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String responseBody, MessageDialog dialog) {
            // Cancelling the task means AsyncTask will not call onPostExecute; a 401 logs the user
            // out, and other errors show the retry and cancel dialog.
            cancel(true);
            if (!isFinishing()) {
                binding.progressBar.setVisibility(View.GONE);
                if (code == 401) {
                    CredentialManager.logout(LocationPickerActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected PickedLocation doInBackground(Object... objects) {
            return tracker.searchLocation(placeId);
        }

        @Override
        protected void onPostExecute(PickedLocation location) {
            super.onPostExecute(location);
            if (!isFinishing()) {
                hideResults();
                // Animates to the place at zoom 17 after the results panel closes; skipped when
                // the activity is finishing.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLng()), 17));
                binding.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
            tracker = new CityTourApi(getApplicationContext(), "get_lat_lng");
            RequestManager manager = RequestManager.with(LocationPickerActivity.this);
            manager.setRequest(tracker);
            manager.setListener(this);
            manager.start();
        }
    }

    /**
     * Works like PlaceDetailsTask but sends a "search_address" request with the query and shows
     * the returned list.
     */
    private class SearchAddressTask extends AsyncTask<Object, Void, List<PickedLocation>> implements RequestManager.RequestListener {

        private String query;

        private CityTourApi tracker;

        private SearchAddressTask(String query) {
            this.query = query;
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new SearchAddressTask(query).execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String responseBody, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                binding.progressBar.setVisibility(View.GONE);
                if (code == 401) {
                    CredentialManager.logout(LocationPickerActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        protected List<PickedLocation> doInBackground(Object... objects) {
            return tracker.searchLocations(query);
        }

        @Override
        protected void onPostExecute(List<PickedLocation> locations) {
            super.onPostExecute(locations);
            if (!isFinishing()) {
                // A null or empty result shows the empty view and hides the list without clearing
                // the adapter, and the panel opens either way.
                if (locations != null && locations.size() > 0) {
                    binding.list.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    adapter.setLocations(locations);
                    adapter.notifyDataSetChanged();
                } else {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.list.setVisibility(View.GONE);
                }
                showResults();
                binding.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
            // The request is built and started here, before doInBackground reads it through
            // tracker.
            tracker = new CityTourApi(getApplicationContext(), "search_address");
            RequestManager manager = RequestManager.with(LocationPickerActivity.this);
            manager.setRequest(tracker);
            manager.setListener(this);
            manager.start();
        }
    }
}
