/*
 * Robolectric tests for the park screen, which is opened from a station in the map carousel or
 * from the spot-number dialog. The tests seed cars, credit, subscription plans or free-park codes
 * on the stub server and then choose a car in the bottom-sheet picker. They confirm the park and
 * check the active park that the server recorded for PHONE. The helpers chain together:
 * imamParkScreen opens the screen, chooseCar finds the picker through pickerOf, and
 * parkTheFirstCarAt102 runs the whole path up to the current-park intent. Direct changes to server
 * state are made while holding StubServer.state(). That lock also blocks the server while it is
 * held, and the failed-request test relies on this.
 */
package features.azarpark.modules.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.R;
import features.azarpark.ParkTest;
import features.azarpark.modules.car_management.AddCarActivity;
import features.azarpark.modules.current_park.CurrentParkActivity;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.main.MainActivity;
import shared.common.utils.SharedPrefs;
import stubserver.ParkingAccount;
import stubserver.ParkingPlans;
import stubserver.ParkingState;
import stubserver.StubServer;

/**
 * Extends ParkTest for PHONE, user(), addCar, parking() and the map and dialog helpers.
 */
public class ParkActivityTest extends ParkTest {

    @Test
    public void parkAtAStationOfTheCarouselWithAChosenCarOpensTheCurrentPark() {
        // 10000 covers the 2,000 cost, so the park button shows and the charge button stays
        // hidden.
        user().azarpark_balance = 10000;
        addCar("پژو", 12345);
        synchronized (StubServer.state()) {
            // The second car has the "aras" plate kind. The picker lists it second, and choosing
            // it shows the special plate layout.
            parking().addCar(PHONE, "سمند", 23456, "aras", 21, 1);
        }
        ParkActivity park = imamParkScreen();

        assertEquals("خیابان امام", text(park, R.id.streetNameText));
        assertEquals("هزینه : 2,000 تومان", text(park, R.id.costText));
        assertEquals(View.VISIBLE, park.findViewById(R.id.parkButton).getVisibility());
        assertEquals(View.GONE, park.findViewById(R.id.chargeButton).getVisibility());
        // Opening the screen records in the "guides" prefs that the station-number guide was
        // shown.
        assertTrue(new SharedPrefs(context, "guides").getBoolean("stationNumberSection", false));

        ((EditText) park.findViewById(R.id.stationInput)).setText("102");
        // Parking with a place number but no chosen car must only show the choose-a-car toast.
        park.findViewById(R.id.parkButton).performClick();
        assertEquals("خودرو خود را انتخاب کنید.", ShadowToast.getTextOfLatestToast());

        chooseCar(park, 1);
        assertEquals(View.VISIBLE, park.findViewById(R.id.plateSpecialLayout).getVisibility());
        chooseCar(park, 0);
        assertEquals(View.GONE, park.findViewById(R.id.plateSpecialLayout).getVisibility());
        // Car number 12345 is shown split into its head 12 and its tail 345, around the plate
        // letter.
        assertEquals("345ب12", text(park, R.id.plateTextA));
        chooseCar(park, 0); // the car already chosen keeps the sheet open
        assertTrue(pickerOf(park).isShowing());
        // The sheet is closed by hand before parking, because choosing the already-chosen car left
        // it open.
        pickerOf(park).dismiss();
        park.findViewById(R.id.parkButton).performClick();
        click(awaitDialogWith("تایید پارک"), "تایید");
        Intent current = awaitNextActivity(park);
        assertEquals(CurrentParkActivity.class.getName(), current.getComponent().getClassName());
        // The server's active park must carry place 102 as typed and the station this screen was
        // opened for.
        ParkingState.Park started = parking().activeParkOf(PHONE);
        assertEquals(102, started.printedId);
        assertEquals("خیابان امام", started.station.streetName);
    }

