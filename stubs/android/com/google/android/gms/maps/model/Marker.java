// Stand-in for Google Maps' marker, which needs Google's host app on a device: it keeps its position, rotation, icon and tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final float rotation;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        rotation = options.getRotation();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores the icon; no map shows the marker here, so nothing is redrawn.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
