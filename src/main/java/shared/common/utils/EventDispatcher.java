package shared.common.utils;

/**
 * Holds one listener at a time. setListener replaces the previous one.
 */
public class EventDispatcher {
    private static EventDispatcher instance;

    private EventDispatcher() {}
    public static EventDispatcher getInstance() {
        if (instance == null)
            instance = new EventDispatcher();
        return instance;
    }

    private MessageListener listener;
    public void dispatch(int code, String message) {
        // With no listener set, the message is dropped.
        if (listener != null)
            listener.onMessage(code, message);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /** Drops the listener if it is still this one, so a closed screen is not kept or called. */
    public void removeListener(MessageListener listener) {
        if (this.listener == listener)
            this.listener = null;
    }

    public interface MessageListener {
        void onMessage(int code, String message);
    }
}
