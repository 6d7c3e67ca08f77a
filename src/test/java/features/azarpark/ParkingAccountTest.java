/*
 * Each test seeds the stub server, opens the parking map, takes one drawer entry to an account
 * screen and drives it by clicking views and dialog buttons found by their text, then checks the
 * screen and the server state. Every asynchronous step is awaited, whether a list count, a text
 * change, a dialog or a finishing activity, because the app's requests finish on background
 * threads. Activities the app asks for are started by hand from the intents it sends, and results
 * are delivered the same way.
 */
package features.azarpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.adapters.CarHistoryAdapter;
import features.azarpark.model.Car;
import features.azarpark.modules.main.MainActivity;
import parking.app.R;
import shared.common.modules.pay_result.PaymentResultActivity;
import shared.common.utils.ProfileStore;
import stubserver.ParkingState;
import stubserver.State;
import stubserver.StubServer;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/** The citizen's account screens, each opened from the parking map's drawer. */
public class ParkingAccountTest extends ParkTest {

    @Test
    public void myCarsTakeOrGiveUpOwnershipAndDeleteACar() {
        addCar("پراید سفید", 12345);
        // isOwner 0 marks the second car as someone else's, so the two rows begin with opposite
        // ownership.
        addCar("پژو مشکی", 67890).isOwner = 0;
        Activity cars = fromDrawer(openParkingMap(), R.id.drawer_car_management);
        RecyclerView list = cars.findViewById(R.id.car_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // carNo 12345 splits into head 12 and number 345, written as number, letter, head: 345ب12.
        assertEquals("345ب12", text(itemAt(list, 0), R.id.car_plate_text));
        assertEquals("متعلق به دیگران", text(itemAt(list, 1), R.id.car_ownership));

        // Confirming the owner action on the second car flips its ownership text; doing the same
        // on the first car then flips that row the other way.
        itemAt(list, 1).findViewById(R.id.car_owner_action).performClick();
        click(awaitDialog(), "بله");
        await(() -> "پلاک شخصی".equals(text(itemAt(list, 1), R.id.car_ownership)));
        itemAt(list, 0).findViewById(R.id.car_owner_action).performClick();
        click(awaitDialog(), "بله");
        await(() -> "متعلق به دیگران".equals(text(itemAt(list, 0), R.id.car_ownership)));
        // The server record is checked as well, so the change is not only on screen.
        assertEquals(0, parking().carsOf(PHONE).get(0).isOwner);

        // The details action leads to a confirmation that deletes the car; afterwards only the
        // second car is left, both in the list and on the server.
        itemAt(list, 0).findViewById(R.id.car_details).performClick();
        click(awaitDialog(), "بله");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("پژو مشکی", parking().carsOf(PHONE).get(0).name);
    }

    @Test
    public void aPlateDebtIsPaidFromCreditOrOnlineAndMyCarsReloadWhenThePaymentReturns() {
        // Credit 5000 covers the first debt of 4000 but not the second of 6000.
        user().azarpark_balance = 5000;
        addCar("پراید", 12345).unpayed = 4000;
        addCar("پژو", 67890).unpayed = 6000;
        Activity cars = fromDrawer(openParkingMap(), R.id.drawer_car_management);
        RecyclerView list = cars.findViewById(R.id.car_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The debt is shown with a thousands separator, 4000 as 4,000.
        assertEquals("خلافی : 4,000 تومان", text(itemAt(list, 0), R.id.car_debt));

        itemAt(list, 0).findViewById(R.id.car_pay_button).performClick();
        click(awaitDialog(), "پرداخت از اعتبار");
        await(() -> "خلافی : ندارد".equals(text(itemAt(list, 0), R.id.car_debt)));
        // 5000 - 4000 leaves 1000, both on the server and in the profile the app stores on the
        // device.
        assertEquals(1000, user().azarpark_balance);
        assertEquals(1000, new ProfileStore(context).getAzarParkCredit());

        itemAt(list, 1).findViewById(R.id.car_pay_button).performClick();
        Dialog pay = awaitDialog();
        click(pay, "پرداخت از اعتبار"); // 6000 is more than the credit left
        assertEquals("موجودی شما کافی نیست.", ShadowToast.getTextOfLatestToast());
        click(pay, "پرداخت آنلاین");
        // paymentOf reads the payment id off the page the app opened, and the next line checks it
        // asks for the full 6000.
        State.Payment payment = paymentOf(awaitNextActivity(cars));
        assertEquals(6000, payment.amount);
        // pay settles the payment on the stub server and returns the gateway's return link, which
        // returnFromPayment opens.
        returnFromPayment(StubServer.state().pay(payment.id));
        await(() -> "خلافی : ندارد".equals(text(itemAt(list, 1), R.id.car_debt)));
        // Paying online leaves the 1000 of credit untouched.
        assertEquals(1000, user().azarpark_balance);
    }

    @Test
    public void addCarChecksTheNameAndPlateAndMyCarsReloadWithTheNewCar() {
        Activity cars = fromDrawer(openParkingMap(), R.id.drawer_car_management);
        // Waiting for the empty-list message makes sure the first load is done before a car is
        // added.
        await(() -> withText(cars.getWindow().getDecorView(), "شما هیچ خودرویی ثبت نکرده اید.") != null);
        cars.findViewById(R.id.add_car_button).performClick();
        // The add screen is started for a result; the same intent later carries RESULT_OK back to
        // the list screen.
        Intent request = shadowOf(cars).getNextStartedActivityForResult().intent;
        Activity add = start(request);

        // Submitting with nothing typed fails the name check first.
        add.findViewById(R.id.submit_button).performClick();
        assertEquals("مدل و رنگ خودرو را وارد کنید.", ShadowToast.getTextOfLatestToast());
        // With the two-digit number 34 the plate check fails; the three digits 345 let it pass.
        typeIrPlate(add, "34");
        add.findViewById(R.id.submit_button).performClick();
        assertEquals("مشخصات پلاک را بصورت کامل وارد کنید.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.plate_number, "345");
        add.findViewById(R.id.submit_button).performClick();
        click(awaitDialog(), "بله");
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        ParkingState.Car car = parking().carsOf(PHONE).get(0);
        // Head 12 and number 345 are stored together as carNo 12345, with the letter and city 15,
        // and isOwner is 1 since the not-owner option was left alone.
        assertEquals(12345, car.carNo);
        assertEquals("ب", car.carWord);
        assertEquals(15, car.cityId);
        assertEquals(1, car.isOwner);

        // Robolectric does not return results by itself, so delivering this one is what makes the
        // list reload.
        shadowOf(cars).receiveResult(request, Activity.RESULT_OK, null);
        RecyclerView list = cars.findViewById(R.id.car_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("پراید سفید", text(itemAt(list, 0), R.id.car_name));
    }

    @Test
    public void addCarTakesBothArasPlatesAndAPlateAlreadyAddedIsRefused() {
        Activity cars = fromDrawer(openParkingMap(), R.id.drawer_car_management);
        cars.findViewById(R.id.add_car_button).performClick();
        Intent request = shadowOf(cars).getNextStartedActivityForResult().intent;

        Activity add = start(request);
        // The plate type is picked in a sheet dialog before the Aras fields are used.
        pickPlateType(add, R.id.plate_aras_option);
        assertEquals("پلاک ارس", text(add, R.id.plate_type_title));
        type(add, R.id.car_name_field, "ون");
        // Four digits are refused and five are accepted for this plate kind.
        type(add, R.id.aras_plate, "1234");
        // The not-owner option makes this car's isOwner 0, as checked below.
        add.findViewById(R.id.owner_no_layout).performClick();
        add.findViewById(R.id.submit_button).performClick();
        assertEquals("شماره پلاک را بصورت کامل وارد کنید.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.aras_plate, "12345");
        add.findViewById(R.id.submit_button).performClick();
        click(awaitDialog(), "بله");
        await(add::isFinishing);

        Activity addNew = start(request);
        pickPlateType(addNew, R.id.plate_new_aras_option);
        type(addNew, R.id.car_name_field, "سمند");
        type(addNew, R.id.new_aras_plate, "54321");
        type(addNew, R.id.new_aras_city_id, "21");
        addNew.findViewById(R.id.submit_button).performClick();
        click(awaitDialog(), "بله");
        await(addNew::isFinishing);
        ParkingState.Car oldAras = parking().carsOf(PHONE).get(0);
        ParkingState.Car newAras = parking().carsOf(PHONE).get(1);
        // Both Aras kinds store the word aras; the first kind has city id 0, while the second
        // keeps the 21 that was typed.
        assertEquals("aras 12345 0 0", oldAras.carWord + " " + oldAras.carNo + " " + oldAras.cityId + " " + oldAras.isOwner);
        assertEquals("aras 54321 21 1", newAras.carWord + " " + newAras.carNo + " " + newAras.cityId + " " + newAras.isOwner);

        // The same request intent opens a fresh add screen; sending the first Aras plate again is
        // refused by the server with a dialog, the screen stays open and two cars remain.
        Activity again = start(request);
        pickPlateType(again, R.id.plate_aras_option);
        type(again, R.id.car_name_field, "ون");
        type(again, R.id.aras_plate, "12345");
        again.findViewById(R.id.submit_button).performClick();
        click(awaitDialog(), "بله");
        awaitDialogWith("این خودرو قبلا ثبت شده است.");
        assertFalse(again.isFinishing());
        assertEquals(2, parking().carsOf(PHONE).size());
    }

    @Test
    public void aPresetPaidFromTheShellWalletMovesTheCreditAndTheScreenRefreshes() {
        // A parking credit of -2000 is shown as a debt, with 8000 in the separate wallet.
        user().azarpark_balance = -2000;
        user().balance = 8000;
        Activity credit = fromDrawer(openParkingMap(), R.id.drawer_credit);
        assertEquals("-2,000 تومان", text(credit, R.id.balance_text));
        assertEquals(View.VISIBLE, credit.findViewById(R.id.debt_card).getVisibility());

        // 10000 is more than the 8000 in the wallet, so paying from the wallet is refused with a
        // toast and the dialog is closed by hand.
        credit.findViewById(R.id.amount_10000_button).performClick();
        Dialog amount = awaitDialog();
        await(() -> withText(amount.getWindow().getDecorView(), "موجودی 8,000 تومان") != null);
        click(amount, "پرداخت از کیف پول");
        assertEquals("موجودی شما کافی نیست.", ShadowToast.getTextOfLatestToast());
        amount.dismiss();

        // 5000 fits: the wallet goes from 8000 to 3000 and the credit from -2000 to 3000.
        credit.findViewById(R.id.amount_5000_button).performClick();
        Dialog five = awaitDialog();
        await(() -> withText(five.getWindow().getDecorView(), "موجودی 8,000 تومان") != null);
        click(five, "پرداخت از کیف پول");
        await(() -> "3,000 تومان".equals(text(credit, R.id.balance_text)));
        assertEquals(3000, user().balance);
        assertEquals(3000, user().azarpark_balance);
        // The latest dialog is then the outcome dialog, checked for the code line it shows.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "کد پیگیری : 5000001"));
    }

    @Test
    public void anOnlinePresetOrACustomAmountOfAtLeast1000IsPaidOnlineAndItsReturnRefreshesTheCredit() {
        Activity credit = fromDrawer(openParkingMap(), R.id.drawer_credit_management);
        credit.findViewById(R.id.amount_20000_button).performClick();
        // The online choice on a preset opens the payment page at once for the preset's 20000.
        click(awaitDialog(), "پرداخت آنلاین");
        assertEquals(20000, paymentOf(awaitNextActivity(credit)).amount);

        credit.findViewById(R.id.custom_amount_button).performClick();
        Dialog custom = awaitDialog();
        // Empty input and then 999 are refused with toasts; 1500 passes the 1000 minimum and opens
        // a payment for exactly that amount.
        click(custom, "تایید");
        assertEquals("مبلغ مورد نظر را به تومان وارد کنید.", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.amount_input)).setText("999");
        click(custom, "تایید");
        assertEquals("حداقل مبلغ 1000 تومان میباشد.", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.amount_input)).setText("1500");
        click(custom, "تایید");
        State.Payment payment = paymentOf(awaitNextActivity(credit));
        assertEquals(1500, payment.amount);

        // Settling it and coming back shows 1,500 as the credit, and the stored profile holds the
        // same number.
        returnFromPayment(StubServer.state().pay(payment.id));
        await(() -> "1,500 تومان".equals(text(credit, R.id.balance_text)));
        assertEquals(1500, new ProfileStore(context).getAzarParkCredit());
    }

    @Test
    public void transactionsShowSignedColouredLinesNewestFirst() {
        // Two changes are recorded in order, +5000 then -2000, under the state object's lock.
        synchronized (StubServer.state()) {
            parking().account.changeCredit(user(), 5000, "افزایش اعتبار از کیف پول");
            parking().account.changeCredit(user(), -2000, "پرداخت بدهی پلاک");
        }
        Activity credit = fromDrawer(openParkingMap(), R.id.drawer_credit);
        credit.findViewById(R.id.transactions_button).performClick();
        Activity transactions = start(shadowOf(credit).getNextStartedActivity());
        RecyclerView list = transactions.findViewById(R.id.transactionsList);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Newest first puts the -2000 line at position 0; a debit shows the minus after the number
        // and takes a different colour from a credit, which has no sign.
        TextView debit = itemAt(list, 0).findViewById(R.id.transaction_amount);
        assertEquals("2,000- تومان", debit.getText().toString());
        assertEquals(Color.parseColor("#e1574c"), debit.getCurrentTextColor());
        assertEquals("پرداخت بدهی پلاک", text(itemAt(list, 0), R.id.transaction_type));
        TextView credited = itemAt(list, 1).findViewById(R.id.transaction_amount);
        assertEquals("5,000 تومان", credited.getText().toString());
        assertEquals(Color.parseColor("#1cbb9d"), credited.getCurrentTextColor());
    }

    @Test
    public void parksHistoryListsTheCitizensParks() {
        synchronized (StubServer.state()) {
            // A park at place 102, on the station stationOfPlace gives for it, for a new car.
            ParkingState.Park park = parking().startPark(addCar("پراید", 12345), parking().stationOfPlace(102, 1), 102, false);
            // Setting the stop time and a final price of 4000 makes it a finished park, shown as
            // 4,000.
            park.stopMillis = System.currentTimeMillis();
            park.finalPrice = 4000;
        }
        Activity parks = fromDrawer(openParkingMap(), R.id.drawer_parks);
        RecyclerView list = parks.findViewById(R.id.parks_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = itemAt(list, 0);
        assertEquals("هزینه : 4,000 تومان", text(row, R.id.park_price));
        assertEquals("جایگاه شماره 102", text(row, R.id.park_printed_id));
        assertEquals("پراید", text(row, R.id.park_car_name));
        assertEquals("345ب12", text(row, R.id.park_plate_text));
        assertEquals("خدمات حین پارک : ندارد", text(row, R.id.park_order_name));
    }

    @Test
    public void thePlateChargingRecordShowsEachPlatesLastChargeAndItsHelp() {
        synchronized (StubServer.state()) {
            ParkingState.Car car = addCar("پراید", 12345);
            // Two charges on the same plate, 20000 then 5000, make one row: a balance of 25000 and
            // the later 5000 with its type.
            parking().account.chargePlate(PHONE, car, 20000, "شارژ از طریق سایت");
            parking().account.chargePlate(PHONE, car, 5000, "شارژ توسط پارکبان");
        }
        Activity record = fromDrawer(openParkingMap(), R.id.drawer_plaque_charging_record);
        RecyclerView list = record.findViewById(R.id.charging_record_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = itemAt(list, 0);
        assertEquals("25,000 تومان", text(row, R.id.history_balance));
        assertEquals("5,000 تومان", text(row, R.id.history_last_charge_amount));
        assertEquals("شارژ توسط پارکبان", text(row, R.id.history_last_charge_type));
        Car uncharged = new Car(); // a plate with no charge yet, shown in the same row when it is recycled
        uncharged.setCar_word("ب");
        uncharged.setCar_no(54321);
        ((CarHistoryAdapter) list.getAdapter()).setCars(Collections.singletonList(uncharged));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals("", text(row, R.id.history_last_charge_amount));

        // One tap-target prompt is already on screen; the help button adds a second once the clock
        // has moved on 1000 ms.
        assertEquals(1, prompts(record));
        record.findViewById(R.id.charging_record_help).performClick();
        advance(1000);
        assertEquals(2, prompts(record));
    }

    @Test
    public void freeParksRegisterACodeWithTheConfirmButtonAndListBothKinds() {
        synchronized (StubServer.state()) {
            // Two codes of the kinds c and s; the second one's area text is what its row shows.
            parking().account.addCode("FREE10", "c", "همه خیابان ها", 10, 0, 0);
            parking().account.addCode("IMAM30", "s", "خیابان امام", 0, 30, 50000);
        }
        Activity free = fromDrawer(openParkingMap(), R.id.drawer_free_parks);
        await(() -> withText(free.getWindow().getDecorView(), "در حال حاضر پارک رایگان ندارید.") != null);

        free.findViewById(R.id.action_button).performClick();
        Dialog dialog = awaitDialog();
        // An empty code gives a toast; a wrong one opens an error dialog whose button returns to
        // the entry dialog, still showing.
        click(dialog, "ثبت");
        assertEquals("کد پارک رایگان را وارد کنید.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_field)).setText("WRONG");
        click(dialog, "ثبت");
        click(awaitDialogWith("کد وارد شده معتبر نیست."), "بازگشت");
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input_field)).setText("FREE10");
        // Cancelling only closes the dialog; both codes are registered by the loop below.
        click(dialog, "انصراف");
        assertFalse(dialog.isShowing());

        RecyclerView list = free.findViewById(R.id.recycler_view);
        for (String code : new String[]{"FREE10", "IMAM30"}) {
            free.findViewById(R.id.action_button).performClick();
            Dialog next = awaitDialog();
            ((EditText) next.findViewById(R.id.input_field)).setText(code);
            click(next, "ثبت");
            // Each registration must close its dialog before the next opens, so awaitDialog cannot
            // return the old one.
            await(() -> !next.isShowing());
        }
        await(() -> list.getAdapter().getItemCount() == 2);
        // The first row shows 10 as the value and 0 as the title, the numbers FREE10 was added
        // with.
        assertEquals("10 پارک", text(itemAt(list, 0), R.id.info_value_text));
        assertEquals("0 پارک", text(itemAt(list, 0), R.id.info_title_text));
        assertEquals("خیابان امام", text(itemAt(list, 1), R.id.card_text));
    }

    @Test
    public void emptyListsShowTheirEmptyStates() {
        MainActivity map = openParkingMap();
        Activity credit = fromDrawer(map, R.id.drawer_credit);
        credit.findViewById(R.id.transactions_button).performClick();
        Activity transactions = start(shadowOf(credit).getNextStartedActivity());
        // All four screens are started first and then awaited in turn, each for its own
        // empty-state text.
        Object[][] screens = {{transactions, "شما تا بحال هیچ تراکنشی نداشته اید."},
                {fromDrawer(map, R.id.drawer_parks), "شما تا بحال هیچ پارکی نداشته اید."},
                {fromDrawer(map, R.id.drawer_plaque_charging_record), "شما تا بحال هیچ شارژ پلاکی نداشته اید."},
                {fromDrawer(map, R.id.drawer_free_parks), "در حال حاضر پارک رایگان ندارید."}};
        for (Object[] screen : screens) {
            await(() -> withText(((Activity) screen[0]).getWindow().getDecorView(), (String) screen[1]) != null);
        }
    }

    /**
     * The drawer item only sends an intent; the test starts the screen from it.
     */
    private Activity fromDrawer(MainActivity map, int item) {
        map.findViewById(item).performClick();
        return start(shadowOf(map).getNextStartedActivity());
    }

    /** The payment behind a payment page the app opened. */
    private static State.Payment paymentOf(Intent page) {
        String url = page.getDataString();
        assertTrue(url, url.startsWith("https://api.service.example:8080/pay/"));
        // The last path segment is the payment id the stub server issued.
        return StubServer.state().payment(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The gateway's return to the app: the payment result screen, closed with back. */
    private void returnFromPayment(String link) {
        // The gateway link becomes the result screen's data; back then closes it so the calling
        // screen resumes and the tests can await its refresh.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, PaymentResultActivity.class)).onBackPressed();
    }

    private static void pickPlateType(Activity add, int option) {
        add.findViewById(R.id.select_plate_type_button).performClick();
        Dialog sheet = awaitDialog();
        // Clicking the option by id inside the sheet picks that plate kind.
        sheet.findViewById(option).performClick();
    }

    /** A car named "پراید سفید" with the national plate 12 ب <number> city 15. */
    private static void typeIrPlate(Activity add, String number) {
        type(add, R.id.car_name_field, "پراید سفید");
        type(add, R.id.plate_head, "12");
        type(add, R.id.plate_letter, "ب");
        type(add, R.id.plate_number, number);
        type(add, R.id.ir_city_id, "15");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts only direct children of the decor view that are prompt views, where a tap-target
     * prompt is added.
     */
    private static int prompts(Activity activity) {
        int count = 0;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialTapTargetPrompt.PromptView) {
                count++;
            }
        }
        return count;
    }
}
