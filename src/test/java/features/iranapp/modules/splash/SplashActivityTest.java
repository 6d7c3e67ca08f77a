/*
 * Drives SplashActivity through its start-up outcomes against StubServer and the stubbed Play
 * services, checking which screen opens next or which dialog appears. Each test sets one condition
 * (a stored flag, a server field, a stopped server, a removed package) before launch(), since the
 * splash reads that state as it starts. Dialog buttons are found by their visible text, so these
 * strings must match the app's own texts.
 */
package features.iranapp.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;

import app.support.AppTest;
import features.iranapp.modules.account.InsertMobileActivity;
import features.iranapp.modules.intro.IntroActivity;
import shared.common.utils.SharedPrefs;
import stubserver.StubServer;

public class SplashActivityTest extends AppTest {

    @Test
    public void newInstallOpensTheIntroAndStoresServerTimeAndSupportPhone() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);

        Intent next = awaitNextActivity(splash);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPrefs prefs = new SharedPrefs(context);
        // The stored server time must lie within 60000 ms of the test clock, so a value 5000 ms
        // off passes and one 90000 ms off fails.
        assertTrue(Math.abs(prefs.getLong("SERVER_TIME", 0L) - System.currentTimeMillis()) < 60000);
        // The stored support phone must equal the support field that StubServer served.
        assertEquals(StubServer.state().support, prefs.getString("SUPPORT_PHONE", null));
    }

    @Test
    public void withTheIntroPassedAndNoTokenItOpensTheMobileEntry() {
        new SharedPrefs(context).putBoolean("IRAN_APP_INTRO_PASSED", true);

        Intent next = awaitNextActivity(launch());
        assertEquals(InsertMobileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerEssentialVersionForcesTheUpdate() {
        StubServer.state().ess = 47;
        Activity splash = launch();

        Dialog dialog = awaitDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "بروزرسانی"));
        click(dialog, "خروج");
        assertTrue(splash.isFinishing());
        // Leaving the update dialog starts no other screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aServerErrorOffersRetryAndRetryLoadsAgain() {
        StubServer.stop();
        Activity splash = launch();

        Dialog dialog = awaitDialog();
        // The server is restarted before the click, so the retried load reaches it and goes on to
        // the intro.
        StubServer.start();
        click(dialog, "تلاش مجدد");

        Intent next = awaitNextActivity(splash);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingPlayServicesShowsTheErrorAndExits() {
        // Without this package the stubbed availability check answers SERVICE_MISSING.
        shadowOf(context.getPackageManager()).removePackage("com.google.android.gms");
        Activity splash = launch();

        Dialog dialog = awaitDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Google Play Services"));
        click(dialog, "خروج");
        assertTrue(splash.isFinishing());
        // Nothing was written to the default preferences before the exit.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().isEmpty());
    }
}
