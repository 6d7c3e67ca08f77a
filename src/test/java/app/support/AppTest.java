/*
 * Robolectric base class whose setup resets and starts the in-process stub server and installs a
 * Play services package record, and whose teardown drains the app's AsyncTasks so they cannot
 * touch the next test's state. Tests start activities with launch or start, then poll with await,
 * which idles the main looper between checks because background requests post their results to it.
 * The remaining helpers find views by their text, accept or refuse permission requests and feed
 * GPS fixes, all through Robolectric shadows.
 */
package app.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import shared.common.utils.CredentialManager;
import shared.common.utils.SharedPrefs;
import shared.common.widgets.LoadingDialog;
import stubserver.StubServer;

/**
 * Base of the app's tests: a device with Play services, the stub server running with fresh state,
 * and helpers to wait for the app's background requests and to find views by their text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Extra of the platform's permission-request intent that lists the requested names; the result
     * intent must carry it back beside the results extra.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    protected Context context;

    @Before
    public void startServer() {
        context = RuntimeEnvironment.getApplication();
        StubServer.reset();
        StubServer.start();
        // Only a bare package record is installed, which is enough for a check that the Play
        // services package exists to pass.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }

    /** Leaves the server running and lets the requests still running finish before the next test's fresh state. */
    @After
    public void finishRequests() {
        StubServer.start();
        // the app's tasks run one after another: two that run after them mean they have finished
        for (int i = 0; i < 2; i++) {
            // execute uses AsyncTask's serial executor, so this empty task finishes only after
            // every task queued before it; the second round also covers tasks that those started
            // from their results while await idled the looper.
            AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... nothing) {
                    return null;
                }
            }.execute();
            await(() -> last.getStatus() == AsyncTask.Status.FINISHED);
        }
    }

    /** A registered user, signed in on this device with the intro passed; returns the user's token. */
    protected String signIn(String phone) {
        StubServer.state().addUser(phone, "کاربر نمونه", "secret1");
        String token = StubServer.state().issueToken(phone);
        CredentialManager.saveToken(context, token);
        new SharedPrefs(context).putBoolean("IRAN_APP_INTRO_PASSED", true);
        return token;
    }

    /** Starts the activity that the manifest declares as the launcher, as the home screen would. */
    protected Activity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    protected Activity start(Intent intent) {
        try {
            // The intent must name a component: an implicit intent has none, getComponent returns
            // null and this throws a NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, postCreate, resume and visible, so the returned activity
            // is resumed and attached to a window.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    protected static void await(BooleanSupplier condition) {
        // The 10-second limit is wall-clock time; each round idles the looper and then sleeps 5 ms
        // so background threads can post before the next check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what the main looper holds now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent awaitNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is handed out once;
        // the one-element array carries it out of the lambda.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a dialog other than a loading one to show last and returns it. */
    protected static Dialog awaitDialog() {
        // Loading dialogs are passed over because one is often the latest while a request runs;
        // the wait ends only when a different dialog is showing on top.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** The visible view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        // contentEquals compares characters, so styled text still matches a plain string, and
        // isShown excludes a view under a hidden parent.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a showing dialog that holds the text and returns it. */
    protected static Dialog awaitDialogWith(String text) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Gives the device a GPS fix at the point; returns the location service. */
    protected LocationManager gpsFix(double lat, double lng) {
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        return locations;
    }

    /** Answers the activity's permission request as the system does after the person's choice. */
    protected static void answerPermission(Activity a, boolean grant) {
        // peekNextStartedActivity looks without removing, so the permission intent is still there
        // for getNextStartedActivity on the next line.
        await(() -> shadowOf(a).peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shadowOf(a).peekNextStartedActivity().getAction()));
        Intent request = shadowOf(a).getNextStartedActivity();
        String[] permissions = request.getStringArrayExtra(NAMES);
        // One result per requested name, all the same: two requested location permissions with
        // grant true give two PERMISSION_GRANTED entries.
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting on the application shadow makes later permission checks agree with the
            // result; a refusal leaves the permissions as they were.
            shadowOf(a.getApplication()).grantPermissions(permissions);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs the looper so the activity's result callbacks have run before this returns.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Dialog dialog, String text) {
        View button = withText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        // performClick runs the listener at once; anything it posts waits for the next idle.
        button.performClick();
    }
}
