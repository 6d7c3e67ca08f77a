/*
 * Drives the city guide end to end under Robolectric against the stub server. Each test signs in,
 * launches the splash and taps home's extra-module button to reach the map, then works through
 * spinners, markers, dialogs and the business page, checking both the screens and the state the
 * server recorded. Activities are not started for the test: every started intent is taken from the
 * shadow (next, awaitNextActivity) and started by hand with start, so each step follows exactly
 * the intent the previous screen produced. Loads are waited for with await on a visible condition
 * rather than a fixed delay, and the helpers at the end build the shared paths from sign-in to the
 * map and to the cafe's page.
 */
package features.city_tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.core.R;
import features.city_tour.modules.business.BusinessActivity;
import features.city_tour.modules.main.MainActivity;
import features.city_tour.modules.my_business.create_business.CreateBusinessActivity;
import features.city_tour.modules.my_business.my_businesses.MyBusinessesActivity;
import features.city_tour.modules.search.SearchActivity;
import features.city_tour.modules.support.SupportActivity;
import features.iranapp.modules.account.InsertMobileActivity;
import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import stubserver.CityState;
import stubserver.StubServer;

/** The city guide from home: map, search, a business's page, comments and replies, problem reports. */
public class CityGuideTest extends CityTest {
    /**
     * The ordinary signed-in user; the reply test depends on this number not owning the cafe,
     * while CAFE_OWNER's session does show the reply button.
     */
    private static final String USER = "09120000001";
    private static final String CAFE_OWNER = "09140000001";

    @Test
    public void theMapLoadsCategoriesAndMarkersAndOpensTheTappedBusiness() {
        MainActivity map = openCityMap(USER);
        Spinner categories = map.findViewById(R.id.spinnerUp);
        Spinner subCategories = map.findViewById(R.id.spinnerDown);
        // Two top-level categories come from the stub server; index 1 of the lower spinner is the
        // cafe subcategory that showCafes selects.
        assertEquals(2, categories.getCount());
        assertEquals("کافه", subCategories.getAdapter().getItem(1));

        List<Marker> markers = showCafes(map);
        assertEquals(2, markers.size()); // the far one is out of range
        CityState.Business cafe = StubServer.city().business("کافه باغ");
        // The marker is found by its tag, which must equal the business id; clicking it fills and
        // shows the details card rather than opening the page.
        googleMap(map).performMarkerClick(marker(markers, cafe.id));
        assertTrue(map.findViewById(R.id.businessDetailsId).isShown());
        assertNotNull(withText(map.findViewById(R.id.businessDetailsId), "کافه باغ"));
        // Tapping the card starts the business page; businessIdOf checks the target class and
        // reads its BUSINESS_ID extra.
        map.findViewById(R.id.businessDetailsId).performClick();
        assertEquals(cafe.id, businessIdOf(awaitNextActivity(map)));

        map.findViewById(R.id.businessListId).performClick();
        // The list button opens a dialog whose RecyclerView is bound asynchronously, so the test
        // waits until both nearby cafes are bound as children before clicking.
        Dialog list = awaitDialog();
        RecyclerView cards = list.findViewById(R.id.recyclerList);
        await(() -> cards.getChildCount() == 2);
        // row climbs from the text view to the RecyclerView's direct child, so the click reaches
        // the item's own listener and not just the label.
        row(withText(cards, "کافه کتاب")).performClick();
        assertEquals(StubServer.city().business("کافه کتاب").id, businessIdOf(awaitNextActivity(map)));
    }

    @Test
    public void theListWaitsForTheFirstLoadAndSaysWhenThereIsNothingToShow() {
        // Location is not granted here, and no markers are awaited, so the list button is pressed
        // before the first load finishes.
        MainActivity map = startMap(USER);
        map.findViewById(R.id.businessListId).performClick();
        // Pressed before any markers arrive, the list button opens no bottom sheet; the assertion
        // only checks that the latest dialog, if any, is not a BottomSheetDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // The first subcategory yields one marker; choosing the second top-level category yields
        // none, so the list dialog then carries only the nothing-to-show message.
        awaitMarkers(map, 1);
        ((Spinner) map.findViewById(R.id.spinnerUp)).setSelection(1);
        awaitMarkers(map, 0);
        map.findViewById(R.id.businessListId).performClick();
        assertNotNull(withText(awaitDialog().getWindow().getDecorView(), "موردی برای نمایش وجود ندارد."));
    }

