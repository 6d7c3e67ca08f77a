/*
 * Robolectric tests for the parking map screen, run against the in-process stub server that
 * ParkTest provides. Each test first seeds the server's user through inherited helpers such as
 * user(), for example a balance or a debt, and only then calls openParkingMap(), because the map
 * reads that data when it opens. The tests then drive the map's parts, which are the station
 * carousel, the markers, the drawer, the search card, the city panel and the location button.
 * Afterwards they check the view state, the local ProfileStore, the intents the map started, or
 * the stub server's records.
 */
package features.azarpark.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ids.ViewIds;
import features.azarpark.ParkTest;
import features.iranapp.modules.account.InsertMobileActivity;
import features.azarpark.modules.car_management.CarManagementActivity;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.free_parks.FreeParksActivity;
import features.azarpark.modules.parks.ParksActivity;
import features.azarpark.modules.plaque_charging_record.PlaqueChargingRecordActivity;
import features.azarpark.modules.stop_park.StopParkActivity;
import features.azarpark.modules.subscription_plan.SubscriptionPlanActivity;
import parking.app.R;
import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import stubserver.StubServer;

/**
 * Uses the ParkTest helpers: PHONE, user(), openParkingMap() and the waiting and clicking
 * utilities.
 */
public class ParkingMapTest extends ParkTest {

    @Test
    public void homeOpensTheMapWithTheCityStationsAndMarkersFollowTheCarousel() {
        // Set before the map opens so that the profile loaded at start-up carries 7000, which is
        // read back from ProfileStore below.
        user().azarpark_balance = 7000;
        new ProfileStore(context).setCityId(2); // stored before; the server's city wins
        MainActivity map = openParkingMap();

        ProfileStore profile = new ProfileStore(context);
        // Expects 1 rather than the 2 stored just before, so the values loaded on opening replace
        // what ProfileStore held.
        assertEquals(1, profile.getCityId());
        assertEquals(7000, profile.getAzarParkCredit());
        assertEquals("(تبریز)", text(map, R.id.drawer_city_name));
        assertEquals("کاربر نمونه", text(map, R.id.drawer_name));
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        assertEquals(4, carousel.getAdapter().getItemCount()); // three stations and the spot-number item
        GoogleMap googleMap = mapOf(map, R.id.map_fragment);
        List<Marker> markers = googleMap.getMarkers();
        // Three markers against four carousel items: only stations get a marker, and the
        // spot-number item gets none.
        assertEquals(3, markers.size());

        // A marker click must select the matching carousel item and centre the camera on that
        // marker.
        googleMap.performMarkerClick(markers.get(1));
        assertEquals(1, carousel.getCurrentItem());
        assertEquals(markers.get(1).getPosition(), googleMap.getCameraPosition().target);

        // Scrolling the carousel must move the camera to marker 0, so the link between markers and
        // carousel is checked in both directions.
        carousel.smoothScrollToPosition(0);
        assertEquals(markers.get(0).getPosition(), googleMap.getCameraPosition().target);
        assertEquals("خیابان طالقانی", text(itemAt(carousel, 0), R.id.station_street_text));
    }

