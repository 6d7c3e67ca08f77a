/*
 * Delegates to ShadowToast.makeText so ShadowToast keeps the toast's text for
 * getTextOfLatestToast, then, for older targets, attaches the platform's own text view found by
 * reflection.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's text toast as the platform makes it: Robolectric's Toast.makeText keeps no view, but
 * on a device an app that targets API 29 or lower gets the platform's text toast view (message in
 * android.R.id.message), which the app's ToastBuilder restyles. Registered in
 * robolectric.properties.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Build.VERSION_CODES.R is API 30, so a targetSdkVersion of 29 or lower takes this branch.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            try {
                // getTextToastView is a static method of a hidden platform class; the null
                // receiver marks the static call.
                toast.setView((View) Class.forName("android.widget.ToastPresenter")
                        .getMethod("getTextToastView", Context.class, CharSequence.class)
                        .invoke(null, context, text));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return toast;
    }
}
