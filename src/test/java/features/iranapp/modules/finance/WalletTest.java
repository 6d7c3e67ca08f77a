/*
 * Robolectric tests open the wallet screen from home against the stub server and check five areas:
 * the balance display, preset and custom top-ups, the round trip through the payment gateway back
 * into PaymentResultActivity, refresh failures, and the transactions list. Each test seeds
 * StubServer.state() before the wallet opens, because the wallet reads the balance as it loads.
 * The helpers chain together: wallet() opens the screen and waits for it to load, topUp() confirms
 * a preset and returns the intent the app fires, gateway() plays the browser by reading the 302
 * target, and returnToApp() starts the activity the manifest picks for that link. The assertions
 * expect the first payment of each test to have id "1".
 */
package features.iranapp.modules.finance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.R;
import app.ids.ColorRes;
import app.ids.ViewIds;
import features.iranapp.ShellTest;
import features.iranapp.modules.account.InsertMobileActivity;
import features.iranapp.modules.finance.credit_management.CreditManagementActivity;
import features.iranapp.modules.finance.transactions.TransactionsActivity;
import features.iranapp.modules.main.MainActivity;
import resources.ids.IdRes;
import shared.common.modules.pay_result.PaymentResultActivity;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;
import stubserver.State;
import stubserver.StubServer;

public class WalletTest extends ShellTest {

    /**
     * Waits for loading so that the balance and the debt card are filled before callers assert.
     * Calling it again after a wallet finished gives a new instance that reads the server's
     * current state.
     */
    private CreditManagementActivity wallet(MainActivity home) {
        tap(home, ViewIds.creditManagementButton);
        CreditManagementActivity wallet = next(home, CreditManagementActivity.class);
        awaitLoaded();
        return wallet;
    }

    /**
     * Compares resolved colour ints, so callers resolve their expected colour with getColor first.
     */
    private static int color(TextView view) {
        return view.getCurrentTextColor();
    }

    /**
     * Casts to TextView, so the id must name a text view inside that recycler row.
     */
    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms a preset top-up and returns the page the app opens. */
    private static Intent topUp(CreditManagementActivity wallet, int button) {
        tap(wallet, button);
        // Picks the dialog's confirming answer. The payment is created only after this, as the
        // declined case in the preset test shows.
        click(awaitMessage(), "بله");
        // Returns an intent and not an activity because the next page is the external gateway or,
        // when the token is rejected, the login screen.
        return awaitNextActivity(wallet);
    }

    /** The browser's part: asks the gateway page, which answers with a redirect to the app. */
    private static String gateway(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without this the connection could follow the redirect itself, and the Location header of
        // the 302, which is the app link, would not be read.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Opens the deep link as the system does: the manifest's filter picks the activity. */
    private PaymentResultActivity returnToApp(String link) {
        // The BROWSABLE category limits matching to filters a browser may reach, as happens when
        // the gateway redirects.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity gives null when no filter matches, so an unrouted link fails here with a
        // NullPointerException.
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PaymentResultActivity.class.getName(), target.activityInfo.name);
        // Once the manifest has been shown to pick the activity, the intent is made explicit so
        // that start can launch it.
        return (PaymentResultActivity) start(intent.setClassName(context, target.activityInfo.name));
    }

    private TransactionsActivity transactions() {
        CreditManagementActivity wallet = wallet(home(true));
        tap(wallet, ViewIds.transactionsButton);
        TransactionsActivity list = next(wallet, TransactionsActivity.class);
        awaitLoaded();
        return list;
    }

    @Test
    public void theWalletShowsTheServersBalanceGreenOrRedWithTheDebt() {
        MainActivity home = home(true);
        // Set after home loads but before the wallet opens, so the wallet's own fetch picks up
        // 7000.
        StubServer.state().user(PHONE).balance = 7000;
        CreditManagementActivity wallet = wallet(home);
        assertEquals("7,000 تومان", text(wallet, ViewIds.creditBalance));
        assertEquals(wallet.getColor(ColorRes.positiveBalance), color(wallet.findViewById(ViewIds.creditBalance)));
        assertEquals(View.GONE, wallet.findViewById(ViewIds.creditDebtCard).getVisibility());

        // Back finishes this wallet, so the next wallet() call builds a new one that reads the
        // negative balance.
        tap(wallet, ViewIds.creditBack);
        assertTrue(wallet.isFinishing());
        StubServer.state().user(PHONE).balance = -2500;
        wallet = wallet(home);
        assertEquals("-2,500 تومان", text(wallet, ViewIds.creditBalance));
        assertEquals(wallet.getColor(ColorRes.negativeBalance), color(wallet.findViewById(ViewIds.creditBalance)));
        assertEquals(View.VISIBLE, wallet.findViewById(ViewIds.creditDebtCard).getVisibility());
        // The debt text shows the amount without its minus sign.
        assertTrue(text(wallet, ViewIds.creditDebtText).contains("2,500 تومان بابت بدهی"));
    }

