/*
 * Robolectric tests drive the signed-in home screen against the stub server. They cover the user
 * header and both balances, the bottom sheet and how back works with it, the wallet guide dialog
 * and its stored flag, token expiry, the park button's permission flow, and where each tile and
 * sheet button leads. Server state is seeded before home(true) loads it. The helpers tile, opened
 * and started turn a tap into the view to click, the intent fired, or the class name started.
 */
package features.iranapp.modules.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.R;
import app.ids.ViewIds;
import features.iranapp.ShellTest;
import features.iranapp.modules.account.InsertMobileActivity;
import res.common.IdRes;
import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.SharedPrefs;
import shared.common.widgets.MessageDialog;
import stubserver.State;
import stubserver.StubServer;

public class HomeTest extends ShellTest {

    /** The home tile with this name: its row root, the view the adapter compares with 0x7f0900ef. */
    private static View tile(MainActivity home, String name) {
        View view = withText(home.findViewById(R.id.modules_list), name);
        // Climbs from the matched text to the row root. If the text sits in no such row, the climb
        // reaches the window's root, whose parent is not a View, and the cast throws.
        while (view.getId() != 0x7f0900ef) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Intent opened(MainActivity home, int button) {
        tap(home, button);
        return awaitNextActivity(home);
    }

    /**
     * Compared as a class name string, so the tests do not need the target activity classes.
     */
    private static String started(MainActivity home) {
        return awaitNextActivity(home).getComponent().getClassName();
    }

    @Test
    public void homeShowsTheUserBothBalancesTheModulesAndTheSheet() {
        signIn(PHONE);
        State.User user = StubServer.state().user(PHONE);
        // Seeded before home(true), so the first load shows these values.
        user.balance = 25000;
        user.azarpark_balance = 3000;
        user.score = 12;
        MainActivity home = home(true);
        assertEquals("کاربر نمونه", text(home, ViewIds.userName));
        assertEquals("(امتیاز : 12)", text(home, ViewIds.userScore));
        assertEquals("اعتبار برنامه نمونه : 25,000 تومان", text(home, ViewIds.walletCredit));
        assertEquals("اعتبار پارکینگ نمونه : 3,000 تومان", text(home, ViewIds.parkingCredit));
        assertEquals("نسخه 3.9", text(home, ViewIds.versionLabel));
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.modules_list)).getAdapter().getItemCount());

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(ViewIds.bottomSheet));
        View overlay = home.findViewById(ViewIds.bottomSheetOverlay);
        tap(home, ViewIds.bottomSheetToggle);
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While the sheet is expanded, back only collapses it and home stays open. Back finishes
        // home only once the sheet is collapsed, as the end of the test shows.
        home.onBackPressed();
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertFalse(home.isFinishing());
        tap(home, ViewIds.bottomSheetToggle);
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // Tapping the overlay is a second way to collapse the sheet.
        tap(home, ViewIds.bottomSheetOverlay);
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theWalletGuideShowsUntilUnderstoodAndTheLinkShowsItAgain() {
        home(false);
        MessageDialog guide = awaitMessage();
        assertTrue(shows(guide, StubServer.state().walletGuide));
        click(guide, "متوجه شدم");
        // Confirming the guide stores CREDIT_DIALOG_SHOW, which stops the guide from opening on
        // the next launch.
        assertTrue(new SharedPrefs(context).getBoolean("CREDIT_DIALOG_SHOW", false));

        // Cleared so that a null latest dialog after the relaunch proves the guide stayed closed.
        ShadowDialog.reset();
        MainActivity home = next(launch(), MainActivity.class);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        tap(home, ViewIds.walletGuideLink);
        assertTrue(shows(awaitMessage(), StubServer.state().walletGuide));
    }

    @Test
    public void aWalletGuideErrorOffersRetryAndItsCancelClosesHome() {
        signIn(PHONE);
        // The intent to home is captured while the server is up. The server is then stopped before
        // home starts, so only home's guide request fails.
        Intent toHome = awaitNextActivity(launch());
        StubServer.stop();
        MainActivity home = (MainActivity) start(toHome);
        MessageDialog error = awaitMessage();
        click(error, "تلاش مجدد");
        // The server is still down, so a retry brings up a new error dialog instance rather than
        // reusing the old one.
        await(() -> ShadowDialog.getLatestDialog() != error && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertFalse(home.isFinishing());
        click(awaitMessage(), "بازگشت");
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredTokenLogsOutToTheMobileEntryWithTheTaskCleared() {
        MainActivity home = home(true);
        StubServer.reset(); // the server forgets every token
        // With both location permissions already granted, the park tap needs no prompt and goes
        // straight to the server, which rejects the forgotten token.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent login = opened(home, ViewIds.parkButton);
        assertEquals(InsertMobileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(CredentialManager.hasToken(context));
        awaitToast("لطفا مجددا وارد حساب کاربری خود شوید.");
    }

    @Test
    public void theParkButtonAsksForLocationStoresTheParkTokenAndStartsParkingEvenWhenDenied() {
        MainActivity home = home(true);
        tap(home, ViewIds.parkButton);
        // Granting lets the park feature start, and the server's park token for this user is
        // stored locally.
        answerPermission(home, true);
        String park = "features.azarpark.modules.main.MainActivity";
        assertEquals(park, started(home));
        String parkToken = CredentialManager.getAzarParkToken(context);
        assertEquals(PHONE, StubServer.state().userOfParkToken(parkToken).phone);

        // When the permission is denied a notice toast appears, but parking still starts, and each
        // tap stores a fresh park token.
        shadowOf((Application) context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(home, ViewIds.parkButton);
        answerPermission(home, false);
        assertEquals(home.getString(R.string.location_permission_notice), ShadowToast.getTextOfLatestToast());
        assertEquals(park, started(home));
        assertFalse(parkToken.equals(CredentialManager.getAzarParkToken(context)));
    }

    @Test
    public void theSimChargeTileAndTheTwoExtraButtonsStartTheirFeatures() {
        MainActivity home = home(true);
        tile(home, "شارژ سیم کارت").performClick();
        assertEquals("features.charge.modules.main.MainActivity", started(home));
        // The tile must start exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(home, ViewIds.extraModuleButton);
        assertEquals("features.city_tour.modules.main.MainActivity", started(home));
        tap(home, ViewIds.extraButton);
        assertEquals("features.internet_package.modules.main.MainActivity", started(home));
    }

    @Test
    public void webTilesOpenInACustomTabOfABrowserThatOffersThemElseInTheBrowser() {
        MainActivity home = home(true);
        tile(home, "بلیط هواپیما").performClick();
        Intent view = awaitNextActivity(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://travel.example/fa/flights", view.getDataString());
        // Without a custom-tabs browser the tile sends a plain VIEW intent with no package,
        // leaving the choice to the system.
        assertNull(view.getPackage());

        installCustomTabsBrowser();
        String[] tiles = {"بسته اینترنت", "https://charge.sep.ir/charge", "بلیط اتوبوس", "https://travel.example/fa/Bus",
                "رزرو هتل", "https://travel.example/fa/hotels", "خدمات بیمه", "https://insurance.example",
                "پرداخت قبوض", "https://charge.sep.ir/charge"};
        // The array holds tile names and their expected URLs in pairs, hence the step of 2.
        for (int i = 0; i < tiles.length; i += 2) {
            tile(home, tiles[i]).performClick();
            Intent tab = awaitNextActivity(home);
            assertEquals(tiles[i + 1], tab.getDataString());
            assertEquals("com.example.browser", tab.getPackage());
            assertEquals(home.getColor(R.color.browser_toolbar), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        }

        // This tile opens a message dialog in place of a page, and the dialog's button dismisses
        // it.
        tile(home, "خدمات خودرو").performClick();
        MessageDialog dialog = awaitMessage();
        assertTrue(shows(dialog, "خدمات خودرو"));
        click(dialog, "بازگشت");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSheetDialsSupportSharesOpensTheSocialsAndThePagesWhichLoadInTheWebView() {
        MainActivity home = home(true);
        Intent dial = opened(home, ViewIds.supportCallButton);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + StubServer.state().support, dial.getDataString());
        Intent chooser = opened(home, ViewIds.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is found in the inner intent that the chooser carries as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://cafebazaar.ir/app/com.example.parking", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://instagram.com/sample.page", opened(home, ViewIds.instagramButton).getDataString());
        assertEquals("https://t.me/sample_channel", opened(home, ViewIds.telegramButton).getDataString());
        // Terms and About pass their page to the web view activity through the "URL" extra.
        assertEquals("https://app.example/terms", opened(home, ViewIds.termsButton).getStringExtra("URL"));
        assertEquals("https://app.example/about", opened(home, ViewIds.aboutButton).getStringExtra("URL"));

        tap(home, ViewIds.howToButton);
        WebViewActivity page = next(home, WebViewActivity.class);
        WebView web = page.findViewById(IdRes.webView);
        SwipeRefreshLayout spinner = page.findViewById(IdRes.swipeRefresh);
        assertEquals("https://app.example/how", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(IdRes.creditLink).getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called by hand to check the waiting title and the refresh
        // spinner.
        client.onPageStarted(web, "https://app.example/how", null);
        assertEquals("لطفا منتظر بمانید", text(page, IdRes.title));
        assertTrue(spinner.isRefreshing());
        client.onPageFinished(web, "https://app.example/how");
        assertFalse(spinner.isRefreshing());
        // Returning true means the client handles the URL itself, and the shadow shows it loaded
        // that URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app.example/how/park")); // the WebView does not load it again
        assertEquals("https://app.example/how/park", shadowOf(web).getLastLoadedUrl());
    }
}
