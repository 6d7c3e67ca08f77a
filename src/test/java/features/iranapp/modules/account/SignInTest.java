/*
 * Tests signing in from the launcher: the mobile entry checks the number and terms, a known number
 * goes to its password, a new number goes through an SMS code to registration, and a forgotten
 * password is reset with a code. Every successful path restarts the splash in a cleared task with
 * a token the stub server maps to PHONE. The helpers chain these steps, each reaching the next
 * screen through ShellTest.next.
 */
package features.iranapp.modules.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Test;

import app.ids.ViewIds;
import features.iranapp.ShellTest;
import features.iranapp.modules.main.MainActivity;
import features.iranapp.modules.splash.SplashActivity;
import features.iranapp.modules.terms.TermsActivity;
import shared.common.modules.web_view.WebViewActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.SharedPrefs;
import shared.common.widgets.MessageDialog;
import stubserver.State;
import stubserver.StubServer;

public class SignInTest extends ShellTest {

    /** From the launcher to the mobile entry (intro passed, no token). */
    private InsertMobileActivity mobileEntry() {
        // With the intro marked passed and no token, the launcher goes straight to the mobile
        // entry.
        new SharedPrefs(context).putBoolean("IRAN_APP_INTRO_PASSED", true);
        return next(launch(), InsertMobileActivity.class);
    }

    private InsertPasswordActivity passwordScreen() {
        // Adding the user first makes the number known, so submitting it leads to the password
        // screen instead of an SMS code.
        StubServer.state().addUser(PHONE, "علی رضایی", "secret1");
        InsertMobileActivity entry = mobileEntry();
        submitMobile(entry);
        InsertPasswordActivity password = next(entry, InsertPasswordActivity.class);
        // The number travels to the password screen in the MOBILE extra.
        assertEquals(PHONE, password.getIntent().getStringExtra("MOBILE"));
        return password;
    }

    private static void submitMobile(InsertMobileActivity entry) {
        type(entry, ViewIds.mobileInput, PHONE);
        ((CheckBox) entry.findViewById(ViewIds.termsCheckBox)).setChecked(true);
        tap(entry, ViewIds.submitButton);
    }

    /** A new number, through the mobile entry and the SMS permission request (denied), to the code screen. */
    private ActivationActivity codeScreen() {
        InsertMobileActivity entry = mobileEntry();
        submitMobile(entry);
        // The SMS permission is denied here, and the flow still reaches the code screen.
        answerPermission(entry, false);
        ActivationActivity activation = next(entry, ActivationActivity.class);
        // REGISTER marks a new-number activation, as opposed to FORGET_PASSWORD for a reset.
        assertEquals("REGISTER", activation.getIntent().getStringExtra("ACTIVATION_TYPE"));
        assertTrue(text(activation, ViewIds.activationMessage).contains(PHONE));
        return activation;
    }

    private static void assertRestartsSplash(Activity from) {
        Intent splash = awaitNextActivity(from);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The flags must equal exactly new task plus clear task, so the splash starts a fresh task
        // with no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertTrue(from.isFinishing());
        // The token stored on the device must belong to PHONE on the server.
        assertEquals(PHONE, StubServer.state().userOfToken(CredentialManager.getToken(from)).phone);
    }