    @Test
    public void parkBySpotNumberWithACarAddedFromThePicker() {
        user().azarpark_balance = 10000;
        MainActivity map = openParkingMap();
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        // Position 3 is the last of the four items, the spot-number item that follows the three
        // stations.
        carousel.smoothScrollToPosition(3);
        itemAt(carousel, 3).findViewById(R.id.spot_number_row).performClick();
        Dialog spot = awaitDialogWith("شماره جایگاه");
        // Confirming with an empty field shows a toast and starts nothing.
        click(spot, "تایید");
        assertEquals("شماره جایگاه را وارد کنید.", ShadowToast.getTextOfLatestToast());
        ((EditText) spot.findViewById(R.id.spotNumberField)).setText("301");
        click(spot, "تایید");
        Intent byNumber = shadowOf(map).getNextStartedActivity();
        // The spot number travels as the "PRINTED_ID" extra, and the park screen then finds the
        // station that holds place 301.
        assertEquals(301, byNumber.getIntExtra("PRINTED_ID", 0));
        ParkActivity park = (ParkActivity) start(byNumber);
        await(() -> park.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals("خیابان طالقانی", text(park, R.id.streetNameText));
        assertEquals("301", text(park, R.id.stationInput));

        park.findViewById(R.id.selectCarButton).performClick();
        Dialog picker = pickerOf(park);
        // The user has no car yet, so the picker shows its empty view with the add-car button.
        await(() -> picker.findViewById(R.id.car_picker_empty).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.add_car_button).performClick();
        Intent addCarIntent = awaitNextActivity(park);
        AddCarActivity addCar = (AddCarActivity) start(addCarIntent);
        ((EditText) addCar.findViewById(R.id.car_name_field)).setText("پراید");
        ((EditText) addCar.findViewById(R.id.plate_head)).setText("12");
        ((EditText) addCar.findViewById(R.id.plate_letter)).setText("ب");
        ((EditText) addCar.findViewById(R.id.plate_number)).setText("345");
        ((EditText) addCar.findViewById(R.id.ir_city_id)).setText("15");
        addCar.findViewById(R.id.submit_button).performClick();
        click(awaitDialogWith("بله"), "بله");
        await(addCar::isFinishing);
        // Robolectric does not return the finished activity's result on its own. Delivering
        // RESULT_OK here makes the picker reload its list, which then holds the new car.
        shadowOf(park).receiveResult(addCarIntent, Activity.RESULT_OK, null);
        RecyclerView cars = picker.findViewById(R.id.car_picker_list);
        await(() -> cars.getAdapter().getItemCount() == 1);

        itemAt(cars, 0).performClick();
        park.findViewById(R.id.parkButton).performClick();
        click(awaitDialogWith("تایید پارک"), "تایید");
        awaitNextActivity(park);
        assertEquals(301, parking().activeParkOf(PHONE).printedId);
        assertEquals("پراید", parking().activeParkOf(PHONE).car.name);
    }

    @Test
    public void aFullStationIsNotOfferedAndTooLittleCreditOffersTheWalletInstead() {
        // The first station in the server's map is the one at carousel position 2 below.
        ParkingState.Station imam = parking().stations.values().iterator().next();
        synchronized (StubServer.state()) {
            // A second user owns the filling car, so every place is taken without parks for PHONE.
            StubServer.state().addUser("09120000002", "دیگری", "secret1");
            ParkingState.Car other = parking().addCar("09120000002", "سمند", 54321, "ج", 15, 1);
            for (int place : imam.places) {
                parking().startPark(other, imam, place, true);
            }
        }
        // 500 is below the 2,000 cost, so on a station with room the park button hides and the
        // charge button offers the wallet.
        user().azarpark_balance = 500;
        MainActivity map = openParkingMap();
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        carousel.smoothScrollToPosition(2);
        // A full station is refused on the carousel with a toast, and no park screen starts.
        itemAt(carousel, 2).findViewById(R.id.station_park_button).performClick();
        assertEquals("در این محدوده جایگاه خالی وجود ندارد.", ShadowToast.getTextOfLatestToast());

        carousel.smoothScrollToPosition(1);
        itemAt(carousel, 1).findViewById(R.id.station_park_button).performClick();
        ParkActivity park = (ParkActivity) start(shadowOf(map).getNextStartedActivity());
        await(() -> park.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, park.findViewById(R.id.parkButton).getVisibility());
        park.findViewById(R.id.chargeButton).performClick();
        assertEquals(CreditManagementActivity.class.getName(), shadowOf(park).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidSubscriptionForTheStreetMakesItsParkFree() {
        ParkingState.Car car = addCar("پژو", 12345); // no credit at all
        synchronized (StubServer.state()) {
            // Takes the first plan of the first station of city 1, and setting startMillis below
            // marks the subscription as paid.
            ParkingPlans.Plan monthly = parking().plans.plansOf(parking().stationsOf(1).get(0)).get(0);
            parking().plans.subscribe(car, monthly).startMillis = System.currentTimeMillis(); // paid
        }
        ParkActivity park = imamParkScreen();
        assertEquals("هزینه : رایگان", text(park, R.id.costText));
        assertEquals("این پارک رایگان است.", text(park, R.id.balanceText));
        // The car has no credit at all, yet parking succeeds because the subscription makes it
        // free.
        parkTheFirstCarAt102(park);
        assertEquals(102, parking().activeParkOf(PHONE).printedId);
    }

    @Test
    public void aRegisteredFreeParkCodeMakesTheCurrentParkFreeAndCountsOnePark() {
        user().azarpark_balance = 10000;
        addCar("پژو", 12345);
        ParkingAccount.FreePark code;
        synchronized (StubServer.state()) {
            parking().account.addCode("FREE10", "c", "همه خیابان ها", 10, 0, 0);
            // Registering the code for PHONE returns the server's record, whose countedFree is
            // read after parking.
            code = parking().account.register(PHONE, "FREE10");
        }
        CurrentParkActivity current = (CurrentParkActivity) start(parkTheFirstCarAt102(imamParkScreen()));
        await(() -> current.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("رایگان", text(current, R.id.price_text));
        // Exactly one park is counted against the code.
        assertEquals(1, code.countedFree);
    }

    @Test
    public void thePickerClosedBeforeItsCarsFailToLoadLeavesTheScreenAsItIs() {
        ParkActivity park = imamParkScreen();
        // The picker's car request is made here, and the lock taken below holds the server's
        // answer back.
        park.findViewById(R.id.selectCarButton).performClick();
        synchronized (StubServer.state()) { // the cars request waits for the server
            // The sheet is dismissed and the main looper run while the request is still pending.
            pickerOf(park).dismiss();
            idle();
            StubServer.reset(); // the request then fails
        }
        // The failing request then completes after the picker is gone, and the screen must stay
        // open.
        finishRequests();
        assertFalse(park.isFinishing());
    }

    /** The map's carousel opens the park screen of خیابان امام. */
    private ParkActivity imamParkScreen() {
        MainActivity map = openParkingMap();
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        // Position 2 is this station because the carousel lists the stations in reverse.
        carousel.smoothScrollToPosition(2);
        itemAt(carousel, 2).findViewById(R.id.station_park_button).performClick();
        ParkActivity park = (ParkActivity) start(shadowOf(map).getNextStartedActivity());
        // The content layout becomes visible only after the screen's data has loaded.
        await(() -> park.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        return park;
    }

    /** Parks the first car at place 102 and returns the current park screen that opens. */
    private Intent parkTheFirstCarAt102(ParkActivity park) {
        ((EditText) park.findViewById(R.id.stationInput)).setText("102");
        // Car 0 is the first car added, which every caller of this helper has.
        chooseCar(park, 0);
        park.findViewById(R.id.parkButton).performClick();
        click(awaitDialogWith("تایید پارک"), "تایید");
        return awaitNextActivity(park);
    }

    /** Opens the car picker and chooses the car at the position. */
    private void chooseCar(ParkActivity park, int position) {
        park.findViewById(R.id.selectCarButton).performClick();
        Dialog picker = pickerOf(park);
        RecyclerView cars = picker.findViewById(R.id.car_picker_list);
        // Waits until the list holds more than position items, so the row at position is bound
        // before it is clicked.
        await(() -> cars.getAdapter().getItemCount() > position);
        itemAt(cars, position).performClick();
    }

    private static Dialog pickerOf(ParkActivity park) {
        // Advances the clock so that the sheet's fragment is in the fragment manager before it is
        // looked up.
        advance(10);
        // Takes the most recently added fragment, so the picker sheet must be the last fragment
        // added or the cast fails.
        DialogFragment sheet = (DialogFragment) park.getSupportFragmentManager().getFragments().get(
                park.getSupportFragmentManager().getFragments().size() - 1);
        return sheet.getDialog();
    }
}
