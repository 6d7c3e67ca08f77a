/*
 * Tests the internet package screen opened from home's extra button: two operator pages in a
 * ViewPager, each a fragment listing packages by period. Choosing a package and pressing buy opens
 * a dialog for the mobile number; the purchase is paid from the wallet when its balance covers the
 * price, otherwise through a payment link whose result screen completes the purchase. The wallet
 * is set in the stub server's state before home starts, and an expired token sends the user back
 * to sign-in.
 */
package features.internet_package.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res2.ViewIds;
import app.support.AppTest;
import features.iranapp.modules.account.InsertMobileActivity;
import features.internet_package.modules.main.fragments.IrancellFragment;
import features.internet_package.modules.main.fragments.MciFragment;
import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import shared.common.utils.SharedPrefs;
import stubserver.StubServer;

public class InternetPackageTest extends AppTest {
    private static final String PHONE = "09121234567";

    @Test
    public void homeExtraButtonOpensThePackagesWithTheirTabsAndBack() {
        MainActivity packages = openPackages(0);
        ViewPager pager = packages.findViewById(ViewIds.view_pager);
        // The pager opens on the Irancell page, index 1; the operator tabs switch it between 0 and
        // 1.
        assertEquals(1, pager.getCurrentItem());

        packages.findViewById(ViewIds.mci_tab).performClick();
        assertEquals(0, pager.getCurrentItem());
        packages.findViewById(ViewIds.irancell_tab).performClick();
        assertEquals(1, pager.getCurrentItem());

        packages.findViewById(ViewIds.back_button).performClick();
        assertTrue(packages.isFinishing());
    }

    @Test
    public void anIrancellPackageOfAPeriodIsPaidFromTheWallet() {
        // The wallet holds 20,000; the daily package chosen below costs 12,000.
        View page = page(openPackages(20000), IrancellFragment.class);
        ((Spinner) page.findViewById(ViewIds.spinner)).setSelection(1); // daily
        await(() -> withText(page, "بسته روزانه 2 گیگابایت") != null);
        // Changing the period replaces the list: the hourly package from the default period is
        // gone.
        assertEquals(null, withText(page, "بسته یک ساعته 1 گیگابایت"));
        assertNotNull(withText(page, "12,000 تومان"));

        Dialog form = choose(page, "بسته روزانه 2 گیگابایت");
        // The purchase dialog shows the wallet's balance of 20,000.
        assertNotNull(withText(form.getWindow().getDecorView(), "20,000 تومان"));
        confirm(form, "09351112222");

        Dialog done = awaitText("بسته ی انتخاب شده برای شماره موبایل 09351112222 خریده شد.");
        // 20,000 minus the 12,000 price leaves 8,000, both on the server and in the locally stored
        // profile credit.
        assertEquals(8000, StubServer.state().user(PHONE).balance);
        assertEquals(8000, new ProfileStore(context).getIranAppCredit());
        // The return button closes the success dialog.
        click(done, "بازگشت");
        assertFalse(done.isShowing());
    }

    @Test
    public void anMciPackageTheWalletDoesNotCoverIsPaidAtTheGatewayThenBought() {
        // A wallet of only 1,000 cannot cover the MCI package, so buying sends the user to the
        // payment link instead.
        MainActivity packages = openPackages(1000);
        packages.findViewById(ViewIds.mci_tab).performClick();
        View page = page(packages, MciFragment.class);
        confirm(choose(page, "بسته روزانه 1 گیگابایت"), "09121234567");

        Intent browser = awaitNextActivity(packages);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link's last path segment is the payment's id on the stub server, which records the
        // 6,000 to be paid.
        String payment = browser.getData().getLastPathSegment();
        assertEquals(6000, StubServer.state().payment(payment).amount);
        ((Spinner) page.findViewById(ViewIds.spinner)).setSelection(1); // another period: nothing chosen
        idle();

        // The stub marks the payment paid and returns the link the gateway sends back; the result
        // activity is started with it by class name, as the return link would start it.
        String link = StubServer.state().pay(payment);
        Activity result = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(context, "shared.common.modules.pay_result.PaymentResultActivity"));
        // Leaving the result screen completes the purchase; the wallet ends at 0, so a net 1,000
        // left it along with the 6,000 paid.
        result.onBackPressed();

        awaitText("خرید بسته انجام شد");
        assertEquals(0, StubServer.state().user(PHONE).balance);
    }

    @Test
    public void buyingNeedsAChosenPackageAndAMobileNumber() {
        View page = page(openPackages(20000), IrancellFragment.class);
        // Pressing buy before choosing a package only shows a toast.
        page.findViewById(ViewIds.list_button).performClick();
        assertEquals("لطفا بسته ی مورد نظر را انتخاب کنید.", ShadowToast.getTextOfLatestToast());

        Dialog form = choose(page, "بسته یک ساعته 1 گیگابایت");
        // A number without its leading 0 is rejected: the dialog stays open and the wallet keeps
        // its 20,000.
        confirm(form, "9121234567");
        assertEquals("شماره موبایل را بصورت صحیح وارد کنید.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertEquals(20000, StubServer.state().user(PHONE).balance);
    }

    @Test
    public void anExpiredTokenLogsOut() {
        Activity home = home(0);
        // The expired token is saved after home has opened, so it is the package screen's first
        // request that fails and signs out.
        CredentialManager.saveToken(context, "expired");
        Activity packages = open(home);

        Intent login = awaitNextActivity(packages);
        assertEquals(InsertMobileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", CredentialManager.getToken(context));
    }

    private MainActivity openPackages(int wallet) {
        return open(home(wallet));
    }

    /** Home after the splash, signed in with the given wallet. */
    private Activity home(int wallet) {
        signIn(PHONE);
        StubServer.state().user(PHONE).balance = wallet;
        // Marks the wallet guide as seen, as ShellTest.home does with this key, so its dialog does
        // not cover home.
        new SharedPrefs(context).putBoolean("CREDIT_DIALOG_SHOW", true);
        return start(awaitNextActivity(launch()));
    }

    /** The packages, opened by home's extra button. */
    private MainActivity open(Activity home) {
        home.findViewById(app.ids.ViewIds.extraButton).performClick();
        return (MainActivity) start(awaitNextActivity(home));
    }

    /** The page of the operator once both pages show their packages. */
    private static View page(MainActivity packages, Class<? extends Fragment> type) {
        View[] page = new View[1];
        // Waits until every fragment's view is visible and the requested operator's page is found;
        // every fragment must already have a view by then.
        await(() -> {
            boolean shown = true;
            for (Fragment fragment : packages.getSupportFragmentManager().getFragments()) {
                // &= keeps the flag false once any page is still hidden, so one loaded page is not
                // enough.
                shown &= fragment.getView().getVisibility() == View.VISIBLE;
                if (type.isInstance(fragment)) {
                    page[0] = fragment.getView();
                }
            }
            return shown && page[0] != null;
        });
        return page[0];
    }

    /** Picks the package row and presses buy; returns the package dialog. */
    private static Dialog choose(View page, String name) {
        await(() -> withText(page, name) != null);
        ((View) withText(page, name).getParent()).performClick();
        page.findViewById(ViewIds.list_button).performClick();
        return awaitDialog();
    }

    private static void confirm(Dialog form, String mobile) {
        ((EditText) form.findViewById(ViewIds.input_field)).setText(mobile);
        click(form, "خرید");
    }

    private static Dialog awaitText(String text) {
        // A dialog must already have been shown; the wait ends only when the latest one is open
        // and carries the text.
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }
}
