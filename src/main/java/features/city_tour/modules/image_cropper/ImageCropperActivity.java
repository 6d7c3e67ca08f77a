/*
 * Crops the image given as the intent's data URI and returns the cropped file's URI as the
 * activity result. onCreate reads the aspect-ratio and shape extras and configures the crop view.
 * Confirm saves the crop asynchronously to the cache directory, and the completion callback sets
 * the result and finishes.
 */
package features.city_tour.modules.image_cropper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ViewIds;
import app.ui.binding2.CropScreenBinding;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class ImageCropperActivity extends AppCompatActivity implements
        View.OnClickListener, CropImageView.OnCropImageCompleteListener {

    private Uri sourceUri;
    private int xRatio;
    private int yRatio;
    private int cropShape;

    // UI Components
    private CropScreenBinding binding;

    private void setupCropper() {
        binding.cropView.setImageUriAsync(sourceUri);

        // Both ratio extras must be positive to lock a ratio: for example, 16 and 9 fix 16:9. If
        // either is missing (default 0), the crop stays free.
        if (xRatio > 0 && yRatio > 0) {
            binding.cropView.setAspectRatio(xRatio, yRatio);
        } else {
            binding.cropView.setFixedAspectRatio(false);
        }

        // Only 10 and 11 select a shape; the default of 1, or any other value, keeps the view's
        // own shape.
        if (cropShape == 10) {
            binding.cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
        } else if (cropShape == 11) {
            binding.cropView.setCropShape(CropImageView.CropShape.OVAL);
        }

        // Listener
        binding.cropView.setOnCropImageCompleteListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A failed crop returns RESULT_CANCELED.
        setResult(result.isSuccessful() ? RESULT_OK : RESULT_CANCELED, new Intent().setData(result.getUri()));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.confirmButtonId) {
            // The file name uses the current time in milliseconds, so each confirm writes a new
            // JPEG in the cache directory.
            final Uri uri = Uri.fromFile(new File(getCacheDir(),
                    System.currentTimeMillis() + ".jpg"));
            binding.cropView.saveCroppedImageAsync(uri);
        } else if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CropScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Get intent
        final Intent intent = getIntent();

        sourceUri = intent.getData();
        xRatio = intent.getIntExtra("X_RATIO", 0);
        yRatio = intent.getIntExtra("Y_RATIO", 0);
        cropShape = intent.getIntExtra("SHAPE", 1);

        setupCropper();
    }
}
