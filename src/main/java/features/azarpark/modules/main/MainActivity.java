/*
 * Runs the main map screen. Once the map is ready, it loads the profile and city, then either
 * opens the current-park screen or loads stations and active parks for cityId. It draws one marker
 * per station, in the same order as the carousel. Carousel scrolls, marker taps and search picks
 * all select a station by that shared position, and onScrollEnd moves the camera and swaps marker
 * icons. The location client connects in onStart and disconnects in onStop, keeping lastLatLng
 * current. Each server call is an AsyncTask that is also its RequestManager's listener: it logs
 * out on code 401 and otherwise shows the retry dialog.
 */
package features.azarpark.modules.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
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
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import features.azarpark.model.ActivePark;
import features.azarpark.model.Car;
import features.azarpark.model.IncreaseCreditInfo;
import features.azarpark.model.MainData;
import features.azarpark.model.SplashData;
import features.azarpark.model.Station;
import features.azarpark.modules.car_management.CarManagementActivity;
import features.azarpark.modules.current_park.CurrentParkActivity;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.free_parks.FreeParksActivity;
import features.azarpark.modules.park.ParkActivity;
import features.azarpark.modules.parks.ParksActivity;
import features.azarpark.modules.plaque_charging_record.PlaqueChargingRecordActivity;
import features.azarpark.modules.stop_park.StopParkActivity;
import features.azarpark.modules.subscription_plan.SubscriptionPlanActivity;

import parking.app.R;
import app.adapters.ActiveParkAdapter;
import app.adapters.CityAdapter;
import app.adapters.StationAdapter;
import app.network.api.ParkingApiClient;
import app.park.sheet.CarSelectSheet;

import lib.base.network.request.RequestManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.permissions.runtime.core.PermissionCallback;
import lib.permissions.runtime.core.request.PermissionRequest;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import shared.common.model.City;
import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.BitmapUtils;
import shared.common.utils.CredentialManager;
import shared.common.utils.KeyboardUtils;
import shared.common.utils.MapHelper;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import shared.common.utils.ShowcaseBuilder;
import shared.common.utils.ToastBuilder;
import shared.common.utils.browser.CustomTabLauncher;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

