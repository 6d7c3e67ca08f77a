/*
 * Robolectric tests for the sim-charge feature. home() signs PHONE in with a given wallet balance
 * and reaches home through the splash, and the sim-charge tile there opens the charge home. The
 * charge home is a ViewPager of operator pages, and an operator page may hold its own pin/direct
 * ViewPager. The helpers outer, page and current find the fragment view on screen at each level.
 * Purchases are paid from the wallet when it covers them; otherwise payAtGateway follows the
 * payment link on the stub server, pays it and simulates the return that makes the app complete
 * the purchase.
 */
package features.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.charge.ChargeDrawables;
import app.charge.adapter.ChargeItemAdapter;
import app.charge.res.OperatorLogos;
import app.charge.res.ChargeIds;
import app.charge.res.TabColors;
import app.support.AppTest;
import core.base.adapter.TabPagerAdapter;
import features.charge.modules.archive.ArchiveActivity;
import features.charge.modules.charge_result.ChargeResultActivity;
import features.charge.modules.direct_charge_result.DirectChargeResultActivity;
import features.charge.modules.main.MainActivity;
import features.iranapp.modules.account.InsertMobileActivity;
import resources.ids.IdRes;
import shared.common.modules.pay_result.PaymentResultActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import stubserver.Charges;
import stubserver.State;
import stubserver.StubServer;

public class ChargeTest extends AppTest {
    /**
     * The signed-in user the stub server holds the wallet and purchase history for.
     */
    private static final String PHONE = "09121112233";

    @Test
    public void chargeHomeShowsTheOperatorPagesWithTheirTabColours() {
        MainActivity charge = chargeHome(0);
        ViewPager pager = charge.findViewById(ChargeIds.pager);
        TextView irancell = charge.findViewById(ChargeIds.irancellTab);
        TextView mci = charge.findViewById(ChargeIds.mciTab);
        // The outer pager opens on item 2, the Irancell page. MCI is item 1 and Rightel item 0.
        assertEquals(2, pager.getCurrentItem());
        // The active tab is filled with its operator colour and uses the inactive text colour, and
        // inactive tabs swap the two.
        assertTab(irancell, TabColors.irancell, TabColors.inactive);
        assertTab(mci, TabColors.inactive, TabColors.mci);

        mci.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTab(irancell, TabColors.inactive, TabColors.irancell);
        assertTab(mci, TabColors.mci, TabColors.inactive);
        charge.findViewById(ChargeIds.rightelTab).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(awaitText(page(charge), "20,000 تومان"));

        charge.findViewById(ChargeIds.archiveButton).performClick();
        assertEquals(ArchiveActivity.class.getName(), awaitNextActivity(charge).getComponent().getClassName());
        // Tapping firstImage finishes the charge home.
        charge.findViewById(ChargeIds.firstImage).performClick();
        assertTrue(charge.isFinishing());
    }

    @Test
    public void anOperatorPageOpensOnDirectTopUpBesidePinPurchase() {
        View irancell = outer(chargeHome(0));
        ViewPager tabs = irancell.findViewById(ChargeIds.pager);
        // The inner pager opens on item 1, direct top-up, and pin purchase is item 0.
        assertEquals(1, tabs.getCurrentItem());
        assertEquals("خرید پین شارژ", tabs.getAdapter().getPageTitle(0));

        tap(irancell, "خرید پین شارژ");
        assertEquals(0, tabs.getCurrentItem());
        assertNotNull(awaitText(current(tabs), "1,000 تومان"));

        ChargeItemAdapter amounts = new ChargeItemAdapter();
        // With an empty list nothing is selected, and getSelectedItem returns null.
        amounts.setItems(new ArrayList<>()); // an operator that sells no amount now
        assertNull(amounts.getSelectedItem());
    }

    @Test
    public void aPinPaidFromTheWalletShowsThePinAndCopiesIt() {
        MainActivity charge = chargeHome(20000);
        tap(outer(charge), "خرید پین شارژ");
        View pins = page(charge);
        tap(pins, "5,000 تومان");
        pins.findViewById(ChargeIds.actionButton).performClick();
        Dialog confirm = awaitDialog();
        // The confirmation names the operator and shows the 20,000 wallet balance.
        assertNotNull(withText(confirm.getWindow().getDecorView(), "ایرانسل"));
        assertNotNull(withText(confirm.getWindow().getDecorView(), "20,000 تومان"));
        click(confirm, "تایید");

        Intent next = awaitNextActivity(charge);
        assertEquals(ChargeResultActivity.class.getName(), next.getComponent().getClassName());
        State.User user = StubServer.state().user(PHONE);
        // 20000 - 5000 = 15000, both on the server and in the local ProfileStore, so the profile
        // is refreshed after the purchase.
        assertEquals(15000, user.balance);
        assertEquals(15000, new ProfileStore(context).getIranAppCredit());
        // The result screen must show the pin the server recorded for this purchase.
        String pin = Charges.history(user).get(0).pin;
        Activity result = start(next);
        assertNotNull(withText(result.getWindow().getDecorView(), "پین شارژ : " + pin));
        assertNotNull(withText(result.getWindow().getDecorView(), "5,000 تومان"));
        // The logo is compared by the resource id the drawable was created from.
        assertEquals(ChargeDrawables.operatorLogo10, logo(result));
        result.findViewById(ChargeIds.secondImage).performClick();
        assertEquals(pin, clipboard());
    }

