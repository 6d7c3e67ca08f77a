/*
 * Stand-in for the push-notification service's id, which cannot be reached here: one random id
 * for this run of the app.
 */
package co.pushe.plus;

import java.util.UUID;

public class Pushe {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