    @Test
    public void theDrawerOpensTheOwnersScreensSupportAndRulesAndBackClosesItFirst() {
        MainActivity map = openCityMap(USER);
        // The drawer is reached as the stats panel's grandparent, so this lookup depends on that
        // nesting in the layout.
        DrawerLayout drawer = (DrawerLayout) ((View) map.findViewById(R.id.statsPanel).getParent()).getParent();
        map.findViewById(R.id.drawerOpenId).performClick();
        // The drawer slides by animation; settle pumps its frames so isDrawerOpen reports the end
        // state.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // With the drawer open, back only closes it and the activity keeps running; the second
        // back at the end of the test, with the drawer closed, finishes it.
        map.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertFalse(map.isFinishing());

        map.findViewById(R.id.createBusinessId).performClick();
        // next removes each intent from the shadow's queue, so every click's intent is read before
        // the following click.
        assertEquals(CreateBusinessActivity.class.getName(), next(map).getComponent().getClassName());
        map.findViewById(R.id.myBusinessesId).performClick();
        assertEquals(MyBusinessesActivity.class.getName(), next(map).getComponent().getClassName());
        map.findViewById(R.id.supportCallId).performClick();
        Intent dial = next(map);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number comes from the stub state's support field rather than a literal.
        assertEquals("tel:" + StubServer.state().support, dial.getDataString());
        map.findViewById(R.id.rulesId).performClick();
        Intent rules = next(map);
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://citytour.example/rules.html", rules.getStringExtra("URL"));
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void locateMeMovesToTheFixOrAsksToTurnLocationOn() {
        MainActivity map = openCityMap(USER);
        LocationManager locations = gpsFix(38.05, 46.30);
        idle();
        // The locate button moves the camera to the provider's fix, the same coordinates given to
        // gpsFix above.
        map.findViewById(R.id.locateId).performClick();
        idle();
        assertEquals(new LatLng(38.05, 46.30), googleMap(map).getCameraPosition().target);

        // With GPS turned off, locate asks for the setting through an intent sender, which the
        // shadow records with request code 22.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.findViewById(R.id.locateId).performClick();
        idle();
        assertEquals(22, shadowOf(map).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void deniedLocationCentresOnTheCityAndSaysSo() {
        MainActivity map = startMap(USER); // location not allowed: its later asks are refused at once
        idle();
        // A denied permission is reported by a toast, the camera falls back to a fixed position,
        // my-location stays off, and markers still load around that position.
        assertEquals(map.getString(R.string.city_location_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(38.0741618, 46.2942769), googleMap(map).getCameraPosition().target);
        assertFalse(googleMap(map).isMyLocationEnabled());
        awaitMarkers(map, 1);
    }

    @Test
    public void searchShowsEachSectionAndTheChosenBusinessIsSelectedOnTheMap() {
        MainActivity map = openCityMap(USER);
        map.findViewById(R.id.searchId).performClick();
        // The search request intent is kept so each result can be handed back with receiveResult,
        // which matches it to the map's pending request.
        Intent request = next(map);
        SearchActivity search = (SearchActivity) start(request);
        EditText query = search.findViewById(R.id.editQuery);
        // After a one-letter query and two seconds of idling, the functions section is still
        // hidden: a single character brings no results.
        query.setText("ک");
        idleFor(2);
        assertFalse(search.findViewById(R.id.layoutFunctions).isShown());
        query.setText("کافه");
        // One second lets the typing delay pass; the three matching businesses then bind into the
        // results list.
        idleFor(1);
        await(() -> ((RecyclerView) search.findViewById(R.id.recyclerList)).getChildCount() == 3);
        assertTrue(search.findViewById(R.id.txtArtist).isShown()); // no area
        assertNotNull(withText(search.findViewById(R.id.recyclerPlaylists), "کافه"));

        // Picking a business finishes the search screen with a result intent instead of opening a
        // page.
        row(withText(search.findViewById(R.id.recyclerList), "کافه باغ")).performClick();
        assertTrue(search.isFinishing());
        // parcelled round-trips the result through a Parcel, so everything it carries, images
        // included, must survive marshalling as between processes.
        Intent result = parcelled(shadowOf(search).getResultIntent()); // its images travel too
        CityState.Business cafe = StubServer.city().business("کافه باغ");
        // The map takes the chosen business from the result, selects its subcategory, centres the
        // camera on its coordinates and shows its card.
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, result);
        await(() -> map.findViewById(R.id.businessDetailsId).isShown());
        assertNotNull(withText(map.findViewById(R.id.businessDetailsId), "کافه باغ"));
        assertEquals(new LatLng(cafe.lat, cafe.lng), googleMap(map).getCameraPosition().target);
        Spinner subCategories = map.findViewById(R.id.spinnerDown);
        assertEquals("کافه", subCategories.getSelectedItem()); // the first category's other subcategory

        // Switching back to the first subcategory drops to one marker, so choosing the category
        // from search must visibly bring back two.
        subCategories.setSelection(0);
        awaitMarkers(map, 1);
        // The same request intent starts a fresh search screen; each run is a new activity
        // instance with its own result.
        SearchActivity categories = (SearchActivity) start(request);
        ((EditText) categories.findViewById(R.id.editQuery)).setText("کافه");
        idleFor(1);
        await(() -> withText(categories.findViewById(R.id.recyclerPlaylists), "کافه") != null);
        // This time the category entry, not a business row, is clicked, and the map answers by
        // selecting that subcategory.
        withText(categories.findViewById(R.id.recyclerPlaylists), "کافه").performClick();
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, parcelled(shadowOf(categories).getResultIntent()));
        awaitMarkers(map, 2);
        assertEquals("کافه", subCategories.getSelectedItem());

        SearchActivity areas = (SearchActivity) start(request);
        ((EditText) areas.findViewById(R.id.editQuery)).setText("ائل");
        idleFor(1);
        // The areas section lists one match; choosing it moves the camera to that area's
        // coordinates, and its result is passed on without the parcel round trip.
        await(() -> ((RecyclerView) areas.findViewById(R.id.recyclerArtist)).getChildCount() == 1);
        row(withText(areas.findViewById(R.id.recyclerArtist), "ائل گلی")).performClick();
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        idle();
        assertEquals(new LatLng(38.0235, 46.3497), googleMap(map).getCameraPosition().target);
    }

    @Test
    public void theBusinessPageShowsTheBusinessAndItsLinks() {
        BusinessActivity page = openCafePage(USER);
        View root = page.findViewById(android.R.id.content);
        assertNotNull(withText(root, "کافه باغ"));
        assertNotNull(withText(root, "قهوه و کیک خانگی"));
        // Opening hours are printed without zero-padding the minutes, so nine o'clock shows as
        // 9:0.
        assertNotNull(withText(root, "از 9:0 تا 23:30"));
        assertTrue(page.findViewById(R.id.instagramButton).isShown());
        // Only links the business has are shown: Instagram is present, Telegram is not.
        assertFalse(page.findViewById(R.id.telegramButton).isShown());
        // The images pager holds two pages, and with more than one the page indicator is shown.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.wrapViewPager)).getAdapter().getCount());
        assertTrue(page.findViewById(R.id.pageIndicator).isShown());
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals("ثبت نظر", tabs.getTabAt(0).getText());
        // The second tab's title carries the count of comments already shown, here one.
        assertEquals("نظرات کاربران (1)", tabs.getTabAt(1).getText());
        // Opening the page is counted once on the server's view field.
        assertEquals(1, StubServer.city().business("کافه باغ").view);

        // Each link button starts a separate intent, read in order from the page's shadow: dial
        // for the phone, a directions link built from the business's coordinates, and the
        // Instagram profile.
        page.findViewById(R.id.phoneText).performClick();
        assertEquals("tel:04133330000", next(page).getDataString());
        page.findViewById(R.id.directionButton).performClick();
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=38.0745,46.295", next(page).getDataString());
        page.findViewById(R.id.instagramButton).performClick();
        assertEquals("https://instagram.com/bagh.cafe", next(page).getDataString());
    }

    @Test
    public void aCommentIsSentForApproval() {
        BusinessActivity page = openCafePage(USER);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(0);
        idle();
        View send = withText(page.findViewById(R.id.viewPager), "ثبت نظر");
        // Sending an empty comment only shows a toast and sends nothing.
        send.performClick();
        assertEquals("نظر خود را در مورد کسب و کار بیان کنید", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.editText)).setText("قهوه‌اش عالی بود");
        // A sent comment restarts the same business page and finishes this one, so the page
        // reloads rather than updating in place.
        send.performClick();
        Intent again = awaitNextActivity(page);
        assertEquals(BusinessActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Index 1, because the cafe already has one comment at index 0; the new one is stored
        // unapproved, waiting for approval.
        CityState.Comment comment = StubServer.city().comments(page.getIntent().getIntExtra("BUSINESS_ID", 0)).get(1);
        assertEquals("قهوه‌اش عالی بود", comment.text);
        assertFalse(comment.approved);
    }

    @Test
    public void onlyTheOwnerMayReplyAndTheReplyIsShown() {
        BusinessActivity visitor = openCafePage(USER);
        // A visitor sees the existing comment but no reply button; the owner's session sees it.
        assertNotNull(withText(visitor.findViewById(R.id.viewPager), "جای دنج و خوبی است"));
        assertNull(withText(visitor.findViewById(R.id.viewPager), "پاسخ"));

        BusinessActivity owner = openCafePage(CAFE_OWNER);
        withText(owner.findViewById(R.id.viewPager), "پاسخ").performClick();
        Dialog reply = awaitDialog();
        // An empty reply is refused with a toast and the dialog stays open for the text.
        click(reply, "ثبت پاسخ");
        assertEquals("پاسخ خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.editInput)).setText("ممنون از شما");
        click(reply, "ثبت پاسخ");
        // After a reply the page restarts; the new instance is started and waited on until its
        // tabs show with the reply text in the comments.
        BusinessActivity again = (BusinessActivity) start(awaitNextActivity(owner));
        assertTrue(owner.isFinishing());
        await(() -> again.findViewById(R.id.tabLayout).isShown()
                && withText(again.findViewById(R.id.viewPager), "ممنون از شما") != null);
    }

    @Test
    public void aProblemReportIsSent() {
        BusinessActivity page = openCafePage(USER);
        page.findViewById(R.id.supportButton).performClick();
        // The support button starts the report screen, which refuses an empty message with a
        // toast.
        SupportActivity report = (SupportActivity) start(next(page));
        report.findViewById(R.id.submitButton).performClick();
        assertEquals("گزارش و یا شکایت خود را وارد کنید.", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.messageInput)).setText("ساعت کاری درست نیست");
        report.findViewById(R.id.submitButton).performClick();
        // The screen finishes only after the server accepts the report, then the success toast
        // shows.
        await(report::isFinishing);
        assertEquals("گزارش شما با موفقیت ثبت شد.", ShadowToast.getTextOfLatestToast());
        // The server holds exactly the report sent, tied to the cafe's business id.
        CityState.Report sent = StubServer.city().reports.get(0);
        assertEquals(StubServer.city().business("کافه باغ").id, sent.business_id);
        assertEquals("ساعت کاری درست نیست", sent.text);
    }

    @Test
    public void aFailedLoadOffersRetryAndAnExpiredLoginSignsOut() {
        MainActivity map = openCityMap(USER);
        List<Marker> markers = showCafes(map);
        googleMap(map).performMarkerClick(markers.get(0));
        map.findViewById(R.id.businessDetailsId).performClick();
        // The page intent is kept unstarted so the server can be stopped before the page loads.
        Intent pageIntent = next(map);

        StubServer.stop();
        BusinessActivity page = (BusinessActivity) start(pageIntent);
        // With the server down the page's load fails and a dialog offers retry; restarting the
        // server and retrying loads the page.
        Dialog error = awaitDialogWith("تلاش مجدد");
        StubServer.start();
        click(error, "تلاش مجدد");
        await(() -> page.findViewById(R.id.tabLayout).isShown());

        // The expired token makes the next request fail; changing the subcategory triggers one,
        // after which the app opens the mobile entry and clears the stored token.
        CredentialManager.saveToken(context, "expired");
        ((Spinner) map.findViewById(R.id.spinnerDown)).setSelection(0);
        Intent login = awaitNextActivity(map);
        assertEquals(InsertMobileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", CredentialManager.getToken(context));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Runs the drawer's slide to its end, frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms run about a second; computeScroll is called each frame because
        // nothing draws, and it is what advances the drawer's slide.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The splash, signed in, opens home; home's extra-module button opens the map. */
    private MainActivity startMap(String phone) {
        // signIn prepares the session; the launched splash then starts home, and home's button
        // starts the map, each intent started by hand.
        signIn(phone);
        Activity home = start(awaitNextActivity(launch()));
        home.findViewById(R.id.extra_module_button).performClick();
        return (MainActivity) start(awaitNextActivity(home));
    }

    /** Home's extra-module button, with location allowed; returns the map once its categories show. */
    private MainActivity openCityMap(String phone) {
        // Permissions are granted before the map starts, so its first location check does not end
        // in the denial path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity map = startMap(phone);
        awaitMarkers(map, 1); // the first subcategory's, once the categories show
        // The help overlay shows once the categories have loaded.
        assertTrue(map.findViewById(R.id.layoutHelp).isShown());
        return map;
    }

    /** Chooses the cafes and waits for their markers. */
    private List<Marker> showCafes(MainActivity map) {
        ((Spinner) map.findViewById(R.id.spinnerDown)).setSelection(1);
        awaitMarkers(map, 2);
        return googleMap(map).getMarkers();
    }

    private static void awaitMarkers(MainActivity map, int count) {
        await(() -> googleMap(map).getMarkers().size() == count);
    }

    /** Home, the map, the cafes, the cafe's marker and card: its page, once bound. */
    private BusinessActivity openCafePage(String phone) {
        MainActivity map = openCityMap(phone);
        int id = StubServer.city().business("کافه باغ").id;
        googleMap(map).performMarkerClick(marker(showCafes(map), id));
        map.findViewById(R.id.businessDetailsId).performClick();
        BusinessActivity page = (BusinessActivity) start(next(map));
        // Waits for both the tabs and the cafe's existing comment, so callers find the comments
        // pager already bound.
        await(() -> page.findViewById(R.id.tabLayout).isShown()
                && withText(page.findViewById(R.id.viewPager), "جای دنج و خوبی است") != null);
        return page;
    }

    private static Marker marker(List<Marker> markers, int businessId) {
        for (Marker marker : markers) {
            // Every marker must carry a tag; it is compared by equals with the boxed id, so it
            // must be an Integer to match.
            if (marker.getTag().equals(businessId)) {
                return marker;
            }
        }
        // No marker for the id fails the test at once instead of clicking nothing.
        throw new AssertionError("no marker for " + businessId);
    }

    private static int businessIdOf(Intent intent) {
        assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
        // Missing the extra yields 0, which fails the callers' comparisons with real ids.
        return intent.getIntExtra("BUSINESS_ID", 0);
    }

    private static Intent parcelled(Intent intent) {
        // The intent is written, the parcel rewound to position 0 before reading, and recycled
        // once the copy exists.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
