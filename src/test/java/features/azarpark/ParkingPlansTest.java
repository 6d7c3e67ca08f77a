/*
 * Drives the subscription-plan and park-service screens end to end under Robolectric, against a
 * stub server whose state the tests read and change directly. Each test starts at the map and
 * follows the real intents the screens fire: it waits for the intent, then builds the next
 * activity from it, and checks views, dialogs, toasts and the server's records. The helpers at the
 * bottom cover the shared paths, which are the drawer's street list, a street's plans, the
 * subscriptions list, and a park seeded in the server state and then reached through the current
 * park screen's services button. Changes to the shared stub state are made while holding
 * StubServer.state()'s lock. TaskStackShadow is installed so that the task stack started after a
 * payment can be read as started activities.
 */
package features.azarpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.res.ResourceIds;
import res.common.IdRes;
import features.azarpark.modules.current_park.CurrentParkActivity;
import features.azarpark.modules.finance.credit_management.CreditManagementActivity;
import features.azarpark.modules.main.MainActivity;
import features.azarpark.modules.my_subscribes.MySubscribesActivity;
import features.azarpark.modules.park_services.ParkServicesActivity;
import features.azarpark.modules.subscription_plan.SubscriptionPlanActivity;
import features.azarpark.modules.subscription_plan.plan_purchase.PlanPurchaseActivity;
import features.azarpark.modules.subscription_plan.plans.PlansActivity;
import shared.common.modules.pay_result.PaymentResultActivity;
import shared.common.utils.ProfileStore;
import stubserver.ParkingPlans;
import stubserver.ParkingState;
import stubserver.StubServer;

/** Subscription plans from the map's drawer, and services during a park from the current park screen. */
@Config(shadows = TaskStackShadow.class)
public class ParkingPlansTest extends ParkTest {

