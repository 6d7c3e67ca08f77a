/*
 * create stores the activity, which the camera intent needs for the FileProvider lookup. The
 * gallery intent needs no context. The caller launches either intent: the picker returns the
 * chosen image's URI, and the camera writes its photo to the given path.
 */
package shared.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents that ask other apps for an image: the gallery's picker, or the camera writing its photo
 * to a given file (shared through the app's FileProvider).
 */
public class IntentHelper {
    private final Activity activity;

    private IntentHelper(Activity activity) {
        this.activity = activity;
    }

    public static IntentHelper create(Activity activity) {
        return new IntentHelper(activity);
    }

    public Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    public Intent createCameraIntent(String path) {
        File file = new File(path);
        // Missing parent folders are created so the camera app can write to the file. The
        // authority, package name plus .fileprovider, must match a declared provider, or
        // getUriForFile throws.
        file.getParentFile().mkdirs();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
