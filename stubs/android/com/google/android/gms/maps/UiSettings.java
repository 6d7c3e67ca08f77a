// Stand-in for Google Maps' UI settings, which need Google's host app on a device; no controls are drawn here, so the settings are only kept.
package com.google.android.gms.maps;

/**
 * Has no getters such as isCompassEnabled, unlike Google Maps, so the kept values cannot be read
 * back.
 */
public final class UiSettings {
    private boolean compass = true, indoorLevelPicker = true, mapToolbar = true, myLocationButton = true,
            rotateGestures = true, tiltGestures = true, zoomControls = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPicker = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
