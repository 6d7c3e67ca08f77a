/*
 * Every method is static and fetches the system service or resources it needs from the context it
 * is given.
 */
package shared.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and reads the status bar height that screens drawn under a
 * translucent status bar add to their top margins.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the manager which window's keyboard to close. A view that
        // is not attached has no token.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling shows the keyboard only when it is hidden. If the keyboard is already up, this
        // call hides it.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An ID of 0 means the platform defines no such dimension, so the height falls back to 0
        // and no margin is added.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
