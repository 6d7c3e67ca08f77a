/*
 * A dialog with the dialog_loading layout in the StyleRes dialog theme; the flag decides whether
 * the back key may dismiss it.
 */
package shared.common.widgets;

import android.app.Activity;
import android.app.Dialog;

import app.core.R;
import lib.base.StyleRes;

/**
 * A modal progress spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, boolean cancelable) {
        super(activity, StyleRes.dialogTheme);
        setContentView(R.layout.dialog_loading);
        setCancelable(cancelable);
    }
}
