/*
 * Runs a map screen that loads categories, then fetches businesses for the chosen subcategory
 * around the map's camera centre and puts one marker on the map for each. Tapping a marker fills a
 * slide-up card. onCreate builds the views, asks for the map and builds the location client, and
 * onStart connects that client. onMapReady installs the listeners, and the first camera-idle event
 * fetches categories; each idle event after that refetches businesses for the new centre. The
 * spinner listeners set selectedCategoryId and start fetches. Search results arrive in
 * onActivityResult and steer the spinners through selectedCategory and selectedBusiness, which the
 * listeners and refreshMarkers read and then clear.
 */
package features.city_tour.modules.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import app.data.remote.CityTourApi;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.RawIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.binding2.MainDrawerBinding;

import features.city_tour.model.Area;
import features.city_tour.model.Business;
import features.city_tour.model.Category;
import features.city_tour.model.MainData;
import features.city_tour.modules.business.BusinessActivity;
import features.city_tour.modules.my_business.create_business.CreateBusinessActivity;
import features.city_tour.modules.my_business.my_businesses.MyBusinessesActivity;
import features.city_tour.modules.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import lib.permissions.runtime.core.PermissionCallback;
import lib.permissions.runtime.core.request.PermissionRequest;

import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.MapHelper;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import shared.common.utils.KeyboardUtils;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;
import shared.core.AnimIds;
import lib.base.network.request.RequestManager;
import lib.base.network.request.RequestManager.RequestListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {

    /**
     * Passed to startActivityForResult for search and checked again in onActivityResult.
     */
    private final static int searchRequestCode = 10;
    private SharedPrefs appConfig;
    private ProfileStore appPreferences;
    private GoogleMap googleMap;
    /**
     * defaultLatLng is the fallback centre used when no fix or permission is available.
     * currentLatLng is the latest fix and stays null until one arrives.
     */
    private LatLng defaultLatLng, currentLatLng;
    /**
     * Set in initMap and cleared after the first centring in onConnected. Reconnects after
     * onStop/onStart therefore do not move the camera again.
     */
    private boolean centerOnNextLocation;
    /**
     * Rebuilt by each refreshMarkers call, one marker per entry of businesses, in the same order.
     */
    private List<Marker> markers;
    private Marker selectedMarker;
    private RequestOptions largeImageOptions, smallImageOptions;
    private ArrayAdapter<String> categoryAdapter, subCategoryAdapter;
    /**
     * selectedCategoryId holds a subcategory id: it is sent to the API and matched against
     * sub_categories. selectedBusinessId comes from a marker tag or a search result.
     */
    private int selectedCategoryId, selectedBusinessId;
    private LocationManager locationManager;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Pending search choice. The category listener reads it to pick the subcategory, and
     * selectSubCategoryByName clears it.
     */
    private Category selectedCategory;
    /**
     * Pending search choice. While it is set, subcategory selection does not fetch.
     * showSelectedBusiness clears it once the markers are drawn.
     */
    private Business selectedBusiness;
    /**
     * Replaced by each MainDataTask. It stays null until the first load, so the list button does
     * nothing before then.
     */
    private List<Business> businesses;
    private List<Category> categories;
    private MainDrawerBinding binding;

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // The tag is the boxed business id set in refreshMarkers, so toString and parseInt give
        // back the int.
        selectedBusinessId = Integer.parseInt(marker.getTag().toString());
        for (Business business : businesses) {
            if (business.getId() == selectedBusinessId) {
                // Puts the previously selected marker back to the default icon, so only one marker
                // is highlighted.
                if (selectedMarker != null)
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(DrawableIds.defaultIcon));
                marker.setIcon(BitmapDescriptorFactory.fromResource(DrawableIds.selectedIcon));
                binding.businessName.setText(business.getName());
                binding.businessText.setText(business.getText());
                Glide.with(this)
                        .load(getSelectedSubCategoryIcon())
                        .apply(smallImageOptions)
                        .into(binding.subCategoryIcon);
                Glide.with(this)
                        .load(business.getImage())
                        .apply(largeImageOptions)
                        .into(binding.businessImage);
                // The animation runs only when the card is hidden; with the card already shown,
                // its content is simply replaced.
                if (binding.businessCard.getVisibility() == View.GONE) {
                    binding.businessCard.startAnimation(AnimationUtils.loadAnimation
                            (this, AnimIds.slideUp));
                    binding.businessCard.setVisibility(View.VISIBLE);
                }
                selectedMarker = marker;
                // Returning true consumes the tap, so the map skips its default centring and info
                // window.
                return true;
            }
        }

        // No business matched the tag, so the map's default marker handling applies.
        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // With no location client, the screen falls back to the default centre at zoom 15.
        MapHelper.moveCamera(googleMap, false, defaultLatLng, 15);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, RawIds.mapStyleId));
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The camera-idle listener is what starts the first data load. The map's initial settle
        // triggers the categories fetch.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        requestLocationPermission();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the fix; the camera moves to it when the locate button is pressed.
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onCameraIdle() {
        // Until categories exist, idle events fetch categories. After that, each pan, for example
        // to a new centre, fetches businesses around googleMap's target for the current
        // subcategory.
        if (categories != null)
            new MainDataTask(googleMap.getCameraPosition().target).execute();
        else new CategoriesTask().execute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Both the fine and the coarse permission must be held to skip the request. If either one
        // is missing, fine location is requested, and the granted callback repeats the else branch
        // below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                (this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionRequest permissionStep = new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionStep.setOnGranted(new PermissionCallback() {
                @Override
                public void onResult(String[] permission) {
                    // Centres only once per activity: on the last known fix if there is one,
                    // otherwise on the default point, both at zoom 15.
                    if (centerOnNextLocation) {
                        Location location = LocationServices.FusedLocationApi
                                .getLastLocation(apiClient);
                        if (location != null) {
                            currentLatLng = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            MapHelper.moveCamera(googleMap, false, currentLatLng, 15);
                        } else {
                            MapHelper.moveCamera(googleMap, false, defaultLatLng, 15);
                        }
                        centerOnNextLocation = false;
                    }
                    // Updates arrive at the rate set in initMap and only refresh currentLatLng.
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            apiClient, locationRequest, MainActivity.this);
                }
            });
            permissionStep.setOnDenied(permission -> onLocationPermissionDenied(permission));
            permissionStep.request(this);
        } else {
            if (centerOnNextLocation) {
                Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (location != null) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapHelper.moveCamera(googleMap, false, currentLatLng, 15);
                } else {
                    MapHelper.moveCamera(googleMap, false, defaultLatLng, 15);
                }
                centerOnNextLocation = false;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    apiClient, locationRequest, this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.drawerOpenId) {
            binding.drawer.openDrawer(Gravity.RIGHT);
        } else if (view.getId() == ViewIds.backId)
            finish();
        else if (view.getId() == ViewIds.searchId) {
            Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
            startActivityForResult(searchIntent, searchRequestCode);
        } else if (view.getId() == ViewIds.categoryContainerId)
            binding.categorySpinner.performClick();
        else if (view.getId() == ViewIds.subCategoryContainerId)
            binding.subCategorySpinner.performClick();
        else if (view.getId() == ViewIds.businessListId && businesses != null) {
            BusinessListDialog dialog = new BusinessListDialog(this, businesses,
                    getSelectedSubCategoryIcon());
            dialog.show();
        } else if (view.getId() == ViewIds.businessDetailsId)
            BusinessActivity.start(this, selectedBusinessId);
        else if (view.getId() == ViewIds.locateId) {
            // If either the GPS or the network provider is on, the camera animates to the last fix
            // at zoom 16, and only when a fix exists. If both are off, Play services is asked to
            // check the location settings, and setAlwaysShow makes it offer the enable prompt.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (currentLatLng != null)
                    MapHelper.moveCamera(googleMap, true, currentLatLng, 16);
            } else {
                LocationSettingsRequest.Builder locationBuilder = new LocationSettingsRequest.Builder
                        ().addLocationRequest(locationRequest).setAlwaysShow(true);
                LocationServices.SettingsApi.checkLocationSettings(apiClient, locationBuilder.build())
                        .setResultCallback(result -> handleLocationSettingsResult(result));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainDrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must come after setContentView, because it adjusts the bound header and menu layout
        // params.
        applyTransparentStatusBar();
        appConfig = new SharedPrefs(this);
        appPreferences = new ProfileStore(this);
        // Two Glide presets: 512px for the card photo with a large placeholder, and 128px for the
        // subcategory icon with the default marker icon as placeholder.
        largeImageOptions = new RequestOptions().override(512, 512)
                .placeholder(DrawableIds.placeholderLarge).centerCrop();
        smallImageOptions = new RequestOptions().override(128, 128)
                .placeholder(DrawableIds.defaultIcon).centerCrop();
        initMap();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks permission on each resume. Updates restart here only if the client is already
        // connected; otherwise onConnected starts them.
        PermissionRequest permissionStep = new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionStep.setOnGranted(new PermissionCallback() {
            @Override
            public void onResult(String[] permission) {
                if (apiClient.isConnected())
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            apiClient, locationRequest, MainActivity.this
                    );
            }
        });
        permissionStep.setOnDenied(permission -> onResumePermissionDenied(permission));
        permissionStep.request(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are stopped while paused, so onResume must start them again.
        if (apiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect is asynchronous; onConnected or onConnectionFailed reports the outcome.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        apiClient.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == searchRequestCode && resultCode == RESULT_OK) {
            // The extras are checked in a fixed order: area, then category, then business. Only
            // the first key found is handled.
            if (data.getExtras().containsKey("AREA")) {
                Area area = (Area) data.getSerializableExtra("AREA");
                MapHelper.moveCamera(googleMap, false, new LatLng
                        (area.getLat(), area.getLng()), 15);
            } else if (data.getExtras().containsKey("CATEGORY")) {
                // Selecting the parent category repopulates the subcategory spinner. The listener
                // then selects this subcategory by name, which clears selectedCategory again.
                selectedCategory = (Category) data.getSerializableExtra("CATEGORY");
                selectedCategoryId = selectedCategory.getId();
                selectCategoryByName(selectedCategory.getParent_name());
                new MainDataTask(googleMap.getCameraPosition().target).execute();
            } else if (data.getExtras().containsKey("BUSINESS")) {
                selectedBusiness = (Business) data.getSerializableExtra("BUSINESS");
                selectedBusinessId = selectedBusiness.getId();
                // The parent category is reselected only when the business lies in another
                // subcategory. The animated camera move then ends in an idle event that reloads
                // the markers, and refreshMarkers highlights this business.
                if (selectedBusiness.getCategory_id() != selectedCategoryId) {
                    selectedCategoryId = selectedBusiness.getCategory_id();
                    selectCategoryByName(selectedBusiness.getParent_name());
                }
                MapHelper.moveCamera(googleMap, true, new LatLng(selectedBusiness.getLat(),
                        selectedBusiness.getLng()), 15);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        if (binding.drawer.isDrawerOpen(Gravity.RIGHT)) {
            binding.drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    private void applyTransparentStatusBar() {
        // A translucent status bar lets the layout draw under it, so the header and menu are
        // pushed down by the status bar height to stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams)
                    binding.header.getLayoutParams();
            headerParams.topMargin += KeyboardUtils.getStatusBarHeight(this);
            binding.header.setLayoutParams(headerParams);
            LinearLayoutCompat.LayoutParams menuParams = (LinearLayoutCompat.LayoutParams)
                    binding.menu.root.getLayoutParams();
            menuParams.topMargin += KeyboardUtils.getStatusBarHeight(this);
            binding.menu.root.setLayoutParams(menuParams);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = getWindow();
            // Clears only the light-status-bar flag and keeps the other visibility bits, so the
            // status bar icons are drawn light.
            w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
                    & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    private void requestLocationPermission() {
        PermissionRequest permissionStep = new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionStep.setOnGranted(new PermissionCallback() {
            @Override
            public void onResult(String[] permission) {
                // With permission, the map shows its own location layer; the my-location button
                // was disabled in onMapReady.
                googleMap.setMyLocationEnabled(true);
            }
        });
        permissionStep.setOnDenied(permission -> onMapPermissionDenied(permission));
        permissionStep.request(this);
    }

    private void showSelectedBusiness() {
        // Finds the marker whose tag equals the pending business id and highlights it in the same
        // way as onMarkerClick.
        for (Marker marker : markers) {
            if (Integer.parseInt(marker.getTag().toString()) == selectedBusiness.getId()) {
                if (selectedMarker != null)
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(DrawableIds.defaultIcon));
                marker.setIcon(BitmapDescriptorFactory.fromResource(DrawableIds.selectedIcon));
                binding.businessName.setText(selectedBusiness.getName());
                binding.businessText.setText(selectedBusiness.getText());
                Glide.with(this)
                        .load(getSelectedSubCategoryIcon())
                        .apply(smallImageOptions)
                        .into(binding.subCategoryIcon);
                Glide.with(this)
                        .load(selectedBusiness.getImage())
                        .apply(largeImageOptions)
                        .into(binding.businessImage);
                if (binding.businessCard.getVisibility() == View.GONE) {
                    binding.businessCard.startAnimation(AnimationUtils.loadAnimation
                            (this, AnimIds.slideUp));
                    binding.businessCard.setVisibility(View.VISIBLE);
                }
                selectedMarker = marker;
            }
        }
        // Clearing the pending business lets later subcategory selections fetch again.
        selectedBusiness = null;
    }

    private List<String> getCategoryNames() {
        List<String> categoryNames = new ArrayList<>();
        for (Category category : categories)
            categoryNames.add(category.getName());
        return categoryNames;
    }

    /**
     * Returns an empty list when no top-level category has the given id.
     */
    private List<String> getSubCategoryNames(int categoryId) {
        List<String> subCategoryNames = new ArrayList<>();
        for (Category category : categories) {
            if (category.getId() == categoryId) {
                for (Category subCategory : category.getSub_categories())
                    subCategoryNames.add(subCategory.getName());
            }
        }
        return subCategoryNames;
    }

    /**
     * Searches the subcategories of every category for selectedCategoryId and returns null when
     * none matches, for example before any selection.
     */
    private String getSelectedSubCategoryIcon() {
        for (Category category : categories) {
            for (Category subCategory : category.getSub_categories()) {
                if (subCategory.getId() == selectedCategoryId)
                    return subCategory.getIcon();
            }
        }
        return null;
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.mapFragmentId);
        mapFragment.getMapAsync(this);
        centerOnNextLocation = true;
        // Uses the stored city coordinates; a stored value of 0 is treated as unset, and that
        // coordinate falls back to a fixed constant.
        defaultLatLng = new LatLng
                (appPreferences.getCityLat() != 0 ? appPreferences.getCityLat() : 38.0741618,
                        appPreferences.getCityLng() != 0 ? appPreferences.getCityLng() : 46.2942769);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationRequest = new LocationRequest();
        // Asks for high-accuracy fixes every 2 s, and accepts them as often as every 1 s.
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        GoogleApiClient.Builder apiClientBuilder =
                new GoogleApiClient.Builder(this).addApi(LocationServices.API);
        apiClientBuilder.addConnectionCallbacks(this);
        apiClientBuilder.addOnConnectionFailedListener(this);
        // The client is only built here; onStart connects it and onStop disconnects it.
        apiClient = apiClientBuilder.build();
    }

    /**
     * A null name leaves the spinner as it is. The spinner calls no listener for the position it
     * already shows, so the listener is run here for it.
     */
    private void selectCategoryByName(String categoryName) {
        // categorySelectedListener must already exist here; it does, because it is a field
        // initialiser.
        if (categoryName != null) {
            int position = categoryAdapter.getPosition(categoryName);
            if (position == binding.categorySpinner.getSelectedItemPosition())
                categorySelectedListener.onItemSelected(binding.categorySpinner, null, position, position);
            else
                binding.categorySpinner.setSelection(position);
        }
    }

    private void selectSubCategoryByName(String subCategoryName) {
        if (subCategoryName != null) {
            int position = subCategoryAdapter.getPosition(subCategoryName);
            binding.subCategorySpinner.setSelection(position);
        }
        // The pending category has now been applied, so it is cleared, and later category changes
        // do not reselect it.
        if (selectedCategory != null)
            selectedCategory = null;
    }

    private void setupViews() {
        bindMenuClickListeners();
        // Both adapters start empty. The category adapter is attached to its spinner only once
        // categories arrive.
        categoryAdapter = new ArrayAdapter<>(this, LayoutIds.spinnerItemId);
        categoryAdapter.setDropDownViewResource(LayoutIds.spinnerDropDownItemId);
        binding.categorySpinner.setOnItemSelectedListener(categorySelectedListener);
        subCategoryAdapter = new ArrayAdapter<>(this, LayoutIds.spinnerItemId);
        subCategoryAdapter.setDropDownViewResource(LayoutIds.spinnerDropDownItemId);
        binding.subCategorySpinner.setOnItemSelectedListener(subCategorySelectedListener);
        binding.drawerButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);
        binding.categoryContainer.setOnClickListener(this);
        binding.subCategoryContainer.setOnClickListener(this);
        binding.businessListCard.setOnClickListener(this);
        binding.businessCard.setOnClickListener(this);
        binding.locateButton.setOnClickListener(this);
    }

    private void bindMenuClickListeners() {
        binding.menu.createBusinessItem.setOnClickListener(menuClickListener);
        binding.menu.myBusinessesItem.setOnClickListener(menuClickListener);
        binding.menu.supportCallItem.setOnClickListener(menuClickListener);
        binding.menu.rulesItem.setOnClickListener(menuClickListener);
    }

    private void populateCategorySpinner() {
        categoryAdapter.addAll(getCategoryNames());
        binding.categorySpinner.setAdapter(categoryAdapter);
        // The category panel stays hidden until categories are loaded. Attaching the adapter makes
        // the spinner report its first item, which fills the subcategories and, through their
        // listener, starts the first business fetch.
        binding.categoryPanel.setVisibility(View.VISIBLE);
    }

    private void onLocationPermissionDenied(String[] permission) {
        MapHelper.moveCamera(googleMap, false, defaultLatLng, 15);
        Toast.makeText(this, getString(StringIds.permissionDeniedId),
                Toast.LENGTH_SHORT).show();
    }

    private void onResumePermissionDenied(String[] permission) {
        Toast.makeText(this, getString(StringIds.permissionDeniedId),
                Toast.LENGTH_SHORT).show();
    }

    private void onMapPermissionDenied(String[] permission) {
        Toast.makeText(this, getString(StringIds.permissionDeniedId),
                Toast.LENGTH_SHORT).show();
    }

    private void onMenuClick(View view) {
        if (view.getId() == ViewIds.createBusinessId) {
            startActivity(new Intent(this, CreateBusinessActivity.class));
        } else if (view.getId() == ViewIds.myBusinessesId) {
            startActivity(new Intent(this, MyBusinessesActivity.class));
        } else if (view.getId() == ViewIds.supportCallId) {
            // Dials the stored support number; with nothing stored, the URI is just the tel:
            // scheme.
            startActivity(new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + appConfig
                            .getString("SUPPORT_PHONE", ""))));
        } else if (view.getId() == ViewIds.rulesId) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "https://citytour.example/rules.html")
                    .putExtra("SHOW_MDADE", false));
        }
    }

    private void refreshMarkers() {
        // clear removes every marker, so selectedMarker is reset and the card hidden, because they
        // refer to a marker that no longer exists.
        googleMap.clear();
        selectedMarker = null;
        if (binding.businessCard.getVisibility() == View.VISIBLE) {
            binding.businessCard.clearAnimation();
            binding.businessCard.setVisibility(View.GONE);
        }
        markers = new ArrayList<>();
        for (Business business : businesses) {
            Marker marker = MapHelper.addIconMarker(googleMap, new LatLng
                    (business.getLat(), business.getLng()), 0, DrawableIds.defaultIcon);
            // the tag carries the business id, read back when a marker is clicked
            marker.setTag(business.getId());
            markers.add(marker);
        }
        // A pending search result is highlighted only after its marker has been created.
        if (selectedBusiness != null)
            showSelectedBusiness();
    }

    private void handleLocationSettingsResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        switch (status.getStatusCode()) {
            // Only RESOLUTION_REQUIRED is acted on, by showing the system dialog to enable
            // location; other status codes are ignored.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(MainActivity.this, 22);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private final AdapterView.OnItemSelectedListener categorySelectedListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                    subCategoryAdapter.clear();
                    // Position indexes categories directly, because the spinner was filled from
                    // getCategoryNames in list order. Resetting the adapter makes the subcategory
                    // spinner report a selection again.
                    subCategoryAdapter.addAll(getSubCategoryNames(categories.get(position).getId()));
                    binding.subCategorySpinner.setAdapter(subCategoryAdapter);

                    // A pending business takes precedence over a pending category when choosing
                    // which subcategory to select.
                    if (selectedBusiness != null)
                        selectSubCategoryByName(selectedBusiness.getCategory_name());
                    else if (selectedCategory != null)
                        selectSubCategoryByName(selectedCategory.getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };

    private final AdapterView.OnItemSelectedListener subCategorySelectedListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                    // Skipped while a search business is pending. That keeps the business's
                    // subcategory id, and the camera move it caused does the fetch.
                    if (selectedBusiness == null) {
                        int categoryIndex = binding.categorySpinner.getSelectedItemPosition();
                        Category category = categories.get(categoryIndex);
                        // Position indexes the sub_categories of the chosen category, in the same
                        // order getSubCategoryNames used to fill the spinner.
                        selectedCategoryId = category.getSub_categories().get(position).getId();
                        new MainDataTask(googleMap.getCameraPosition().target).execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };

    /**
     * Fetches the businesses around one map point for the subcategory current when it runs, and
     * redraws the markers. Errors come back through the RequestListener callbacks, where the user
     * can retry or leave.
     */
    private class MainDataTask
            extends AsyncTask<Object, Void, MainData>
            implements RequestListener {

        private CityTourApi api;
        private LatLng location;

        private MainDataTask(LatLng location) {
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.loadingProgress.setVisibility(View.VISIBLE);
            // The request is registered with RequestManager before doInBackground runs, so its
            // failures reach onError below.
            api = new CityTourApi(getApplicationContext(), "main");
            RequestManager manager = RequestManager.with(MainActivity.this);
            manager.setRequest(api);
            manager.setListener(this);
            manager.start();
        }

        @Override
        protected MainData doInBackground(Object... params) {
            // selectedCategoryId is read when the background work runs, not when the task was
            // created.
            return api.getMainData(location.latitude, location.longitude, selectedCategoryId);
        }

        @Override
        protected void onPostExecute(MainData mainData) {
            super.onPostExecute(mainData);
            if (!isFinishing()) {
                // The whole business list is replaced, and refreshMarkers rebuilds every marker
                // from it.
                businesses = mainData.getBussiness();
                refreshMarkers();
                binding.loadingProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e, int code, String message,
                            String url, MessageDialog errorDialog) {
            // Cancelling means AsyncTask skips onPostExecute, so no half-loaded result is applied.
            cancel(true);
            if (!isFinishing()) {
                binding.loadingProgress.setVisibility(View.GONE);
                // A 401 logs the user out; any other error shows the dialog with retry and cancel.
                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else errorDialog.show();
            }
        }

        @Override
        public void onCancel(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // Cancelling the error dialog leaves the whole screen.
            finish();
        }

        @Override
        public void onRetry(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // An AsyncTask runs only once, so a retry builds a new task for the same point.
            new MainDataTask(location).execute();
        }
    }

    /**
     * Loads the category tree once. After it succeeds, categories is non-null, and camera-idle
     * events fetch businesses instead.
     */
    private class CategoriesTask
            extends AsyncTask<Object, Void, List<Category>>
            implements RequestListener {

        private LoadingDialog dialog;
        private CityTourApi api;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A loading dialog covers the screen while categories load, unlike the small progress
            // view used for business fetches.
            dialog = new LoadingDialog(MainActivity.this, false);
            dialog.show();
            api = new CityTourApi(getApplicationContext(), "cats");
            RequestManager manager = RequestManager.with(MainActivity.this);
            manager.setRequest(api);
            manager.setListener(this);
            manager.start();
        }

        @Override
        protected List<Category> doInBackground(Object... params) {
            return api.getCategories();
        }

        @Override
        protected void onPostExecute(List<Category> result) {
            super.onPostExecute(result);
            // Categories must be stored before the spinner is filled, because its listener indexes
            // into them.
            categories = result;
            populateCategorySpinner();
            dialog.dismiss();
        }

        @Override
        public void onError(Exception e, int code, String message,
                            String url, MessageDialog errorDialog) {
            cancel(true);
            if (!isFinishing()) {
                dialog.dismiss();
                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else errorDialog.show();
            }
        }

        @Override
        public void onCancel(MessageDialog errorDialog) {
            errorDialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog errorDialog) {
            errorDialog.dismiss();
            // Retrying builds a fresh task and shows a new loading dialog.
            new CategoriesTask().execute();
        }
    }

    /**
     * One listener serves all four drawer menu items, and onMenuClick dispatches on the view id.
     */
    private final View.OnClickListener menuClickListener = view -> onMenuClick(view);
}
