/*
 * Called with the same array the request asked for, whether the permissions were granted or
 * denied.
 */
package lib.permissions.runtime.core;

/**
 * Receives the permissions of a request once they are granted or denied.
 */
public interface PermissionCallback {
    void onResult(String[] permissions);
}
