/*
 * Tests the current park screen for a running park: its countdown, the started dialog shown only
 * once, finishing with and without enough credit, and the drawer. Each test seeds a park in the
 * stub server that started 40 minutes earlier, then opens the map, which finishes itself and
 * starts this screen. openCurrentPark waits for the content layout to be visible, because the park
 * data loads asynchronously. The balance given in parked() fixes the results of finishing: 5,000 −
 * 2,000 leaves 3,000, while a balance of 500 ends at −1,500.
 */
package features.azarpark.modules.current_park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.core.R;
import features.azarpark.ParkTest;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.main.MainActivity;
import features.azarpark.modules.park_services.ParkServicesActivity;
import features.azarpark.modules.parks.ParksActivity;
import shared.common.modules.web_view.WebViewActivity;
import stubserver.ParkingState;
import stubserver.StubServer;

public class CurrentParkActivityTest extends ParkTest {

    /** A park of the user's car started 40 minutes ago at place 101 (2,000 toman an hour, 2 hours at most). */
    private ParkingState.Park parked() {
        // 5,000 is enough for the fee charged at finish. The 40 minutes are charged as one hour at
        // 2,000, which leaves 3,000.
        user().azarpark_balance = 5000;
        ParkingState.Car car = addCar("پژو", 12345);
        synchronized (StubServer.state()) {
            // The first station in the map's iteration order.
            ParkingState.Station imam = parking().stations.values().iterator().next();
            ParkingState.Park park = parking().startPark(car, imam, 101, false);
            // The start time is moved back instead of waiting, so the countdown begins with 80 of
            // the 120 minutes left.
            park.startMillis -= 40 * 60000;
            return park;
        }
    }

    /** From home: the map sees the running park and hands over to this screen. */
    private CurrentParkActivity openCurrentPark() {
        MainActivity map = openParkingMap();
        Intent next = awaitNextActivity(map);
        assertTrue(map.isFinishing());
        CurrentParkActivity current = (CurrentParkActivity) start(next);
        await(() -> current.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return current;
    }

    @Test
    public void theRunningParkShowsWithItsCountdownAndTheStartedDialogOnlyOnce() {
        ParkingState.Park park = parked();
        CurrentParkActivity current = openCurrentPark();

        assertEquals("محدوده شماره " + park.station.id, text(current, R.id.station_text));
        assertEquals("101", text(current, R.id.printed_id_text));
        assertEquals("345ب12", text(current, R.id.plate_text));
        assertEquals("2,000 تومان", text(current, R.id.price_text));
        assertEquals("1", text(current, R.id.hours_text)); // 80 minutes left of two hours
        // A moment after the start, 80 minutes left is a little under 1 h 20 m, so the display
        // shows 1 and 19.
        assertEquals("19", text(current, R.id.minutes_text));
        advance(61000);
        // Advancing 61 s takes the time left below 1 h 19 m, so the minutes drop to 18.
        assertEquals("18", text(current, R.id.minutes_text));

        Dialog started = awaitDialogWith("پارک شروع شد");
        // The started dialog's services button opens the services screen for this park's id.
        click(started, "نمایش خدمات");
        Intent services = shadowOf(current).getNextStartedActivity();
        assertEquals(ParkServicesActivity.class.getName(), services.getComponent().getClassName());
        assertEquals(park.id, services.getIntExtra("PARK_ID", 0));

        // Dialogs are cleared so that only the ones shown by the second opening are inspected.
        ShadowDialog.reset();
        CurrentParkActivity again = (CurrentParkActivity) start(new Intent(context, CurrentParkActivity.class));
        await(() -> again.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        Dialog last = ShadowDialog.getLatestDialog();
        // On the second opening there is either no dialog at all or one without the started text.
        assertNull(last == null ? null : withText(last.getWindow().getDecorView(), "پارک شروع شد"));
        again.findViewById(R.id.services_button).performClick();
        assertEquals(ParkServicesActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishingWithTooLittleCreditOffersToPayWhatIsLacking() {
        ParkingState.Park park = parked();
        CurrentParkActivity current = openCurrentPark();
        click(awaitDialogWith("پارک شروع شد"), "بازگشت");
        // The balance is lowered after opening so that the 2,000 fee exceeds it: 500 − 2,000 =
        // −1,500, which the result dialog shows as the amount lacking.
        user().azarpark_balance = 500;

        current.findViewById(R.id.finish_button).performClick();
        click(awaitDialogWith("بله"), "بله");
        Dialog result = awaitDialogWith("1,500 تومان");
        assertTrue(!park.active());
        assertEquals(-1500, user().azarpark_balance);
        click(result, "پرداخت");
        Intent payPage = awaitNextActivity(current);
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        String url = payPage.getDataString();
        // The payment id is the pay page's last path segment. Paying the 1,500 brings the balance
        // to 0.
        StubServer.state().pay(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(0, user().azarpark_balance);
    }

    @Test
    public void finishingWithEnoughCreditLeadsBackToTheMap() {
        parked();
        CurrentParkActivity current = openCurrentPark();
        click(awaitDialogWith("پارک شروع شد"), "بازگشت");
        current.findViewById(R.id.finish_button).performClick();
        click(awaitDialogWith("بله"), "بله");
        Dialog result = awaitDialogWith("خروج");
        // The park is ended, and with no debt the pay button is hidden.
        assertNull(parking().activeParkOf(PHONE));
        assertEquals(View.GONE, result.findViewById(R.id.pay_button).getVisibility());
        click(result, "خروج");
        assertEquals(MainActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3000, user().azarpark_balance);
    }

    @Test
    public void theDrawerOpensTheParkingScreensAndBackClosesIt() {
        parked();
        CurrentParkActivity current = openCurrentPark();
        click(awaitDialogWith("پارک شروع شد"), "بازگشت");
        DrawerLayout drawer = current.findViewById(R.id.drawer_layout);
        current.findViewById(R.id.menu_button).performClick();
        // settle lets the drawer's animation finish before its open state is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals("کاربر نمونه", text(current, R.id.wallet_text));
        // The cars entry is hidden on this screen.
        assertEquals(View.GONE, current.findViewById(R.id.menu_cars).getVisibility());

        current.findViewById(R.id.menu_credit).performClick();
        assertEquals(CreditManagementActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        current.findViewById(R.id.menu_parks).performClick();
        assertEquals(ParksActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        current.findViewById(R.id.menu_how).performClick();
        Intent how = shadowOf(current).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), how.getComponent().getClassName());
        assertEquals("https://app.example/how", how.getStringExtra("URL"));

        // Back closes the open drawer instead of finishing the screen.
        current.onBackPressed();
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(Gravity.RIGHT) && !current.isFinishing());
    }
}