    @Test
    public void aDebtIsOfferedForOnlinePaymentAndPayingItClearsIt() {
        // A negative balance is a debt, and the map offers to pay it in a dialog as soon as it
        // opens.
        user().azarpark_balance = -3000;
        MainActivity map = openParkingMap();

        Dialog dialog = awaitDialogWith("پرداخت بدهی");
        click(dialog, "پرداخت آنلاین");
        Intent payPage = awaitNextActivity(map);
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        String url = payPage.getDataString();
        // The URL is passed as the message, so a failure shows the link that was opened.
        assertTrue(url, url.startsWith("https://api.service.example:8080/pay/"));

        // The last path segment of the payment URL is taken as the payment id; for example, a URL
        // ending in "/pay/abc" yields "abc". Paying that id on the stub server must bring the
        // balance from -3000 to 0.
        StubServer.state().pay(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(0, user().azarpark_balance);
    }

    @Test
    public void theDrawerOpensEachScreenAndBackClosesDrawerThenSearchThenTheMap() {
        MainActivity map = openParkingMap();
        DrawerLayout drawer = map.findViewById(R.id.drawer_layout);
        map.findViewById(R.id.menu_button).performClick();
        // Lets the drawer's animation finish; isDrawerOpen is only reliable after that.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        // Each drawer row id is paired with the activity its click must start; both credit rows
        // lead to CreditManagementActivity.
        Object[][] entries = {{R.id.drawer_credit, CreditManagementActivity.class}, {R.id.drawer_credit_management, CreditManagementActivity.class},
                {R.id.drawer_stop_park, StopParkActivity.class}, {R.id.drawer_subscription_plan, SubscriptionPlanActivity.class},
                {R.id.drawer_car_management, CarManagementActivity.class}, {R.id.drawer_parks, ParksActivity.class},
                {R.id.drawer_plaque_charging_record, PlaqueChargingRecordActivity.class}, {R.id.drawer_free_parks, FreeParksActivity.class}};
        for (Object[] entry : entries) {
            map.findViewById((int) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        }
        String[][] pages = {{"drawer_guide", "https://parking-app.example/how"}, {"drawer_about", "https://parking-app.example/about"},
                {"drawer_terms", "http://parking-app.example/terms"}};
        for (String[] page : pages) {
            // These rows are found by resource name at run time with getIdentifier, and each must
            // open WebViewActivity with its page in the "URL" extra.
            map.findViewById(map.getResources().getIdentifier(page[0], "id", map.getPackageName())).performClick();
            Intent web = shadowOf(map).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getStringExtra("URL"));
        }
        map.findViewById(R.id.drawer_support).performClick();
        // The support row dials the number the stub server holds, so the expected value follows
        // the server state.
        assertEquals("tel:" + StubServer.state().support, shadowOf(map).getNextStartedActivity().getDataString());
        map.findViewById(R.id.drawer_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(map).getNextStartedActivity().getAction());

        // Back is consumed in layers: the first press closes the drawer, the next hides the search
        // card, and only the third finishes the activity.
        map.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        map.findViewById(R.id.search_input).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.search_card).getVisibility());
        map.onBackPressed();
        assertEquals(View.GONE, map.findViewById(R.id.search_card).getVisibility());
        // Not finishing here proves that the previous back press was used up by closing the search
        // card.
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void searchFindsStationsByStreetOldNameOrAreaAndAResultMovesTheCarousel() {
        MainActivity map = openParkingMap();
        android.widget.EditText input = map.findViewById(R.id.search_input);
        RecyclerView results = map.findViewById(R.id.search_results);
        input.performClick();

        input.setText("شاه بختی"); // the old name of خیابان ارتش
        // A former street name must match, which gives exactly one station.
        assertEquals(1, results.getAdapter().getItemCount());
        input.setText("منطقه ۹");
        // An area with no station shows the empty view instead of the result list.
        assertEquals(View.VISIBLE, map.findViewById(R.id.search_empty_view).getVisibility());
        input.setText("منطقه ۱");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("خیابان امام", text(itemAt(results, 0), R.id.search_station_street));

        // Picking a result must close the search card and move both the carousel and the camera to
        // that station.
        itemAt(results, 0).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.search_card).getVisibility());
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        assertEquals(2, carousel.getCurrentItem()); // the carousel lists the stations in reverse
        // The camera target must be exactly that station's stored coordinates.
        assertEquals(new LatLng(38.0770, 46.2910), mapOf(map, R.id.map_fragment).getCameraPosition().target);
    }

    @Test
    public void changingTheCityMovesTheCameraAndReloadsTheStations() {
        MainActivity map = openParkingMap();
        map.findViewById(R.id.drawer_city).performClick();
        RecyclerView cities = map.findViewById(R.id.city_list);
        // The city list is filled asynchronously, so the test waits for its adapter before reading
        // it.
        await(() -> cities.getAdapter() != null);
        // The clock is advanced before the panel's visibility is checked.
        advance(100);
        assertEquals(View.VISIBLE, map.findViewById(R.id.city_panel).getVisibility());
        assertEquals(2, cities.getAdapter().getItemCount());

        itemAt(cities, 1).performClick();
        // Choosing the second city must update both the local ProfileStore and the server's record
        // for PHONE, as checked on the next line.
        await(() -> new ProfileStore(context).getCityId() == 2);
        assertEquals(2, StubServer.parking().cityOf(PHONE));
        assertEquals("(ارومیه)", text(map, R.id.drawer_city_name));
        GoogleMap googleMap = mapOf(map, R.id.map_fragment);
        // The camera moves to the new city's position straight away, before its stations reload.
        assertEquals(new LatLng(37.5527, 45.0761), googleMap.getCameraPosition().target);
        advance(300);
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        // The stations reload only after more time passes. Two items means one station plus the
        // spot-number item, which matches the single marker.
        await(() -> carousel.getAdapter().getItemCount() == 2);
        assertEquals(1, googleMap.getMarkers().size());
    }

    @Test
    public void mapToolsToggleTrafficAndGoToTheUsersLocationOrAskForLocationSettings() {
        MainActivity map = openParkingMap();
        GoogleMap googleMap = mapOf(map, R.id.map_fragment);
        // The traffic button turns on the GoogleMap traffic layer.
        map.findViewById(R.id.traffic_button).performClick();
        assertTrue(googleMap.isTrafficEnabled());

        locationButtonGoesToTheFix(map, 38.08, 46.30);

        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the location button cannot get a fix. It must
        // instead start a request to resolve the location settings, which is checked by its
        // request code.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        map.findViewById(R.id.location_button).performClick();
        await(() -> shadowOf(map).getLastIntentSenderRequest() != null);
        assertEquals(22, shadowOf(map).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void withoutLocationPermissionTheLocationButtonOnlyTellsSo() {
        MainActivity map = openParkingMap();
        // Denying the permission makes the button ask for it. The test then returns a denied
        // result with the activity's own request code, because no system dialog answers in
        // Robolectric.
        shadowOf((Application) context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.findViewById(R.id.location_button).performClick();
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> map.getString(R.string.location_permission_denied).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterTheUserAllowsLocationTheLocationButtonGoesToTheDevicesFix() {
        // Called only for its side effect of preparing the server user; the returned value is
        // unused.
        user();
        Activity home = start(awaitNextActivity(launch()));
        home.findViewById(ViewIds.parkButton).performClick();
        // The location permission question raised from home is answered with false, so the map
        // starts without the permission.
        answerPermission(home, false);
        // Built through an ActivityController so that the test can pause and resume the map around
        // the permission answer.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, awaitNextActivity(home)).setup();
        MainActivity map = controller.get();
        await(() -> map.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);

        map.findViewById(R.id.location_button).performClick();
        controller.pause(); // the system's permission dialog covers the map
        // The grant is delivered while the map is paused and followed by a resume, which is the
        // order a real permission dialog produces.
        answerPermission(map, true);
        controller.resume();
        locationButtonGoesToTheFix(map, 38.05, 46.28);
    }

    /** The device reports a fix; a tap on the location button then moves the camera to it. */
    private void locationButtonGoesToTheFix(MainActivity map, double lat, double lng) {
        // The fix is reported first, so the button has a location to go to.
        gpsFix(lat, lng);
        // The clock is advanced after the fix and again after the click, before the camera target
        // is read.
        advance(10);
        map.findViewById(R.id.location_button).performClick();
        advance(10);
        assertEquals(new LatLng(lat, lng), mapOf(map, R.id.map_fragment).getCameraPosition().target);
    }

    @Test
    public void anExpiredParkingTokenLogsOut() {
        MainActivity map = openParkingMap();
        // Replacing the parking token makes the server reject the next request, which is the city
        // list opened from the drawer. The app must then start the mobile sign-in screen and drop
        // all stored tokens.
        CredentialManager.saveAzarParkToken(context, "expired");
        map.findViewById(R.id.drawer_city).performClick();
        Intent login = awaitNextActivity(map);
        assertEquals(InsertMobileActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(CredentialManager.hasToken(context));
    }
}