    @Test
    public void aPinTheWalletDoesNotCoverIsPaidAtTheGatewayAndBoughtOnReturn() throws IOException {
        MainActivity charge = chargeHome(500);
        charge.findViewById(ChargeIds.rightelTab).performClick();
        tap(page(charge), "2,000 تومان");
        page(charge).findViewById(ChargeIds.actionButton).performClick();
        click(awaitDialog(), "تایید");

        // The wallet holds 500 of the 2,000 price, so the expected unpaid link carries the
        // remaining 1500. Once the gateway is paid, the wallet is spent down to 0.
        payAtGateway(charge, "md://shop-one.example/payLink/-1/1500");
        Intent next = awaitNextActivity(charge);
        assertEquals(ChargeResultActivity.class.getName(), next.getComponent().getClassName());
        // The result intent carries the operator as the "OPERATOR_ID" extra.
        assertEquals(12, next.getIntExtra("OPERATOR_ID", 0));
        assertEquals(0, StubServer.state().user(PHONE).balance);
    }

    @Test
    public void aDirectTopUpChecksTheNumberAndIsPaidFromTheWallet() {
        MainActivity charge = chargeHome(20000);
        View direct = page(charge);
        tap(direct, "10,000 تومان");
        TextView mobile = direct.findViewById(ChargeIds.mobileInput);
        // Without its leading 0, the number is rejected before any request is made.
        mobile.setText("9351234567");
        Dialog loading = ShadowDialog.getLatestDialog();
        direct.findViewById(ChargeIds.actionButton).performClick();
        assertEquals("شماره موبایل را بصورت صحیح وارد کنید.", ShadowToast.getTextOfLatestToast());
        // The same latest dialog means no new loading dialog was opened for the rejected number.
        assertSame(loading, ShadowDialog.getLatestDialog());

        mobile.setText("09351234567");
        direct.findViewById(ChargeIds.actionButton).performClick();
        click(awaitDialog(), "تایید");
        Intent next = awaitNextActivity(charge);
        assertEquals(DirectChargeResultActivity.class.getName(), next.getComponent().getClassName());
        // 20000 - 10000 = 10000 left on the server after a direct top-up paid from the wallet.
        assertEquals(10000, StubServer.state().user(PHONE).balance);
        Activity result = start(next);
        assertNotNull(withText(result.getWindow().getDecorView(), "شماره موبایل 09351234567 به مبلغ 10000 تومان شارژ شد."));
        assertEquals(OperatorLogos.irancell, logo(result));
    }

    @Test
    public void aDirectMciTopUpTheWalletDoesNotCoverIsPaidAtTheGatewayAndSentOnReturn() throws IOException {
        MainActivity charge = chargeHome(3000);
        charge.findViewById(ChargeIds.mciTab).performClick();
        View direct = page(charge);
        tap(direct, "5,000 تومان");
        ((TextView) direct.findViewById(ChargeIds.mobileInput)).setText("09121234567");
        direct.findViewById(ChargeIds.actionButton).performClick();
        click(awaitDialog(), "تایید");

        // 5,000 price less 3,000 wallet gives the 2000 in the expected unpaid link.
        payAtGateway(charge, "md://shop-one.example/payLink/-1/2000");
        Intent next = awaitNextActivity(charge);
        assertEquals(DirectChargeResultActivity.class.getName(), next.getComponent().getClassName());
        // "PRICE" carries the full 5,000, not the part paid at the gateway.
        assertEquals(5000, next.getIntExtra("PRICE", 0));
        assertEquals(0, StubServer.state().user(PHONE).balance);
    }

