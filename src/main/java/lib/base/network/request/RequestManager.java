/*
 * A caller creates a manager with with(), sets a client and a listener, then calls start(), which
 * registers the manager on the client. From then on the client reports failures through onFailure,
 * from any thread. Each failure builds its own dialog.
 */
package lib.base.network.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import shared.common.widgets.MessageDialog;
import shared.network.http.client.BaseHttpClient;

/**
 * Joins a screen to an API client: when a call fails, it builds a retry dialog whose buttons lead
 * to the listener and hands it, with the error, to the listener on the main thread. The listener
 * decides whether to show it. The error is posted before the failed call returns, so a listener
 * that cancels its task there keeps the task's onPostExecute from running.
 */
public class RequestManager {
    private final Activity activity;
    /**
     * The handler is bound to the main looper, so the dialog is created and the listener is called
     * on the UI thread whichever thread calls onFailure.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private BaseHttpClient request;
    private RequestListener listener;

    private RequestManager(Activity activity) {
        this.activity = activity;
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public void setRequest(BaseHttpClient request) {
        this.request = request;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Set the request and listener before calling this. A null request throws here, and a null
     * listener throws inside the posted block when a failure arrives.
     */
    public void start() {
        request.setRequestManager(this);
    }

    public void onFailure(Exception e, int statusCode, String title, String message) {
        mainThread.post(() -> {
            MessageDialog dialog = MessageDialog.create(activity);
            // The dialog cannot be cancelled, so it closes only through retry or back, and the
            // listener always hears which one was chosen.
            dialog.setCancelable(false);
            dialog.setTitleText(title);
            dialog.setMessage(message);
            dialog.setPositiveButton("تلاش مجدد", listener::onRetry);
            dialog.setNegativeButton("بازگشت", listener::onCancel);
            listener.onError(e, statusCode, title, message, dialog);
        });
    }

    public interface RequestListener {
        void onError(Exception e, int statusCode, String title, String message, MessageDialog dialog);

        void onCancel(MessageDialog dialog);

        void onRetry(MessageDialog dialog);
    }
}
