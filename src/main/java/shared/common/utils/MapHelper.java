package shared.common.utils;

import android.graphics.Bitmap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Helpers that add markers and move the camera on a GoogleMap.
 */
public class MapHelper {
    public static Marker addColoredMarker(GoogleMap map,
                                                   LatLng latLng,
                                                   float rotation,
                                                   int colorRes) {
        // colorRes is passed as given to BitmapDescriptorFactory.b. The rotation goes to N.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .N(rotation)
                .icon(BitmapDescriptorFactory.b(colorRes));
        return map.addMarker(markerOptions);
    }
    public static Marker addBitmapMarker(GoogleMap map,
                                                  LatLng latLng,
                                                  float rotation,
                                                  Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .N(rotation)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return map.addMarker(markerOptions);
    }
    public static void moveCamera(GoogleMap map,
                                  boolean animate,
                                  LatLng latLng,
                                  int zoom) {
        // Both branches build the same update: zoom is converted to float and centred on latLng.
        // animate only picks which map call receives it.
        if (animate)
            map.b(
                    CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            );
        else
            map.g(
                    CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            );
    }
}