    @Test
    public void theArchiveListsSucceededAndFailedPinsAndATapCopiesThePin() {
        Activity home = home(5000);
        State state = StubServer.state();
        synchronized (state) {
            // Both pins are bought straight on the server from a 5,000 wallet. The rows below
            // expect the 2,000 pin to succeed and the 10,000 pin to fail.
            Charges.buyPin(state, state.user(PHONE), Charges.itemId(10, 2000));
            Charges.buyPin(state, state.user(PHONE), Charges.itemId(11, 10000));
        }
        View archive = openArchive(home);

        View failed = awaitText(archive, "شارژ 10,000 تومانی همراه اول");
        View succeeded = awaitText(archive, "شارژ 2,000 تومانی ایرانسل");
        // The text view sits two levels below its row, so two getParent calls reach the row.
        View failedRow = (View) failed.getParent().getParent();
        // A failed row hides its pin container and shows its status in its own colour.
        assertEquals(View.GONE, failedRow.findViewById(ChargeIds.container).getVisibility());
        assertEquals(0xFFE1574C, ((TextView) failedRow.findViewById(ChargeIds.statusText)).getCurrentTextColor());
        assertNotNull(withText(failedRow, "ناموفق"));
        View row = (View) succeeded.getParent().getParent();
        assertNotNull(withText(row, "موفق"));
        row.performClick();
        // Tapping a succeeded row copies the pin of history entry 1 and shows a copied toast.
        assertEquals(Charges.history(state.user(PHONE)).get(1).pin, clipboard());
        assertEquals("کپی شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyArchiveSaysNothingWasBought() {
        View archive = openArchive(home(0));
        assertNotNull(awaitText(archive, "شما تا به حال شارژی خریداری نکرده اید."));
        // With no purchases, the list is hidden and only the message shows.
        assertEquals(View.GONE, archive.findViewById(ChargeIds.archiveList).getVisibility());
    }

    @Test
    public void anExpiredSessionSendsTheUserToSignIn() {
        Activity home = home(0);
        // The charge home's first request with this token is rejected. The app must then open
        // mobile sign-in and clear the token to an empty string.
        CredentialManager.saveToken(context, "expired");
        MainActivity charge = (MainActivity) start(tapSimCharge(home));

        Intent next = awaitNextActivity(charge);
        assertEquals(InsertMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", CredentialManager.getToken(context));
    }

    /** Home, reached from the splash, for a signed-in user whose wallet holds balance toman. */
    private Activity home(int balance) {
        signIn(PHONE);
        // The balance is written on the server before launch, so the data loaded at sign-in
        // already holds it.
        StubServer.state().user(PHONE).balance = balance;
        // Stored before launch so the home screen finds the flag already set when it opens.
        new SharedPrefs(context).putBoolean("CREDIT_DIALOG_SHOW", true);
        // Launches the splash and starts the activity it opens next, which is home.
        return start(awaitNextActivity(launch()));
    }

    private static Intent tapSimCharge(Activity home) {
        tap(home.getWindow().getDecorView(), "شارژ سیم کارت");
        return awaitNextActivity(home);
    }

    /** The charge home opened from home's sim-charge tile, once its pages are shown. */
    private MainActivity chargeHome(int balance) {
        MainActivity charge = (MainActivity) start(tapSimCharge(home(balance)));
        // Returns only once the outer pager is on screen, because its pages are loaded first.
        await(() -> charge.findViewById(ChargeIds.pager).isShown());
        return charge;
    }

    private View openArchive(Activity home) {
        MainActivity charge = (MainActivity) start(tapSimCharge(home));
        await(() -> charge.findViewById(ChargeIds.archiveButton).isShown());
        charge.findViewById(ChargeIds.archiveButton).performClick();
        return start(awaitNextActivity(charge)).getWindow().getDecorView();
    }

    /** The operator page shown in the charge home. */
    private static View outer(MainActivity charge) {
        return current(charge.findViewById(ChargeIds.pager));
    }

    /** The page shown: the operator page, or the tab shown in it. */
    private static View page(MainActivity charge) {
        View operator = outer(charge);
        ViewPager tabs = operator.findViewById(ChargeIds.pager);
        // An operator page without an inner pager is itself the page that holds the amounts.
        return tabs == null ? operator : current(tabs);
    }

    private static View current(ViewPager pager) {
        View[] shown = new View[1];
        // A one-element array carries the view out of the lambda, which can only read effectively
        // final locals. The test waits until the fragment's view exists.
        await(() -> (shown[0] = ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()) != null);
        return shown[0];
    }

    /**
     * Follows the payment URL the app opened: the gateway answers unpaid (expected link), then the
     * test pays, and the app's payment result screen, closed, sends the purchase again.
     */
    private void payAtGateway(MainActivity charge, String unpaidLink) throws IOException {
        // The app opened the gateway in a browser as an ACTION_VIEW intent.
        Intent browser = awaitNextActivity(charge);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        // Before payment, the gateway redirects to the expected unpaid link.
        assertEquals(unpaidLink, gatewayLink(url));
        // The last path segment of the URL is the payment id that the stub server marks as paid.
        StubServer.state().pay(url.substring(url.lastIndexOf('/') + 1));
        // Starts the payment result screen with the now-paid redirect link as its data, as a
        // browser would on return. Closing that screen makes the app send the purchase again.
        Activity result = start(new Intent(Intent.ACTION_VIEW, Uri.parse(gatewayLink(url)))
                .setClass(context, PaymentResultActivity.class));
        result.findViewById(IdRes.closeButton).performClick();
    }

    private static String gatewayLink(String url) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    /** Clicks the clickable view that holds the given text. */
    private static void tap(View root, String text) {
        View view = awaitText(root, text);
        // Climbs the parents up to the first clickable ancestor, since the text view itself may
        // not take clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View awaitText(View root, String text) {
        View[] found = new View[1];
        // Same one-element holder: the test waits until a view with the text exists under root.
        await(() -> (found[0] = withText(root, text)) != null);
        return found[0];
    }

    private void assertTab(TextView tab, int background, int text) {
        assertEquals(ContextCompat.getColor(context, background),
                ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(context, text), tab.getCurrentTextColor());
    }

    private static int logo(Activity result) {
        return shadowOf(((ImageView) result.findViewById(ChargeIds.icon)).getDrawable()).getCreatedFromResId();
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip, where the copied pin is placed.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }
}
