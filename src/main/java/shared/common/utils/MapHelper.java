/*
 * Provides static helpers that act directly on the GoogleMap passed in and keep no state. Two of
 * them build MarkerOptions with a position, a rotation and an icon taken from either a drawable
 * resource or a Bitmap, and return the Marker that the map adds. The third centres the camera on a
 * point at a given zoom, either animated or in one jump.
 */
package shared.common.utils;

import android.graphics.Bitmap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapHelper {
    public static Marker addIconMarker(GoogleMap map,
                                                   LatLng latLng,
                                                   float rotation,
                                                   int iconRes) {
        // iconRes is passed as given to BitmapDescriptorFactory.fromResource.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .rotation(rotation)
                .icon(BitmapDescriptorFactory.fromResource(iconRes));
        // MarkerOptions takes the rotation in degrees, clockwise, around the marker's anchor.
        return map.addMarker(markerOptions);
    }
    public static Marker addBitmapMarker(GoogleMap map,
                                                  LatLng latLng,
                                                  float rotation,
                                                  Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .rotation(rotation)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return map.addMarker(markerOptions);
    }
    public static void moveCamera(GoogleMap map,
                                  boolean animate,
                                  LatLng latLng,
                                  int zoom) {
        // Both branches build the same newLatLngZoom update and differ only in whether it
        // animates. Because zoom is an int, only whole zoom levels can be requested.
        if (animate)
            map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            );
        else
            map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            );
    }
}