    @Test
    public void aPresetAmountIsConfirmedAndItsGatewayOpensInACustomTab() {
        CreditManagementActivity wallet = wallet(home(true));
        // Installed before the top-up so the gateway intent targets that browser's package.
        installCustomTabsBrowser();
        tap(wallet, ViewIds.increase10000);
        MessageDialog confirm = awaitMessage();
        assertTrue(shows(confirm, "افزایش اعتبار 10,000 تومان"));
        click(confirm, "خیر");
        // Declining the confirmation must not create a payment on the server.
        assertNull(StubServer.state().payment("1"));

        Intent tab = topUp(wallet, ViewIds.increase10000);
        assertEquals("com.example.browser", tab.getPackage());
        assertEquals("https://api.service.example:8080/pay/1", tab.getDataString());
        // NEW_TASK is needed because the tab runs outside the app's own task.
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(10000, StubServer.state().payment("1").amount);
    }

    @Test
    public void aCustomAmountMustBeAtLeast1000() {
        CreditManagementActivity wallet = wallet(home(true));
        tap(wallet, ViewIds.increaseCustom);
        Dialog amount = ShadowDialog.getLatestDialog();
        // Confirming with an empty input gives one toast, and 999 below gives another. In both
        // cases the dialog stays open and no payment exists.
        amount.findViewById(ViewIds.amountConfirm).performClick();
        awaitToast("مبلغ مورد نظر را به تومان وارد کنید.");
        ((TextView) amount.findViewById(ViewIds.amountInput)).setText("999");
        amount.findViewById(ViewIds.amountConfirm).performClick();
        awaitToast("حداقل مبلغ 1000 تومان میباشد.");
        assertTrue(amount.isShowing());
        assertNull(StubServer.state().payment("1"));

        ((TextView) amount.findViewById(ViewIds.amountInput)).setText("2500");
        amount.findViewById(ViewIds.amountConfirm).performClick();
        assertFalse(amount.isShowing());
        assertEquals("https://api.service.example:8080/pay/1", awaitNextActivity(wallet).getDataString());
        assertEquals(2500, StubServer.state().payment("1").amount);
    }

    @Test
    public void anUnpaidReturnShowsTheFailureAndLeavesTheWalletAsItWas() throws IOException {
        CreditManagementActivity wallet = wallet(home(true));
        // The payment is never paid, so the gateway redirects to the app link asserted on the next
        // line.
        String link = gateway(topUp(wallet, ViewIds.increase5000).getDataString());
        assertEquals("md://shop-one.example/payLink/-1/5000", link);
        PaymentResultActivity result = returnToApp(link);
        assertEquals("پرداخت انجام نشد", text(result, IdRes.title));
        assertTrue(text(result, IdRes.description).contains("72 ساعت"));
        assertEquals(View.GONE, result.findViewById(IdRes.detailsLayout).getVisibility());
        // If closing triggered a refresh, the wallet would show 1. The later "0" therefore proves
        // that closing an unpaid result leaves the wallet untouched.
        StubServer.state().user(PHONE).balance = 1; // a refresh would show it
        result.findViewById(IdRes.closeButton).performClick();
        assertTrue(result.isFinishing());
        awaitLoaded();
        assertEquals("0 تومان", text(wallet, ViewIds.creditBalance));

        // A link with another host and -2 in its path gives a different failure description.
        result = returnToApp("md://shop-two.example/payLink/-2/5000");
        assertTrue(text(result, IdRes.description).contains("با واحد پشتیبانی تماس"));
    }

