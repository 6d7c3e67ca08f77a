/*
 * Builds and launches an intent for ImageCropperActivity. create wraps the source image Uri, the
 * chained setters fill in the crop settings, and start sends the intent for a result.
 */
package app.image.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import features.city_tour.modules.image_cropper.ImageCropperActivity;

public class ImageCropRequest {
    private Uri sourceUri;
    private int xRatio, yRatio, shape, requestCode;

    private ImageCropRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    private Intent buildIntent(Context context) {
        Intent intent = new Intent(context, ImageCropperActivity.class);
        intent.setData(sourceUri);
        // Ratio and shape travel as extras; any setter that is not called leaves its value at 0.
        intent.putExtra("X_RATIO", xRatio);
        intent.putExtra("Y_RATIO", yRatio);
        intent.putExtra("SHAPE", shape);

        return intent;
    }

    public static ImageCropRequest create(Uri sourceUri) {
        return new ImageCropRequest(sourceUri);
    }

    public ImageCropRequest setAspectRatio(int xRatio, int yRatio) {
        this.xRatio = xRatio;
        this.yRatio = yRatio;
        return this;
    }

    public ImageCropRequest setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public ImageCropRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start(AppCompatActivity baseActivity) {
        Intent intent = buildIntent(baseActivity);
        // requestCode is not put in the intent; it only tags the result that the activity receives
        // back.
        baseActivity.startActivityForResult(intent, requestCode);
    }
}
