/*
 * Callers configure the request with chained setters and then call request(). request() registers
 * a one-off launcher with the activity's result registry, launches it, and unregisters it when the
 * answer arrives. Both callbacks receive the full array that was asked for, not only the granted
 * or denied part.
 */
package lib.permissions.runtime.core.request;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Arrays;
import java.util.Map;

import lib.permissions.runtime.core.PermissionCallback;

/**
 * Asks for runtime permissions (only those not held yet reach the system dialog) and calls the
 * granted callback when all of them are held, else the denied one (also when the request got no
 * answer, as one made while another is showing does).
 */
public class PermissionRequest {
    private final String[] permissions;
    private PermissionCallback onGranted;
    private PermissionCallback onDenied;

    public PermissionRequest(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionRequest setOnGranted(PermissionCallback onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public PermissionRequest setOnDenied(PermissionCallback onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    public void request(ComponentActivity activity) {
        // A one-element array lets the result lambda reach the launcher that is assigned only
        // after the lambda is created, which a plain local variable would not allow.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registering with the registry directly, rather than through registerForActivityResult,
        // allows this call after the activity has started. The nano time in the key keeps two
        // requests for the same permissions apart.
        launcher[0] = activity.getActivityResultRegistry().register(
                "permissions " + Arrays.toString(permissions) + " " + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    // An empty map counts as denial. For example, asking for CAMERA and getting
                    // {CAMERA=true} calls onGranted, while getting {} or {CAMERA=false} calls
                    // onDenied.
                    PermissionCallback callback = result.isEmpty() || result.containsValue(false) ? onDenied : onGranted;
                    if (callback != null) {
                        callback.onResult(permissions);
                    }
                });
        launcher[0].launch(permissions);
    }
}