    @Test
    public void aPaidReturnShowsTheTrackingCodeAndTheWalletRefreshes() throws IOException {
        CreditManagementActivity wallet = wallet(home(true));
        String page = topUp(wallet, ViewIds.increase20000).getDataString();
        // The payment is marked paid before the browser asks the gateway, so the redirect leads to
        // the success result, which carries the tracking code the server stored.
        StubServer.state().pay("1");
        String tracking = StubServer.state().payment("1").tracking;
        PaymentResultActivity result = returnToApp(gateway(page));
        assertEquals("پرداخت انجام شد", text(result, IdRes.title));
        assertEquals("20,000 تومان", text(result, IdRes.amount));
        assertEquals(tracking, text(result, IdRes.trackingCode));
        assertEquals(View.VISIBLE, result.findViewById(IdRes.trackingRow).getVisibility());
        result.findViewById(IdRes.copyButton).performClick();
        awaitToast("کپی شد");
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(tracking, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        result.findViewById(IdRes.closeButton).performClick();
        assertTrue(result.isFinishing());
        // The refresh is asynchronous, so the test waits. The balance goes from 0 to 20,000
        // because the server credited the paid amount.
        await(() -> text(wallet, ViewIds.creditBalance).equals("20,000 تومان"));
    }

    @Test
    public void aPaymentReturningAfterTheWalletClosedStartsNoRefresh() throws IOException {
        home(true);
        // Built through a controller, not from home, so the test can drive the wallet's lifecycle
        // to destroy.
        ActivityController<CreditManagementActivity> wallet = Robolectric.buildActivity(CreditManagementActivity.class).setup();
        awaitLoaded();
        String page = topUp(wallet.get(), ViewIds.increase20000).getDataString();
        StubServer.state().pay("1");
        // The wallet is destroyed before the result returns. Closing the result must then start no
        // loading dialog on behalf of the destroyed wallet.
        wallet.pause().stop().destroy();
        returnToApp(gateway(page)).findViewById(IdRes.closeButton).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefreshErrorClosesTheWalletAndAnExpiredTokenLogsOut() {
        MainActivity home = home(true);
        // With the server stopped the wallet's load fails, and the error dialog's button finishes
        // the wallet.
        StubServer.stop();
        tap(home, ViewIds.creditManagementButton);
        CreditManagementActivity wallet = next(home, CreditManagementActivity.class);
        click(awaitMessage(), "بازگشت");
        assertTrue(wallet.isFinishing());

        StubServer.start();
        wallet = wallet(home);
        // Any later request now fails authentication, so the top-up returns a login intent instead
        // of a gateway page, and its flags must be exactly NEW_TASK and CLEAR_TASK.
        StubServer.reset(); // the server forgets every token
        Intent login = topUp(wallet, ViewIds.increase5000);
        assertEquals(InsertMobileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void transactionsShowTimeTypeAndSignedColouredAmountsNewestFirst() {
        signIn(PHONE);
        List<State.Transaction> lines = StubServer.state().user(PHONE).transactions;
        // The second argument, 1 or -1, matches the credit row and the debit row asserted below.
        // The amounts themselves are given unsigned.
        lines.add(new State.Transaction("افزایش اعتبار", 1, 20000));
        lines.add(new State.Transaction("خرید شارژ", -1, 3000));
        RecyclerView list = transactions().findViewById(ViewIds.transactionsList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first means the debit, added last, is at position 0.
        View debit = list.findViewHolderForAdapterPosition(0).itemView;
        View credit = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(lines.get(1).time, cell(debit, R.id.transaction_time));
        assertEquals("خرید شارژ", cell(debit, R.id.transaction_type));
        assertEquals("افزایش اعتبار", cell(credit, R.id.transaction_type));
        // The debit amount is shown with the minus sign after the number, and the debit and credit
        // amounts use different colours.
        assertEquals("3,000- تومان", cell(debit, R.id.transaction_amount));
        assertEquals(Color.parseColor("#e1574c"), color(debit.findViewById(R.id.transaction_amount)));
        assertEquals("20,000 تومان", cell(credit, R.id.transaction_amount));
        assertEquals(Color.parseColor("#1cbb9d"), color(credit.findViewById(R.id.transaction_amount)));
    }

    @Test
    public void noTransactionsShowTheEmptyState() {
        TransactionsActivity activity = transactions();
        // With no transactions the list is hidden and the empty-state view with its text and image
        // is shown instead.
        assertEquals(View.GONE, activity.findViewById(ViewIds.transactionsList).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.transactionsEmpty).getVisibility());
        assertEquals("شما تا بحال هیچ تراکنشی نداشته اید.", text(activity, R.id.state_text));
        ImageView image = activity.findViewById(R.id.state_image);
        assertEquals(R.drawable.empty_transactions, shadowOf(image.getDrawable()).getCreatedFromResId());
        tap(activity, ViewIds.transactionsBack);
        assertTrue(activity.isFinishing());
    }
}