/**
 * The activity registers itself as the listener for views, both adapters, the location client's
 * connection and updates, the map and its markers, so every callback below runs on this one
 * instance and shares its fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ActiveParkAdapter.ActiveParkListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener, StationAdapter.StationListener, CityAdapter.CityListener {
    /**
     * Uses the default locale's grouping, so a balance of 1234567 is shown as "1,234,567" in an
     * English locale before the currency suffix is appended.
     */
    private NumberFormat numberFormat;
    /**
     * Posts the delayed UI steps that follow a city list load or a city change. It is created in
     * onCreate, on the main thread.
     */
    private Handler handler;
    /**
     * Holds the stored name, both credit values and the current city's id, name and coordinates.
     * LoadSplashTask and ChangeCityTask write to it, and the drawer and default camera position
     * read from it.
     */
    private ProfileStore session;
    /**
     * Read only for the support phone number when the support menu item is tapped.
     */
    private SharedPrefs config;

    private int cityId;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    private GoogleMap map;
    /**
     * Latest known position of the device. It stays null until onConnected finds a last location
     * or onLocationChanged delivers a fix, and every camera move that uses it falls back to
     * defaultLatLng while it is null.
     */
    private LatLng lastLatLng;
    /**
     * City center used when no device position is known. It starts from the stored city and is
     * replaced by the splash data's city or by ChangeCityTask.
     */
    private LatLng defaultLatLng;
    /**
     * Adapter behind the carousel. It is given both the active parks and carouselStations, so its
     * item count can exceed the number of stations.
     */
    private ActiveParkAdapter stationAdapter;
    /**
     * Adapter behind the search results list. It shows either the full stations list or the
     * filtered subset from searchWatcher.
     */
    private StationAdapter searchAdapter;
    /**
     * Set true in initLocationServices and cleared in onConnected after one read of the last known
     * location. Later reconnects therefore go straight to requesting updates.
     */
    private boolean firstLocation;
    /**
     * Stations in the order the server returned them. Search filtering and the unfiltered search
     * list use this order.
     */
    private List<Station> stations;
    private List<ActivePark> activeParks;
    /**
     * Reversed copy of stations. Index i here is the same station as markers.get(i) and as the
     * marker tag i, which onScrollEnd, onMarkerClick and the station lookups all depend on.
     */
    private List<Station> carouselStations;
    private List<City> cities;
    /**
     * The marker currently drawn with the selected icon. It is always assigned together with
     * selectedStation, so its free count can be redrawn when the selection moves.
     */
    private Marker selectedMarker;
    private Station selectedStation;
    /**
     * True while the search card is open, or while a query is kept after a search pick.
     * onBackPressed and the search button use it to decide whether to close the search.
     */
    private boolean searchMode = false;
    /**
     * Rebuilt by bindStations on every load, in carouselStations order.
     */
    private List<Marker> markers;

    private DrawerLayout drawerLayout;
    private DiscreteScrollView stationCarousel;
    private AppCompatImageView searchIcon;
    private AppCompatEditText searchInput;
    private CardView searchCard;
    private LinearLayoutCompat emptySearchView;
    private RecyclerView searchResultsList;
    private AppCompatTextView nameText;
    private AppCompatTextView balanceText;
    private AppCompatTextView carsBalanceText;
    private View overlayView;
    private AppCompatTextView cityNameText;
    private AppCompatImageView trafficButton;
    private AppCompatImageView locationButton;
    private MaterialProgressBar progressBar;
    private RecyclerView cityList;
    private CityAdapter cityAdapter;
    private ExpandableLinearLayout cityPanel;
    private AppCompatImageView arrowImage;

    /**
     * Returns the search UI to its idle state. Clearing the text also fires searchWatcher with an
     * empty query, and the full list is assigned here explicitly as well. The keyboard is hidden
     * and searchMode is dropped last.
     */
    private void resetSearch() {
        searchInput.setText(null);
        searchCard.setVisibility(View.GONE);
        emptySearchView.setVisibility(View.GONE);
        searchResultsList.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.GONE);
        searchAdapter.setStations(stations);
        searchAdapter.notifyDataSetChanged();
        searchIcon.setImageResource(R.drawable.ic_search);
        KeyboardUtils.hideKeyboard(searchInput);
        searchMode = false;
    }

    /**
     * Lays content under a translucent status bar from KitKat on. The header's top margin is set
     * to the status bar height, and that height is added to the drawer's existing top padding.
     * Because the padding is added to what is already there, a second call would push the drawer
     * items down again. From Marshmallow on, the light-status-bar flag is cleared so the status
     * bar icons draw light.
     */
    private void applyWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            LinearLayoutCompat header = findViewById(R.id.main_header);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) header.getLayoutParams();
            params.topMargin = KeyboardUtils.getStatusBarHeight(this);
            header.setLayoutParams(params);

            LinearLayoutCompat drawerItems = findViewById(R.id.drawer_content);
            drawerItems.setPadding(drawerItems.getPaddingLeft(), drawerItems.getPaddingTop() + KeyboardUtils
                    .getStatusBarHeight(this), drawerItems.getPaddingRight(), drawerItems.getPaddingBottom());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Inflates the marker layout, picks the normal or selected pin, writes the free count as text
     * and renders the view to a bitmap. For example, free = 3 with isSelected = false gives the
     * normal pin labeled "3". A new bitmap is built on every call, including each selection
     * change.
     */
    private Bitmap createMarkerIcon(int free, boolean isSelected) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker, null);
        AppCompatImageView markerImage = view.findViewById(R.id.marker_image);
        markerImage.setImageResource(!isSelected ? R.drawable.ic_marker : R.drawable.ic_marker_selected);
        AppCompatTextView markerText = view.findViewById(R.id.marker_text);
        markerText.setText(String.valueOf(free));
        return BitmapUtils.getInstance().toBitmap(view);
    }

    /**
     * Turns on the map's own location layer only when both fine and coarse location are granted;
     * otherwise the layer is left as it is. It is called once, from onMapReady.
     */
    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * Asks for the map asynchronously, so onMapReady and the data loading it starts come later. It
     * sets up the location request and builds the location client without connecting it; onStart
     * does the connecting. Must run after session is created, because the default coordinates come
     * from it.
     */
    private void initLocationServices() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);

        firstLocation = true;
        // A stored coordinate of exactly zero counts as unset and falls back to the fixed
        // constant. Each axis is checked on its own, so a stored longitude can pair with the
        // constant latitude.
        double lat = session.getCityLat() != 0d ? session.getCityLat() : 38.0741618d;
        double lng = session.getCityLng() != 0d ? session.getCityLng() : 46.2942769d;
        defaultLatLng = new LatLng(lat, lng);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationRequest = new LocationRequest();
        // Updates are asked for every 2000 ms but may arrive as often as every 1000 ms, at high
        // accuracy.
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        googleApiClient = builder.build();
    }

    /**
     * Shared listener for every drawer item; setupMenu attaches it, and handleMenuClick dispatches
     * on the tapped view's id.
     */
    private View.OnClickListener menuClickListener = MainActivity.this::handleMenuClick;
    /**
     * Either of the two credit items opens credit management. Each other id opens its own screen,
     * web page, dialer or share chooser, and an id with no branch does nothing.
     */
    private void handleMenuClick(View v) {
        if (v.getId() == R.id.drawer_credit || v.getId() == R.id.drawer_credit_management) {
            startActivity(new Intent(this, CreditManagementActivity.class));
        } else if (v.getId() == R.id.drawer_city) {
            // The city list is fetched only once. After that, taps just toggle the panel; on the
            // first tap, LoadCitiesTask fills the list and then opens the panel.
            if (cities != null && cities.size() > 0) {
                cityPanel.toggle();
            } else {
                new LoadCitiesTask().execute();
            }
        } else if (v.getId() == R.id.drawer_stop_park) {
            startActivity(new Intent(this, StopParkActivity.class));
        } else if (v.getId() == R.id.drawer_subscription_plan) {
            startActivity(new Intent(this, SubscriptionPlanActivity.class));
        } else if (v.getId() == R.id.drawer_car_management) {
            startActivity(new Intent(this, CarManagementActivity.class));
        } else if (v.getId() == R.id.drawer_parks) {
            startActivity(new Intent(this, ParksActivity.class));
        } else if (v.getId() == R.id.drawer_plaque_charging_record) {
            startActivity(new Intent(this, PlaqueChargingRecordActivity.class));
        } else if (v.getId() == R.id.drawer_free_parks) {
            startActivity(new Intent(this, FreeParksActivity.class));
        } else if (v.getId() == R.id.drawer_guide) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "https://parking-app.example/how")
                    .putExtra("SHOW_MDADE", false));
        } else if (v.getId() == R.id.drawer_support) {
            // Dials the number stored under SUPPORT_PHONE, appended to the tel: scheme as is.
            startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" +
                    config.getString("SUPPORT_PHONE", null))));
        } else if (v.getId() == R.id.drawer_about) {
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "https://parking-app.example/about")
                    .putExtra("SHOW_MDADE", false));
        } else if (v.getId() == R.id.drawer_share) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
            builder.setChooserTitle("معرفی توقفیار به دوستان");
            builder.setType("text/plain");
            builder.setSubject(null);
            // The shared text ends with a store page address built from this app's package name.
            builder.setText("اپلیکیشن توقفیار را نصب کنید و خودروی خود را به آسانی هرچه تمام پارک کنید.\nدانلود از :\n" +
                    "https://cafebazaar.ir/app/" + getPackageName());
            builder.startChooser();
        } else if (v.getId() == R.id.drawer_terms) {
            // Unlike the guide and about pages, no second extra is passed here.
            startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                    .putExtra("URL", "http://parking-app.example/terms"));
        }
    }

    /**
     * Filters on every edit. A station is kept when its street name, old name or area contains the
     * typed text as a case-sensitive substring, and matches stay in the stations order. For
     * example, typing "Park" keeps a station whose area contains "Park" and drops one whose fields
     * only contain "park". Relies on stations having been set by LoadMainDataTask and on those
     * three fields being non-null.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.length() > 0) {
                List<Station> filtered = new ArrayList<>();
                for (Station station : stations) {
                    if (station.getStreet_name().contains(text) || station.getOld_name().contains(text)
                            || station.getArea().contains(text)) {
                        filtered.add(station);
                    }
                }
                // No match hides the list and shows the empty view, but leaves the adapter holding
                // the previous result.
                if (filtered.size() > 0) {
                    searchAdapter.setStations(filtered);
                    searchAdapter.notifyDataSetChanged();
                    searchResultsList.setVisibility(View.VISIBLE);
                    emptySearchView.setVisibility(View.GONE);
                } else {
                    searchResultsList.setVisibility(View.GONE);
                    emptySearchView.setVisibility(View.VISIBLE);
                }
            } else {
                searchAdapter.setStations(stations);
                searchAdapter.notifyDataSetChanged();
                searchResultsList.setVisibility(View.VISIBLE);
                emptySearchView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reacts only once the carousel settles on an item. Intermediate scroll callbacks are ignored,
     * so the camera moves at most once per gesture.
     */
    private DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> carouselListener =
            new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
        @Override
        public void onScrollEnd(RecyclerView.ViewHolder holder, int adapterPosition) {
            // The items after the stations are not stations: the camera goes back to the user's or the city's location
            if (adapterPosition == carouselStations.size() || (activeParks != null && activeParks.size() > 0
                    && adapterPosition == carouselStations.size() + 1)) {
                if (selectedMarker != null) {
                    // Only the icon is reset here; selectedMarker keeps its value, so the next
                    // station selection redraws that marker again harmlessly.
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                            createMarkerIcon(selectedStation.getFree_count(), false)));
                }
                if (lastLatLng != null) {
                    // Zoom 15 gives the wider view for the non-station items; a station is shown
                    // at zoom 16 below.
                    MapHelper.moveCamera(map, true, lastLatLng, 15);
                } else {
                    MapHelper.moveCamera(map, true, defaultLatLng, 15);
                }
            } else {
                Station station = carouselStations.get(adapterPosition);
                Marker marker = markers.get(adapterPosition);
                MapHelper.moveCamera(map, true, marker.getPosition(), 16);
                if (selectedMarker != null) {
                    // The previous pin is redrawn unselected before the new one is highlighted.
                    // This keeps at most one selected icon on the map.
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                            createMarkerIcon(selectedStation.getFree_count(), false)));
                }
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(station.getFree_count(), true)));
                selectedMarker = marker;
                selectedStation = station;
            }
        }
        @Override
        public void onScrollStart(RecyclerView.ViewHolder holder, int adapterPosition) { }
        @Override
        public void onScroll(float currentPosition, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder,
                      RecyclerView.ViewHolder newCurrent) { }
    };

    /**
     * Only the arrow reacts. It rotates forward just before the panel closes and back just before
     * it opens, with the other panel events left empty.
     */
    private ExpandableLayoutListener expandListener = new ExpandableLayoutListener() {
        @Override
        public void onAnimationStart() { }
        @Override
        public void onAnimationEnd() { }
        @Override
        public void onPreClose() {
            arrowImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_arrow_forward));
        }
        @Override
        public void onOpened() { }
        @Override
        public void onPreOpen() {
            arrowImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_arrow_back));
        }
        @Override
        public void onClosed() { }
    };

    /**
     * Shown for any denial of the location request; the denied permission names are not used.
     */
    private void onPermissionDenied(String[] permissions) {
        Toast.makeText(this, getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Used only when exactly one active park exists, so the stop request goes for that park's car.
     */
    private void confirmStopPark(List<ActivePark> activeParks, MessageDialog dialog) {
        dialog.dismiss();
        new StopParkTask(activeParks.get(0).getCar()).execute();
    }

    /**
     * Opens the payment page in a custom tab colored with the app's primary color, with the title
     * shown and the URL bar kept visible. NEW_TASK is added to the tab intent. The lambda handed
     * to CustomTabLauncher opens the same URI with a plain ACTION_VIEW intent whenever that
     * launcher calls it.
     */
    private void openCustomTab(String url) {
        CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
        tabBuilder.setShowTitle(true);
        tabBuilder.setUrlBarHidingEnabled(false);
        tabBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tabBuilder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = tabBuilder.build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomTabLauncher.launch(this, customTabsIntent, Uri.parse(url), (context, uri) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        });
    }

    /**
     * Only shows the card and overlay, swaps the icon to a close icon and sets searchMode. The
     * results list keeps whatever content it last had.
     */
    private void showSearch() {
        searchCard.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.ic_close);
        searchMode = true;
    }

    /**
     * Draws the markers and fills the carousel, menu and search list from the fields
     * LoadMainDataTask just set. It needs map to be non-null, which holds because loading starts
     * from onMapReady. The main content becomes visible only after the first successful bind.
     */
    private void bindStations() {
        cityNameText.setText("(" + session.getCityName() + ")");

        // A new list is built on every load, and its positions must stay aligned with
        // carouselStations. The previous load's markers are removed first.
        map.clear();
        selectedMarker = null;
        markers = new ArrayList<>();
        Marker marker;
        // Loop index i becomes both the marker's tag and its position in markers. For example,
        // with carouselStations [C, B, A], the marker for C gets tag 0 and sits at markers index
        // 0.
        for (int i = 0; i < carouselStations.size(); i++) {
            Station station = carouselStations.get(i);
            marker = MapHelper.addBitmapMarker(map, new LatLng(station.getLat(), station.getLng()),
                    0f, createMarkerIcon(station.getFree_count(), false));
            // The tag holds the marker's carousel position
            marker.setTag(i);
            markers.add(marker);
        }

        stationAdapter.setActiveParks(activeParks);
        stationAdapter.setStations(carouselStations);
        stationAdapter.notifyDataSetChanged();
        // Opens the carousel on its last adapter item. Any active-park or extra items beyond the
        // stations are counted by getItemCount.
        stationCarousel.scrollToPosition(stationAdapter.getItemCount() - 1);

        // Runs on every load, which refreshes the drawer text from session after LoadSplashTask
        // has updated it.
        setupMenu();

        searchAdapter.setStations(stations);
        searchAdapter.notifyDataSetChanged();

        findViewById(R.id.main_content).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the drawer header from session and attaches the shared menu listener to each item.
     * Each setOnClickListener replaces the previous listener, so repeated calls after city changes
     * leave a single listener per item.
     */
    private void setupMenu() {
        nameText.setText(session.getName());
        // For example, a credit of 50000 becomes "50,000" in an English locale, followed by the
        // currency suffix.
        balanceText.setText(numberFormat.format(session.getAzarParkCredit()) + " تومان");
        carsBalanceText.setText(numberFormat.format(session.getCarsCredit()) + " تومان");
        findViewById(R.id.drawer_credit).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_city).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_stop_park).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_credit_management).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_subscription_plan).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_car_management).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_parks).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_plaque_charging_record).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_free_parks).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_guide).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_support).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_about).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_share).setOnClickListener(menuClickListener);
        findViewById(R.id.drawer_terms).setOnClickListener(menuClickListener);
    }

    /**
     * Back closes things in order: first the right-hand drawer, then an active search, and only
     * then the default behavior, which leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (searchMode) {
                resetSearch();
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Must run after setContentView, since every field is looked up by id. The city panel starts
     * collapsed with the arrow listener attached. The carousel gets 200 ms item transitions and
     * fling-to-slide above a threshold of 2500. The search list is a fixed-size vertical list. All
     * direct click targets route to onClick.
     */
    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        stationCarousel = findViewById(R.id.station_carousel);
        searchIcon = findViewById(R.id.search_icon);
        searchInput = findViewById(R.id.search_input);
        searchCard = findViewById(R.id.search_card);
        emptySearchView = findViewById(R.id.search_empty_view);
        searchResultsList = findViewById(R.id.search_results);
        nameText = findViewById(R.id.drawer_name);
        balanceText = findViewById(R.id.drawer_balance_text);
        carsBalanceText = findViewById(R.id.drawer_cars_balance_text);
        overlayView = findViewById(R.id.search_overlay);
        trafficButton = findViewById(R.id.traffic_button);
        cityNameText = findViewById(R.id.drawer_city_name);
        progressBar = findViewById(R.id.city_progress);
        cityList = findViewById(R.id.city_list);
        cityPanel = findViewById(R.id.city_panel);
        arrowImage = findViewById(R.id.city_arrow);
        locationButton = findViewById(R.id.location_button);
        cityPanel.setExpanded(false);
        cityPanel.setListener(expandListener);

        stationAdapter = new ActiveParkAdapter();
        stationAdapter.setListener(this);
        stationCarousel.setAdapter(stationAdapter);
        stationCarousel.setItemTransitionTimeMillis(200);
        stationCarousel.setSlideOnFling(true);
        stationCarousel.setSlideOnFlingThreshold(2500);
        stationCarousel.addScrollStateChangeListener(carouselListener);

        searchAdapter = new StationAdapter();
        searchAdapter.setListener(this);
        searchResultsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchResultsList.setHasFixedSize(true);
        searchResultsList.setAdapter(searchAdapter);

        trafficButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);
        locationButton.setOnClickListener(this);
        findViewById(R.id.menu_button).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
    }

    /**
     * Handles the top bar, search and map buttons. A tap on the box always shows the card when
     * search is off. The search button works as a toggle: it shows a hint when search is off and
     * closes the search when it is on. The overlay closes the search.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_button) {
            if (searchMode) {
                // Hides the keyboard before the drawer slides over the open search. searchMode is
                // left as is, so back still closes the search after the drawer.
                KeyboardUtils.hideKeyboard(searchInput);
            }
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v.getId() == R.id.search_input) {
            // onStationSelected can hide the card while searchMode stays true and the query
            // stays in the box. This check reopens the card on the next tap.
            if (!searchMode || searchCard.getVisibility() != View.VISIBLE) {
                showSearch();
            }
        } else if (v.getId() == R.id.search_button) {
            if (!searchMode) {
                ToastBuilder toast = ToastBuilder.create(this);
                toast.setMessage("نام خیابان را برای جستجو بنویسید.");
                toast.show();
            } else {
                resetSearch();
            }
        } else if (v.getId() == R.id.search_overlay) {
            resetSearch();
        } else if (v.getId() == R.id.traffic_button) {
            if (map != null) {
                // Traffic is flipped, then read back to tint the button, so the tint always
                // matches the map's actual state. Taps before onMapReady are ignored.
                map.setTrafficEnabled(!map.isTrafficEnabled());
                trafficButton.setColorFilter(ContextCompat.getColor(this, map.isTrafficEnabled() ? R.color.traffic_on : R.color.traffic_off));
            }
        } else if (v.getId() == R.id.location_button) {
            // Each tap asks for both location permissions again; the callbacks decide what happens
            // next.
            PermissionRequest permissionRequest = new PermissionRequest("android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION");
            permissionRequest.setOnGranted(new PermissionCallback() {
                @Override
                public void onResult(String[] permissions) {
                    // The settings dialog is requested only when both GPS and network providers
                    // are off. If either is on, the camera moves to the last fix instead.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                            !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
                        settingsBuilder.addLocationRequest(locationRequest);
                        // setAlwaysShow asks the settings API to show the dialog without the
                        // user's earlier choice suppressing it.
                        settingsBuilder.setAlwaysShow(true);
                        PendingResult<LocationSettingsResult> result =
                                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsBuilder.build());
                        result.setResultCallback(settingsResult -> {
                            Status status = settingsResult.getStatus();
                            // Only RESOLUTION_REQUIRED leads to the system dialog; success and
                            // other status codes end here with no action.
                            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    status.startResolutionForResult(MainActivity.this, 22);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Without a fix yet, the tap does nothing; the camera waits for the next
                        // press after onLocationChanged has stored one.
                        if (lastLatLng != null) {
                            MapHelper.moveCamera(map, true, lastLatLng, 16);
                        }
                    }
                }
            });
            permissionRequest.setOnDenied(permissions -> onPermissionDenied(permissions));
            permissionRequest.request(this);
        }
    }

    /**
     * The order matters. The layout must exist before insets are applied and views bound. session
     * must exist before initLocationServices reads the stored city coordinates. handler must exist
     * before any task posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyWindowInsets();
        session = new ProfileStore(this);
        config = new SharedPrefs(this);
        numberFormat = NumberFormat.getInstance();
        handler = new Handler();
        // cityId is read from session here and changed by the splash data's city and by
        // ChangeCityTask. LoadMainDataTask requests stations for this value.
        cityId = session.getCityId();
        initLocationServices();
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here pairs with disconnecting in onStop. onConnected then requests updates
        // and positions the camera.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing updates needs a connected client. If the client is not connected, no updates
        // were registered through it.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Refreshes the drawer's name and balances from session each time the screen returns. Updates
     * resume here only if the client is already connected; otherwise onConnected makes the same
     * request once the connection completes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nameText.setText(session.getName());
        balanceText.setText(numberFormat.format(session.getAzarParkCredit()) + " تومان");
        carsBalanceText.setText(numberFormat.format(session.getCarsCredit()) + " تومان");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * With exactly one active park, the confirm dialog is shown directly. Any other count,
     * including zero, goes through CarSelectSheet, where the chosen car gets the same confirmation
     * before StopParkTask runs.
     */
    @Override
    public void onActiveParksClicked(List<ActivePark> activeParks) {
        if (activeParks.size() == 1) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleText("درخواست اتمام پارک");
            dialog.setMessage("آیا از ثبت درخواست خروج برای خودروی خود مطمئن هستید؟");
            dialog.setPositiveButton("بله", d -> confirmStopPark(activeParks, d));
            dialog.setNegativeButton("خیر", Dialog::dismiss);
            dialog.show();
        } else {
            new CarSelectSheet(this, activeParks) {
                @Override
                public void onCarChosen(final Car car, final CarSelectSheet sheet) {
                    MessageDialog dialog = MessageDialog.create(MainActivity.this);
                    dialog.setTitleText("درخواست اتمام پارک");
                    dialog.setMessage("آیا از ثبت درخواست خروج برای خودروی خود مطمئن هستید؟");
                    dialog.setPositiveButton("بله", d -> {
                        d.dismiss();
                        new StopParkTask(car).execute();
                    });
                    dialog.setNegativeButton("خیر", Dialog::dismiss);
                    dialog.show();
                }
            }.show();
        }
    }

    /**
     * SpotNumberDialog collects a number, which is passed to ParkActivity under PRINTED_ID;
     * cancelling the dialog starts nothing.
     */
    @Override
    public void onAddParkClicked() {
        new SpotNumberDialog(this) {
            @Override
            public void onNumberEntered(int spotNumber) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, ParkActivity.class)
                        .putExtra("PRINTED_ID", spotNumber));
            }
        }.show();
    }

    @Override
    public void onConnectionSuspended(int i) { }

    /**
     * Without both permissions, no position is read and no updates are requested, so the camera
     * uses defaultLatLng. The move has no animation so the map opens directly at zoom 15.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last known location is read only on the first connection, and it may be null
            // right after the device's location is turned on.
            if (firstLocation) {
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (location != null) {
                    lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                firstLocation = false;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
        if (lastLatLng != null) {
            MapHelper.moveCamera(map, false, lastLatLng, 15);
        } else {
            MapHelper.moveCamera(map, false, defaultLatLng, 15);
        }
    }

    /**
     * A failed connection still places the camera on the city center so the map does not stay at
     * its initial view.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        MapHelper.moveCamera(map, false, defaultLatLng, 15);
    }

    /**
     * Styles the map from a raw resource, turns off the toolbar, tilt, rotation, indoor picker and
     * built-in location button, and routes marker taps here. Loading starts from this point, so
     * every later bindStations has a map to draw on.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnMarkerClickListener(this);
        enableMyLocation();
        new LoadSplashTask().execute();
    }

    /**
     * The tag is the carousel position set in bindStations, read back through toString. Scrolling
     * to a different position returns true so the map skips its own marker handling, and
     * onScrollEnd then does the camera move and icon swap. Tapping the marker that is already
     * current returns false, leaving the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int id = Integer.parseInt(marker.getTag().toString());
        if (stationCarousel.getCurrentItem() != id) {
            stationCarousel.smoothScrollToPosition(id);
            return true;
        }
        return false;
    }

    /**
     * Called from the search list. With a query in the box, only the card and overlay are hidden,
     * so searchMode and the text stay and a tap on the box reopens the same results. With an empty
     * box, the search is fully reset.
     */
    @Override
    public void onStationSelected(Station station) {
        if (map != null) {
            KeyboardUtils.hideKeyboard(searchInput);
            if (searchInput.length() > 0) {
                searchCard.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
            } else {
                resetSearch();
            }
            for (int i = 0; i < carouselStations.size(); i++) {
                Station picked = carouselStations.get(i);
                if (picked.getId() == station.getId()) {
                    // smoothScrollToPosition is only called for a different position, so the camera is moved here
                    // directly when the station is already current. A station missing from the
                    // carousel leaves the camera where it is.
                    if (stationCarousel.getCurrentItem() != i) {
                        stationCarousel.smoothScrollToPosition(i);
                    } else {
                        MapHelper.moveCamera(map, true, new LatLng(station.getLat(), station.getLng()), 16);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Goes to parking only when the station reports a free spot, passing its id as STATION_ID. A
     * count of zero or less shows a toast instead.
     */
    @Override
    public void onStationActionClicked(Station station) {
        if (station.getFree_count() > 0) {
            startActivity(new Intent(this, ParkActivity.class).putExtra("STATION_ID", station.getId()));
        } else {
            ToastBuilder toast = ToastBuilder.create(this);
            toast.setMessage("در این محدوده جایگاه خالی وجود ندارد.");
            toast.show();
        }
    }

    /**
     * Scrolls the carousel to each position whose id matches, when that position is not already
     * current. The loop does not stop at the first match.
     */
    @Override
    public void onStationClicked(Station station) {
        for (int i = 0; i < carouselStations.size(); i++) {
            Station picked = carouselStations.get(i);
            if (picked.getId() == station.getId()) {
                if (stationCarousel.getCurrentItem() != i) {
                    stationCarousel.smoothScrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void onCitySelected(City city) {
        // The selection takes effect only after the server accepts it in ChangeCityTask.
        new ChangeCityTask(city).execute();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the fix. The camera does not follow the user; it moves only on the location
        // button, on connect, or on a non-station carousel item.
        lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Fetches the user's name, balances, city and active-park flag. onPreExecute runs on the main
     * thread: it shows the loading dialog, then registers the client with RequestManager, with
     * this task as the listener for errors, retries and cancel. doInBackground runs the fetch on a
     * worker thread.
     */
    private class LoadSplashTask extends AsyncTask<Object, Void, SplashData> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient apiClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(MainActivity.this, false);
            progressDialog.show();

            apiClient = new ParkingApiClient(getApplicationContext(), "splash");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected SplashData doInBackground(Object... objects) {
            return apiClient.getSplashData();
        }

        @Override
        protected void onPostExecute(SplashData splash) {
            super.onPostExecute(splash);

            // Skips all UI work if the activity is already finishing, so no dialog or navigation
            // runs on a closing screen.
            if (!isFinishing()) {
                progressDialog.dismiss();
                session.setName(splash.getName());
                session.setAzarParkCredit(splash.getBalance());
                session.setCarsCredit(splash.getCars_balance());
                // The stored city, and the city the stations load for, are replaced only when the
                // server sends one.
                if (splash.getCity() != null) {
                    session.setCityId(splash.getCity().getId());
                    session.setCityName(splash.getCity().getName());
                    session.setCityLat(splash.getCity().getLat());
                    session.setCityLng(splash.getCity().getLng());
                    cityId = splash.getCity().getId();
                    defaultLatLng = new LatLng(splash.getCity().getLat(), splash.getCity().getLng());
                }

                // With an active park, this screen is replaced by the current-park screen.
                // Otherwise, the main data is loaded for the cityId that may have just been
                // updated above.
                if (splash.isActive_park()) {
                    startActivity(new Intent(getApplicationContext(), CurrentParkActivity.class));
                    finish();
                } else {
                    new LoadMainDataTask().execute();
                }
            }

        }

        /**
         * Cancelling the retry dialog closes the whole screen, since the map cannot load without
         * this data.
         */
        @Override
        public void onCancel(final MessageDialog dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(final MessageDialog dialog) {
            dialog.dismiss();
            // A fresh task is created because an AsyncTask instance can execute only once.
            new LoadSplashTask().execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String link, final MessageDialog dialog) {
            // Cancelling the task makes AsyncTask skip onPostExecute for this run, so a failed
            // fetch never reaches the result handling.
            cancel(true);

            if (!isFinishing()) {
                progressDialog.dismiss();

                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Fetches the active parks, stations and any debt or error message for the cityId current when
     * the worker thread reads it. It is started after the splash data and again after every city
     * change.
     */
    private class LoadMainDataTask extends AsyncTask<Object, Void, MainData> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient apiClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(MainActivity.this, false);
            progressDialog.show();

            apiClient = new ParkingApiClient(getApplicationContext(), "main");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected MainData doInBackground(Object... objects) {
            return apiClient.getMainData(cityId);
        }

        @Override
        protected void onPostExecute(final MainData mainData) {
            super.onPostExecute(mainData);

            // Both lists come from the same response. For example, a server order [A, B, C] stays
            // [A, B, C] for search while the carousel and markers get [C, B, A]. Binding happens
            // before the loading dialog closes.
            activeParks = mainData.getActive_parks();
            stations = mainData.getStations();
            carouselStations = new ArrayList<>(mainData.getStations());
            Collections.reverse(carouselStations);
            bindStations();

            progressDialog.dismiss();

            // The highlight on the location button is set to show only once.
            ShowcaseBuilder showcase = ShowcaseBuilder.create(MainActivity.this);
            showcase.showOnce();
            showcase.setTitle("موقعیت فعلی");
            showcase.setSubtitle("با کلیک بر روی این قسمت میتوانید موقعیت فعلی خود و جایگاه های نزدیک به خود را روی " +
                    "نقشه مشاهده کنید.");
            showcase.setCircleColor(Color.parseColor("#0fffffff"));
            showcase.show(locationButton);

            // A positive debt takes priority. The dialog offers online payment of exactly that
            // amount or later. Only without debt is a non-empty error message shown.
            if (mainData.getPay_needed() > 0) {
                MessageDialog dialog = MessageDialog.create(MainActivity.this);
                dialog.setIcon(R.drawable.ic_payment, R.color.debt_icon);
                dialog.setTitleText("پرداخت بدهی");
                dialog.setMessage(mainData.getPay_msg());
                dialog.setPositiveButton("پرداخت آنلاین", d -> payAndLoad(mainData, d));
                dialog.setNegativeButton("بعدا", Dialog::dismiss);
                dialog.show();
            } else if (mainData.getError_dialog() != null && mainData.getError_dialog().length() > 0) {
                MessageDialog dialog = MessageDialog.create(MainActivity.this);
                dialog.setMessage(mainData.getError_dialog());
                dialog.setNegativeButton("بازگشت", Dialog::dismiss);
                dialog.show();
            }
        }

        /**
         * Closes the dialog and asks the server for a payment page for the debt amount. Data is
         * not reloaded here.
         */
        private void payAndLoad(MainData mainData, MessageDialog dialog) {
            dialog.dismiss();
            new IncreaseCreditTask(mainData.getPay_needed()).execute();
        }

        @Override
        public void onCancel(final MessageDialog dialog) {
            dialog.dismiss();
            // Unlike the payment, stop and city tasks, cancelling here closes the whole screen.
            finish();
        }

        @Override
        public void onRetry(final MessageDialog dialog) {
            dialog.dismiss();
            new LoadMainDataTask().execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String link, final MessageDialog dialog) {
            cancel(true);

            if (!isFinishing()) {
                progressDialog.dismiss();

                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Requests a payment page for payAmount and opens the returned URL in a custom tab. Cancel
     * only closes the dialog and leaves the map screen as it is.
     */
    private class IncreaseCreditTask extends AsyncTask<Object, Void, IncreaseCreditInfo> implements RequestManager
            .RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient apiClient;
        private int payAmount;

        private IncreaseCreditTask(int payAmount) {
            this.payAmount = payAmount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(MainActivity.this, false);
            progressDialog.show();

            apiClient = new ParkingApiClient(getApplicationContext(), "increase_credit");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected IncreaseCreditInfo doInBackground(Object... objects) {
            return apiClient.getIncreaseCreditInfo(payAmount);
        }

        @Override
        protected void onPostExecute(IncreaseCreditInfo increaseCreditInfo) {
            super.onPostExecute(increaseCreditInfo);

            progressDialog.dismiss();

            openCustomTab(increaseCreditInfo.getUrl());
        }

        @Override
        public void onCancel(final MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(final MessageDialog dialog) {
            dialog.dismiss();
            // The retry keeps the same amount.
            new IncreaseCreditTask(payAmount).execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String link, final MessageDialog dialog) {
            cancel(true);

            if (!isFinishing()) {
                progressDialog.dismiss();

                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Sends a stop request for one car and confirms with a toast. The carousel's active parks are
     * not reloaded, so they keep their old state until the next main data load.
     */
    private class StopParkTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private ParkingApiClient apiClient;
        private Car car;

        private StopParkTask(Car car) {
            this.car = car;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(MainActivity.this, false);
            progressDialog.show();

            apiClient = new ParkingApiClient(getApplicationContext(), "stop_park");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            apiClient.requestStop(car);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // The application context is used for the toast, so the message does not depend on
            // this activity's window.
            ToastBuilder toast = ToastBuilder.create(getApplicationContext());
            toast.setMessage("درخواست خروج شما با موفقیت ثبت شد.");
            toast.show();
        }

        @Override
        public void onCancel(final MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(final MessageDialog dialog) {
            dialog.dismiss();
            new StopParkTask(car).execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String link, final MessageDialog dialog) {
            cancel(true);

            if (!isFinishing()) {
                progressDialog.dismiss();

                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Fetches the city list shown in the drawer. Only the small progress bar shows while it runs,
     * not a blocking dialog. On success, the list is cached in cities, so later drawer taps just
     * toggle the panel.
     */
    private class LoadCitiesTask extends AsyncTask<Object, Void, List<City>> implements RequestManager.RequestListener {
        private ParkingApiClient apiClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

            apiClient = new ParkingApiClient(getApplicationContext(), "get_cities");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<City> doInBackground(Object... objects) {
            return apiClient.getCities();
        }

        @Override
        protected void onPostExecute(List<City> result) {
            super.onPostExecute(result);

            cities = result;

            // The adapter is created with the current cityId, which it is given as its starting
            // selection.
            cityAdapter = new CityAdapter(cityId);
            cityAdapter.setCities(cities);
            cityAdapter.setListener(MainActivity.this);
            cityList.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
            cityList.setAdapter(cityAdapter);

            progressBar.setVisibility(View.GONE);

            // initLayout runs after the new adapter is attached so the expandable panel measures
            // the list it now holds. The 100 ms delay lets that layout pass happen before the
            // panel opens.
            cityPanel.initLayout();

            handler.postDelayed(() -> collapseCities(), 100);
        }

        /**
         * Opens the city panel that was just filled.
         */
        private void collapseCities() {
            cityPanel.expand();
        }

        @Override
        public void onCancel(final MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(final MessageDialog dialog) {
            dialog.dismiss();
            new LoadCitiesTask().execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String link, final MessageDialog dialog) {
            cancel(true);

            if (!isFinishing()) {
                progressBar.setVisibility(View.GONE);

                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Asks the server to set the profile's city. Only on success does it update the local state:
     * session, cityId, drawer label, the adapter's selection, the panel, the camera and the
     * station data. On failure, the previous city and data stay in place.
     */
    private class ChangeCityTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private City city;
        private ParkingApiClient apiClient;

        private ChangeCityTask(City city) {
            this.city = city;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

            apiClient = new ParkingApiClient(getApplicationContext(), "change_city");

            RequestManager requestManager = RequestManager.with(MainActivity.this);
            requestManager.setRequest(apiClient);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            apiClient.updateProfileCity(city.getId());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            // cityId is set before the delayed reload below, so LoadMainDataTask requests stations
            // for the new city.
            cityId = city.getId();
            session.setCityId(cityId);
            session.setCityName(city.getName());
            session.setCityLat(city.getLat());
            session.setCityLng(city.getLng());
            cityNameText.setText("(" + city.getName() + ")");

            cityAdapter.setSelectedCityId(cityId);
            cityAdapter.notifyDataSetChanged();

            cityPanel.collapse();

            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                // The drawer is closed 300 ms later, giving the panel's collapse time to start
                // first.
                handler.postDelayed(() -> closeDrawer(), 300);
            }

            defaultLatLng = new LatLng(city.getLat(), city.getLng());
            // The camera jumps to the new city center without animation, before the new stations
            // arrive.
            MapHelper.moveCamera(map, false, defaultLatLng, 15);

            // The reload is delayed by the same 300 ms as the drawer close. Its loading dialog
            // then appears after the drawer has begun to close.
            handler.postDelayed(() -> loadMainData(), 300);
        }

        private void closeDrawer() {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }

        private void loadMainData() {
            new LoadMainDataTask().execute();
        }

        @Override
        public void onCancel(final MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(final MessageDialog dialog) {
            dialog.dismiss();
            new ChangeCityTask(city).execute();
        }

        @Override
        public void onError(Exception e, int code, String message, String link, final MessageDialog dialog) {
            cancel(true);

            if (!isFinishing()) {
                progressBar.setVisibility(View.GONE);

                if (code == 401) {
                    CredentialManager.logout(MainActivity.this);
                } else {
                    dialog.show();
                }
            }
        }
    }
}