    @Test
    public void mobileEntryChecksTheNumberAndTheTermsAndShowsTheTerms() {
        InsertMobileActivity entry = mobileEntry();
        // A partial number is refused with a toast; a full one without the terms gets another
        // toast, and no SMS code is created.
        type(entry, ViewIds.mobileInput, "091212");
        tap(entry, ViewIds.submitButton);
        awaitToast("شماره موبایل خود را بصورت کامل وارد کنید.");
        type(entry, ViewIds.mobileInput, PHONE);
        tap(entry, ViewIds.submitButton);
        awaitToast("قوانین و شرایط استفاده را بپذیرید.");
        assertNull(StubServer.state().smsCode(PHONE));

        // The terms screen shows the terms text, and its back button finishes it.
        tap(entry, ViewIds.termsButton);
        TermsActivity terms = next(entry, TermsActivity.class);
        assertTrue(text(terms, ViewIds.termsText).contains("شماره همراه"));
        tap(terms, ViewIds.back);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void aKnownNumberLogsInWithItsPasswordAndHomeOpens() {
        InsertPasswordActivity password = passwordScreen();
        type(password, ViewIds.insertPasswordInput, "secret1");
        tap(password, ViewIds.insertPasswordLoginButton);
        assertRestartsSplash(password);
        awaitToast("با موفقیت وارد شدید.");

        // Starting the splash again reaches home; the wallet guide key was never set, so the
        // guide's message shows on arrival.
        next(start(new Intent(context, SplashActivity.class)), MainActivity.class);
        assertTrue(shows(awaitMessage(), StubServer.state().walletGuide));
    }

    @Test
    public void aMissingOrWrongPasswordDoesNotLogIn() {
        InsertPasswordActivity password = passwordScreen();
        // An empty password only toasts; a wrong one shows the server's error text in a message
        // dialog, and no token is saved.
        tap(password, ViewIds.insertPasswordLoginButton);
        awaitToast("رمز عبور خود را وارد کنید.");

        type(password, ViewIds.insertPasswordInput, "secret2");
        tap(password, ViewIds.insertPasswordLoginButton);
        MessageDialog dialog = awaitMessage();
        assertTrue(shows(dialog, "wrong phone number or password"));
        click(dialog, "بازگشت");
        assertFalse(CredentialManager.hasToken(context));
    }

    @Test
    public void theCodeScreenLocksResendForThirtySecondsAndRejectsAWrongCode() {
        ActivationActivity activation = codeScreen();
        // The timer shows seconds followed by a suffix, which is stripped to parse the count; at
        // least 29 allows for time already elapsed.
        int left = Integer.parseInt(text(activation, ViewIds.timerText).replace(" ثانیه", ""));
        assertTrue(left >= 29);
        // Resend is refused with a toast while the timer runs.
        tap(activation, ViewIds.resendButton);
        awaitToast("تا اتمام تایمر منتظر بمانید.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten seconds the text drops by exactly ten, for example from 30 to 20; after 21
        // more, 31 in all, the timer is gone.
        assertEquals((left - 10) + " ثانیه", text(activation, ViewIds.timerText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.GONE, activation.findViewById(ViewIds.timerText).getVisibility());

        String first = StubServer.state().smsCode(PHONE);
        // Once unlocked, resend creates a new code on the server and shows the timer again.
        tap(activation, ViewIds.resendButton);
        awaitToast("کد تایید ارسال شد.");
        assertNotEquals(first, StubServer.state().smsCode(PHONE)); // (equal by a 1 in 900000 chance)
        assertEquals(View.VISIBLE, activation.findViewById(ViewIds.timerText).getVisibility());

        // Confirming an empty code only toasts; entering the first, replaced code is rejected as
        // wrong.
        tap(activation, ViewIds.confirmButton);
        awaitToast("کد تایید را وارد کنید.");
        type(activation, ViewIds.codeInput, first); // six digits submit by themselves
        awaitToast("کد وارد شده اشتباه است.");
    }

    @Test
    public void aNewNumberRegistersWithItsSmsCodeAfterTheFormsChecks() {
        ActivationActivity activation = codeScreen();
        // The current SMS code submits by itself and opens the registration form.
        type(activation, ViewIds.codeInput, StubServer.state().smsCode(PHONE));
        RegisterActivity register = next(activation, RegisterActivity.class);

        type(register, ViewIds.registerFirstNameInput, "علی");
        type(register, ViewIds.registerLastNameInput, "رضایی");
        // A four-character password is refused, since the length must exceed four.
        type(register, ViewIds.registerPasswordInput, "abcd");
        tap(register, ViewIds.registerSubmitButton);
        awaitToast("طول رمز عبور باید بیشتر از ۴ کاراکتر باشد.");
        type(register, ViewIds.registerPasswordInput, "secret1");
        // A repeat that differs from the password is refused with its own toast.
        type(register, ViewIds.registerRepeatPasswordInput, "secret2");
        tap(register, ViewIds.registerSubmitButton);
        awaitToast("تکرار رمز عبور صحیح نمیباشد.");
        type(register, ViewIds.registerRepeatPasswordInput, "secret1");
        tap(register, ViewIds.registerSubmitButton);
        // Without the terms accepted the form stops here, and no user exists on the server yet.
        awaitToast("قوانین را بپذیرید.");
        assertNull(StubServer.state().user(PHONE));
        tap(register, ViewIds.registerTermsButton);
        // The terms button opens the web view on the user terms link passed in its URL extra.
        assertEquals("https://service.example/user-terms",
                next(register, WebViewActivity.class).getIntent().getStringExtra("URL"));

        ((CheckBox) register.findViewById(ViewIds.registerTermsCheckBox)).setChecked(true);
        tap(register, ViewIds.registerSubmitButton);
        // Registration restarts the splash; the server stores the first and last names joined by a
        // space, and the password as typed.
        assertRestartsSplash(register);
        awaitToast("ثبت نام با موفقیت انجام شد.");
        State.User user = StubServer.state().user(PHONE);
        assertEquals("علی رضایی", user.name);
        assertEquals("secret1", user.password);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndLogsIn() {
        InsertPasswordActivity password = passwordScreen();
        tap(password, ViewIds.insertPasswordForgetButton);
        // Forgot password first asks for the SMS permission, granted this time, then opens the
        // code screen in forgot-password mode.
        answerPermission(password, true);
        ActivationActivity activation = next(password, ActivationActivity.class);
        assertEquals("FORGET_PASSWORD", activation.getIntent().getStringExtra("ACTIVATION_TYPE"));

        type(activation, ViewIds.codeInput, StubServer.state().smsCode(PHONE));
        ResetPasswordActivity reset = next(activation, ResetPasswordActivity.class);
        // The reset form applies the same length and repeat checks as registration.
        type(reset, ViewIds.resetPasswordNewInput, "new");
        tap(reset, ViewIds.resetPasswordSubmitButton);
        awaitToast("طول رمز عبور باید بیشتر از ۴ کاراکتر باشد.");
        type(reset, ViewIds.resetPasswordNewInput, "secret9");
        type(reset, ViewIds.resetPasswordConfirmInput, "secret8");
        tap(reset, ViewIds.resetPasswordSubmitButton);
        awaitToast("تکرار رمز عبور صحیح نمیباشد.");
        // After the failed attempts the server still holds the old password.
        assertEquals("secret1", StubServer.state().user(PHONE).password);

        type(reset, ViewIds.resetPasswordConfirmInput, "secret9");
        tap(reset, ViewIds.resetPasswordSubmitButton);
        // A matching pair resets the password, restarts the splash signed in as PHONE, and
        // replaces the stored password.
        assertRestartsSplash(reset);
        assertEquals("secret9", StubServer.state().user(PHONE).password);
    }
}