    @Test
    public void theDrawerListsTheCitysStreetsWithALocalSearchAndAStreetOpensItsPlansOrTheirEmptyState() {
        // The stub city has three streets, and the list is awaited as non-empty before this helper
        // returns, so the count is final here.
        SubscriptionPlanActivity streets = subscriptionPlans();
        RecyclerView list = streets.findViewById(app.R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        // The confirm button opens the search input. Typing filters the list that is already
        // loaded, which is why the counts below are checked at once without awaiting.
        streets.findViewById(app.R.id.confirm).performClick();
        EditText search = streets.findViewById(app.R.id.search_input);
        // This query matches a single street, leaving one row that stays visible. The next query
        // matches none, so the empty result view is shown instead.
        search.setText("منطقه ۲");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("خیابان ارتش", text(itemAt(list, 0), ResourceIds.street_item_name));
        assertTrue(list.isShown());
        search.setText("ونک");
        assertTrue(streets.findViewById(app.R.id.emptyResult).isShown());
        streets.onBackPressed(); // closes the search, not the screen
        // Once the search is closed, the full list comes back and is visible again.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The first street has two plans. Its first row formats the duration in days and the price
        // with a thousands separator, so 200000 shows as "200,000".
        PlansActivity plans = plansOf(streets, 0);
        RecyclerView planList = plans.findViewById(ResourceIds.plansList);
        assertEquals(2, planList.getAdapter().getItemCount());
        View monthly = itemAt(planList, 0);
        assertEquals("اشتراک ماهانه", text(monthly, ResourceIds.plan_item_name));
        assertEquals("مدت : 30 روز", text(monthly, ResourceIds.plan_item_days));
        assertEquals("200,000 تومان", text(monthly, ResourceIds.plan_item_price));

        PlansActivity none = plansOf(streets, 2); // خیابان طالقانی has no plans
        // With no plans, the list is hidden and the empty view is shown, not just an empty
        // adapter.
        assertEquals(View.VISIBLE, none.findViewById(ResourceIds.emptyView).getVisibility());
        assertEquals(View.GONE, none.findViewById(ResourceIds.plansList).getVisibility());
    }

    @Test
    public void aPlanIsBoughtForAPickedCarOnThePaymentPageAndThePaidReturnOpensMapThenMySubscriptions() {
        // A single registered car, so the picker holds exactly one entry.
        addCar("پژو", 12345);
        PlansActivity plans = plansOf(subscriptionPlans(), 0);
        itemAt(plans.findViewById(ResourceIds.plansList), 0).findViewById(ResourceIds.plan_item_row).performClick();
        // The dialog appears asynchronously. The wait also needs the car picker list, because a
        // different dialog could be the latest one.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ResourceIds.car_picker_list) != null);
        RecyclerView cars = ShadowDialog.getLatestDialog().findViewById(ResourceIds.car_picker_list);
        // The cars load after the dialog shows, so the count is awaited separately.
        await(() -> cars.getAdapter().getItemCount() == 1);
        itemAt(cars, 0).findViewById(ResourceIds.select_car_card).performClick();

        PlanPurchaseActivity purchase = (PlanPurchaseActivity) start(awaitNextActivity(plans));
        assertEquals("اشتراک ماهانه", text(purchase, app.R.id.plan_name));
        assertEquals("خیابان امام ، منطقه ۱", text(purchase, app.R.id.street));
        assertEquals("345ب12", text(purchase, app.R.id.default_plate_number));
        // The detail button asks for payment confirmation. Answering yes creates payment "1" on
        // the server and fires a view intent to the pay page, whose last path segment is that
        // payment id.
        purchase.findViewById(app.R.id.detail).performClick();
        click(awaitDialogWith("تایید پرداخت"), "بله");
        String page = awaitNextActivity(purchase).getDataString();
        assertEquals("https://api.service.example:8080/pay/1", page);
        // The payment amount equals the monthly plan's price shown earlier as "200,000".
        assertEquals(200000, StubServer.state().payment("1").amount);
        ParkingPlans.Subscription bought = parking().plans.subscriptions.get(0);
        // The subscription is recorded at purchase time but keeps a start time of zero until it is
        // paid.
        assertEquals(0, bought.startMillis); // unpaid

        // pay marks the payment paid and returns the return link. The test opens that link on the
        // result screen, as the payment page's redirect would.
        String link = StubServer.state().pay("1");
        PaymentResultActivity result = (PaymentResultActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(context, PaymentResultActivity.class));
        result.onBackPressed();
        // The subscription has a start time by the time the result screen is left.
        assertTrue(bought.startMillis > 0);
        // the newest first: my subscriptions on top of a new task that starts with the map
        assertEquals(MySubscribesActivity.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
        // The next intent popped is the map, which sits at the bottom of the new task and carries
        // the flag that clears the old task.
        Intent map = shadowOf(purchase).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The purchase screen is finishing as well, so it does not stay under the new task.
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void mySubscriptionsShowTheEmptyStateThenThePaidSubscriptionWithItsDatesAndPlate() {
        SubscriptionPlanActivity streets = subscriptionPlans();
        MySubscribesActivity mine = mySubscriptions(streets);
        // No subscriptions yet, so the empty view is shown with its message.
        assertEquals(View.VISIBLE, mine.findViewById(ResourceIds.subscribesEmptyView).getVisibility());
        assertEquals("شما تا بحال هیچ طرح اشتراکی نداشته اید.", text(mine.findViewById(ResourceIds.subscribesEmptyView), IdRes.stateText));

        ParkingState.Car car = addCar("پژو", 12345);
        // The lock is held while the test edits the shared stub state, as in the other seeding
        // code in this class.
        synchronized (StubServer.state()) {
            // The second street of city 1 and its second plan, the weekly one priced 45,000, which
            // runs 7 days.
            ParkingPlans.Plan weekly = parking().plans.plansOf(parking().stationsOf(1).get(1)).get(1);
            parking().plans.subscribe(car, weekly); // not paid: not listed
            // This one is paid, because its start time is set to now, so exactly one row is
            // listed.
            parking().plans.subscribe(car, weekly).startMillis = System.currentTimeMillis();
        }
        // The screen is opened again so that it loads the seeded subscriptions.
        mine = mySubscriptions(streets);
        RecyclerView list = mine.findViewById(ResourceIds.subscribesList);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = itemAt(list, 0);
        assertEquals("خیابان ارتش ، منطقه ۲", text(row, ResourceIds.street_name));
        assertEquals("45,000 تومان", text(row, ResourceIds.street_price));
        assertEquals("345ب12", text(row, ResourceIds.street_plate_text));
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        assertEquals(day.format(new Date()), text(row, ResourceIds.street_start_date));
        // The stop date is the start date plus 7 days, that is 7 × 86400000 = 604800000 ms,
        // formatted the same way as the start date.
        assertEquals(day.format(new Date(System.currentTimeMillis() + 7 * 86400000L)), text(row, ResourceIds.street_stop_date));
    }

    @Test
    public void aServiceIsBoughtFromCreditDuringAParkThenCalledAndCancelledWithARefund() {
        // 100,000 covers a 30,000 item and leaves 70,000 after the purchase.
        user().azarpark_balance = 100000;
        startPark(0);
        ParkServicesActivity services = services();
        RecyclerView list = services.findViewById(ResourceIds.availableServicesList);
        // The first street offers two service groups, which load asynchronously.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("اعتبار کیف پول : 100,000 تومان", text(services, ResourceIds.availableServicesCredit));
        View wash = itemAt(list, 0);
        assertEquals("کارواش", text(wash, ResourceIds.service_title));
        View item = itemAt(wash.findViewById(ResourceIds.service_items_list), 0);
        assertEquals("خرید (30,000 تومان)", text(item, ResourceIds.service_item_buy));

        // Buying opens a confirmation titled with the item's name. Confirming charges the wallet,
        // so 100,000 − 30,000 = 70,000, both on the server and in the local profile store.
        item.findViewById(ResourceIds.service_item_buy).performClick();
        click(awaitDialogWith("روشویی"), "خرید");
        Intent purchased = awaitNextActivity(services);
        assertEquals("خرید با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        assertEquals(70000, user().azarpark_balance);
        assertEquals(70000, new ProfileStore(context).getAzarParkCredit());
        // The services screen is started again with TAB_INDEX 0, and that reopened screen shows
        // the purchased order card.
        assertEquals(0, purchased.getIntExtra("TAB_INDEX", -1));

        // The card becomes visible only after the order loads.
        ParkServicesActivity orders = (ParkServicesActivity) start(purchased);
        View card = orders.findViewById(ResourceIds.purchased_service_card);
        await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("کارواش - روشویی", text(card, ResourceIds.purchased_service_name));
        assertEquals("وضعیت : در انتظار انجام", text(card, ResourceIds.purchased_service_status));
        assertEquals("هزینه : 30,000 تومان", text(card, ResourceIds.purchased_service_cost));
        // Calling only opens the dialer with the service's number; it does not place a call.
        orders.findViewById(ResourceIds.purchased_service_call).performClick();
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04135550001", dial.getDataString());

        // Cancelling asks for confirmation, then finishes the screen. The refund brings the
        // balance back to 100,000, and the order stays on record, marked cancelled.
        orders.findViewById(ResourceIds.purchased_service_cancel).performClick();
        click(awaitDialogWith("لغو سفارش"), "بله");
        await(orders::isFinishing);
        assertEquals("سرویس با موفقیت لغو شد.", ShadowToast.getTextOfLatestToast());
        assertEquals(100000, user().azarpark_balance);
        assertEquals(100000, new ProfileStore(context).getAzarParkCredit());
        assertTrue(parking().plans.orders.get(0).cancelled);
    }

    @Test
    public void withoutEnoughCreditTheLowCreditDialogLeadsToTheWalletAndNothingIsOrdered() {
        // 10,000 is less than the 30,000 item, so buying falls through to the low-credit dialog.
        user().azarpark_balance = 10000;
        startPark(0);
        ParkServicesActivity services = services();
        View empty = services.findViewById(ResourceIds.purchased_service_empty);
        // Before anything is bought, the purchased-services section shows its empty message.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("هیچ خدمتی برای این پارک درخواست نکرده اید.", text(empty, IdRes.stateText));
        RecyclerView list = services.findViewById(ResourceIds.availableServicesList);
        await(() -> list.getAdapter().getItemCount() == 2);

        View item = itemAt(itemAt(list, 0).findViewById(ResourceIds.service_items_list), 0);
        item.findViewById(ResourceIds.service_item_buy).performClick();
        // The low-credit dialog's button leads to credit management, no order is created, and the
        // balance is left unchanged.
        click(awaitDialogWith("کمبود اعتبار"), "مدیریت اعتبار");
        assertEquals(CreditManagementActivity.class.getName(), awaitNextActivity(services).getComponent().getClassName());
        assertTrue(parking().plans.orders.isEmpty());
        assertEquals(10000, user().azarpark_balance);
    }

    @Test
    public void aStreetWithoutServicesShowsTheEmptyList() {
        startPark(1); // خیابان ارتش
        ParkServicesActivity services = services();
        View empty = services.findViewById(ResourceIds.availableServicesEmpty);
        // The empty view is awaited because the services load asynchronously. The content view is
        // then hidden instead of left blank.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("در این محدوده سرویس قابل ارائه وجود ندارد.", text(empty, IdRes.stateText));
        assertEquals(View.GONE, services.findViewById(ResourceIds.availableServicesContent).getVisibility());
    }

    /** The map's drawer entry, with the streets loaded. */
    private SubscriptionPlanActivity subscriptionPlans() {
        MainActivity map = openParkingMap();
        // The drawer entry starts the street list screen.
        map.findViewById(parking.app.R.id.drawer_subscription_plan).performClick();
        SubscriptionPlanActivity streets = (SubscriptionPlanActivity) start(awaitNextActivity(map));
        RecyclerView list = streets.findViewById(app.R.id.recyclerView);
        // Streets load asynchronously, so the helper waits until at least one row exists.
        await(() -> list.getAdapter().getItemCount() > 0);
        return streets;
    }

    private PlansActivity plansOf(SubscriptionPlanActivity streets, int position) {
        RecyclerView list = streets.findViewById(app.R.id.recyclerView);
        // The click goes to the row view inside the item, which is the one with the click handler.
        itemAt(list, position).findViewById(ResourceIds.street_item_row).performClick();
        return (PlansActivity) start(awaitNextActivity(streets));
    }

    private MySubscribesActivity mySubscriptions(SubscriptionPlanActivity streets) {
        streets.findViewById(app.R.id.my_subscribes).performClick();
        MySubscribesActivity mine = (MySubscribesActivity) start(awaitNextActivity(streets));
        // Which of the two views appears depends on the server data, so the wait accepts either
        // one.
        await(() -> mine.findViewById(ResourceIds.subscribesContentView).getVisibility() == View.VISIBLE
                || mine.findViewById(ResourceIds.subscribesEmptyView).getVisibility() == View.VISIBLE);
        return mine;
    }

    /** A park of the user's car at the first place of a street of the city. */
    private void startPark(int street) {
        // A car is added on every call, so each test that uses this helper gets its own.
        ParkingState.Car car = addCar("پژو", 12345);
        synchronized (StubServer.state()) {
            // Streets of city 1 in list order, parked at the street's first place. The trailing
            // false is passed through as is.
            ParkingState.Station station = parking().stationsOf(1).get(street);
            parking().startPark(car, station, station.places.get(0), false);
        }
    }

    /** The current park screen (the map hands over to it) and its services button. */
    private ParkServicesActivity services() {
        MainActivity map = openParkingMap();
        // Seeing a running park, the map starts the current park screen.
        CurrentParkActivity current = (CurrentParkActivity) start(awaitNextActivity(map));
        // The started dialog is dismissed first so that the services button can be reached.
        click(awaitDialogWith("پارک شروع شد"), "بازگشت");
        current.findViewById(ResourceIds.services_button).performClick();
        return (ParkServicesActivity) start(awaitNextActivity(current));
    }
}
