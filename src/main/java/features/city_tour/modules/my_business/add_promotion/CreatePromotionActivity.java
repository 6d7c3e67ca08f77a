/*
 * Collects a promotion's title, description and one image, then sends them through CityTourApi
 * requests run by background tasks. The image comes from the camera or the gallery, goes through a
 * 5:3 crop, and is compressed with Luban into the cache directory before it is previewed.
 * Submitting first validates the fields and asks for confirmation. A pending local image is
 * uploaded by UploadImageTask, which stores the returned name and re-enters submitPromotion to run
 * the create or edit task. The fields imagePath, uploadedImageName and promotion are shared by
 * these steps and together decide which task runs next.
 */
package features.city_tour.modules.my_business.add_promotion;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.core.ColorIds;
import app.resources.DrawableIds;
import app.resources.adapter.ImageUploadAdapter;
import app.image.crop.ImageCropRequest;
import app.data.remote.CityTourApi;
import app.ui.binding2.CardFormBinding;
import app.message.dialog.ImageSourceDialog;

import features.city_tour.model.Promotion;
import features.city_tour.model.UploadResponse;

import lib.base.network.request.RequestManager;

import lib.permissions.runtime.core.request.PermissionRequest;

import shared.common.utils.CredentialManager;
import shared.common.utils.IntentHelper;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;

/**
 * Acts as its own click listener and as the image adapter's upload listener, so onClick and
 * onAddImageClick are where user actions enter.
 */
public class CreatePromotionActivity extends AppCompatActivity implements View.OnClickListener, ImageUploadAdapter.OnUploadListener {
    private CardFormBinding binding;
    private IntentHelper intentFactory;
    private RequestOptions requestOptions;
    /**
     * Target file for the camera photo. It is set before the camera starts and saved across
     * recreation, because the camera result carries no data.
     */
    private String cameraPhotoPath;
    /**
     * Local path of the compressed image still waiting for upload. It is null when nothing is
     * pending, and it is cleared once an upload succeeds.
     */
    private String imagePath;
    private Promotion promotion;
    /**
     * Server-side name of the uploaded image. It starts empty so the length checks in
     * validateInput work without a null test.
     */
    private String uploadedImageName = "";
    /**
     * Taken from the BUSINESS_ID extra, or 0 when the extra is absent, and sent with the create
     * request.
     */
    private int businessId;

    /**
     * Checks the title, then the description, then the image, and shows a toast only for the first
     * one missing. An image counts if a local one is pending or one has already been uploaded.
     * Only when all three pass does the confirmation dialog appear, with a title that depends on
     * whether promotion is set.
     */
    private void validateInput() {
        if (binding.titleInput.length() > 0) {
            if (binding.descriptionInput.length() > 0) {
                if (imagePath != null || uploadedImageName.length() > 0) {
                    MessageDialog messageDialog = MessageDialog.create(this);
                    messageDialog.setTitleText((promotion == null) ? "ثبت پیشنهاد ویژه" : "ویرایش پیشنهاد ویژه");
                    messageDialog.setMessage("مطمئن هستید؟");
                    // The positive button leads through onConfirmSubmit to submitPromotion, so
                    // nothing is sent until the user confirms.
                    messageDialog.setPositiveButton("بله", this::onConfirmSubmit);
                    messageDialog.setNegativeButton("خیر", dialog -> dialog.dismiss());
                    messageDialog.show();
                } else {
                    ToastBuilder toastBuilder = ToastBuilder.create(this);
                    toastBuilder.setMessage("حداقل باید یک تصویر وارد کنید.");
                    toastBuilder.show();
                }
            } else {
                ToastBuilder toastBuilder = ToastBuilder.create(this);
                toastBuilder.setMessage("مختصری در مورد کسب و کار خود بنویسید.");
                toastBuilder.show();
            }
        } else {
            ToastBuilder toastBuilder = ToastBuilder.create(this);
            toastBuilder.setMessage("نام کسب و کار را وارد کنید.");
            toastBuilder.show();
        }
    }

    /**
     * Luban writes the compressed copy into the cache directory, and ignoreBy(128) leaves files at
     * or under 128 KB uncompressed. On success the new path replaces imagePath, so the later
     * upload sends the compressed file. On error only a toast is shown and imagePath keeps its
     * previous value.
     */
    private void compressImage(String imagePath) {
        Luban.Builder builder = Luban.with(this);
        builder.load(imagePath);
        builder.ignoreBy(128);
        builder.setTargetDir(getCacheDir().getAbsolutePath());
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                CreatePromotionActivity.this.imagePath = file.getAbsolutePath();
                // The preview is sized by the 600x400 centre-crop options built in onCreate.
                Glide.with(CreatePromotionActivity.this.getApplicationContext()).load(CreatePromotionActivity.this.imagePath).apply(CreatePromotionActivity.this.requestOptions).into(CreatePromotionActivity.this.binding.imageView);
                // The empty placeholder is hidden and the image layout is shown, so the
                // placeholder's click cannot reopen the source dialog while an image is displayed.
                CreatePromotionActivity.this.binding.emptyImageLayout.setVisibility(View.GONE);
                CreatePromotionActivity.this.binding.imageLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastBuilder toastBuilder = ToastBuilder.create(CreatePromotionActivity.this.getApplicationContext());
                toastBuilder.setMessage("خطا در بارگذاری تصویر");
                toastBuilder.show();
            }

            @Override
            public void onStart() {
            }
        });
        builder.launch();
    }

    /**
     * Positive-button handler of the confirmation dialog from validateInput; it closes that dialog
     * before any task starts.
     */
    private void onConfirmSubmit(MessageDialog messageDialog) {
        messageDialog.dismiss();
        submitPromotion();
    }

    private void onGalleryPermissionGranted(String[] permissions) {
        // The chosen image comes back to onActivityResult with request code 10.
        startActivityForResult(intentFactory.createGalleryIntent(), 10);
    }

    private void onGalleryPermissionDenied(String[] permissions) {
        ToastBuilder toastBuilder = ToastBuilder.create(this);
        toastBuilder.setMessage("عدم مجوز دسترسی به حافظه");
        toastBuilder.show();
    }

    private void requestGalleryPermission() {
        // Only READ_EXTERNAL_STORAGE is requested. The gallery opens in the granted callback, and
        // a denial shows a toast instead.
        PermissionRequest permissionBuilder = new PermissionRequest("android.permission.READ_EXTERNAL_STORAGE");
        permissionBuilder.setOnGranted(permissions -> onGalleryPermissionGranted(permissions));
        permissionBuilder.setOnDenied(permissions -> onGalleryPermissionDenied(permissions));
        permissionBuilder.request(this);
    }

    private void bindClickListeners() {
        // The back and submit buttons and the placeholder all route to onClick, which tells them
        // apart by view id.
        binding.backButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.emptyImageLayout.setOnClickListener(this);
    }

    // A selected image is uploaded first; the upload task then calls back here to create or edit.
    private void submitPromotion() {
        // A non-empty imagePath wins over the promotion check. After an upload imagePath is null,
        // so the second call runs create when promotion is null and edit otherwise.
        if (imagePath != null && imagePath.length() > 0) {
            new UploadImageTask().execute();
        } else if (promotion == null) {
            new CreatePromotionTask().execute();
        } else {
            new EditPromotionTask().execute();
        }
    }

    /**
     * Builds the photo path in the app's DCIM external files directory, named after the current
     * time in milliseconds, so each launch writes a new file. The path is stored before the launch
     * because onActivityResult reads it from cameraPhotoPath. If the camera intent cannot be
     * started, the exception message is shown as a toast.
     */
    private void openCamera() {
        StringBuilder sb = new StringBuilder();
        sb.append(getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath());
        sb.append("/");
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        cameraPhotoPath = sb.toString();
        try {
            startActivityForResult(intentFactory.createCameraIntent(cameraPhotoPath), 11);
        } catch (Exception e) {
            e.printStackTrace();
            ToastBuilder toastBuilder = ToastBuilder.create(this);
            toastBuilder.setMessage(e.getMessage());
            toastBuilder.show();
        }
    }

    @Override
    public void onAddImageClick() {
        // Each choice dismisses the source dialog first. The camera starts directly, while the
        // gallery opens only after the permission request succeeds.
        new ImageSourceDialog(this, "افزودن تصویر", false) {
            @Override
            public void onCameraClick(ImageSourceDialog sourceDialog) {
                sourceDialog.dismiss();
                openCamera();
            }

            @Override
            public void onGalleryClick(ImageSourceDialog sourceDialog) {
                sourceDialog.dismiss();
                requestGalleryPermission();
            }

            @Override
            public void onRemoveClick(ImageSourceDialog sourceDialog) {
            }
        }.show();
    }

    @Override
    public void onImageRemoved() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 10 is the gallery, 11 the camera and 12 the crop. Both
        // sources go through the same 5:3 crop, whose result is then compressed.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // A gallery result without an intent is ignored and no crop starts.
            if (intent != null) {
                ImageCropRequest cropRequest = ImageCropRequest.create(intent.getData());
                cropRequest.setAspectRatio(5, 3);
                cropRequest.setRequestCode(12);
                cropRequest.start(this);
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // The camera returns no data here; the photo is read from the path fixed in openCamera
            // before launch (and restored if the activity was recreated).
            ImageCropRequest cropRequest = ImageCropRequest.create(Uri.fromFile(new File(cameraPhotoPath)));
            cropRequest.setAspectRatio(5, 3);
            cropRequest.setRequestCode(12);
            cropRequest.start(this);
        } else if (requestCode == 12 && resultCode == RESULT_OK && intent != null) {
            // The crop result's URI is turned into a filesystem path with getPath, which is what
            // compressImage passes to Luban.
            compressImage(intent.getData().getPath());
        }
    }

    @Override
    public void onClick(View view) {
        // Submit only triggers validation; sending happens after the confirmation dialog.
        int id = view.getId();
        if (id == binding.backButton.getId()) {
            onBackPressed();
        } else if (id == binding.submitButton.getId()) {
            validateInput();
        } else if (id == binding.emptyImageLayout.getId()) {
            onAddImageClick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Paired with the restore in onCreate; without it, recreation while the camera is open
        // would leave cameraPhotoPath null when the result arrives.
        bundle.putString("CAMERA_PHOTO_PATH", cameraPhotoPath);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = CardFormBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        businessId = getIntent().getIntExtra("BUSINESS_ID", 0);
        // The camera's photo path is kept when the activity is recreated while the camera is open.
        if (bundle != null)
            cameraPhotoPath = bundle.getString("CAMERA_PHOTO_PATH");
        intentFactory = IntentHelper.create(this);
        // Preview size and crop mode reused by every Glide load in compressImage.
        requestOptions = new RequestOptions().override(600, 400).centerCrop();
        bindClickListeners();
    }

    /**
     * Shows a loading dialog and reads the form on the main thread in onPreExecute. It then starts
     * a RequestManager for the create_promotion request with itself as listener, and
     * doInBackground calls createPromotion with the business id, the text fields and the uploaded
     * image name.
     */
    private class CreatePromotionTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private String description;
        private LoadingDialog progressDialog;
        private String title;
        private CityTourApi uploader;

        private void onConfirmClicked(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // The success dialog cannot be cancelled, so its single button is the way out, and it
            // closes the activity.
            CreatePromotionActivity.this.finish();
        }

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // Retrying builds a new task because an AsyncTask instance can be executed only once.
            new CreatePromotionTask().execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog messageDialog) {
            // Cancelling means onPostExecute will not run, so no success dialog follows an error.
            // A 401 logs the user out instead of showing the error dialog, and nothing is shown if
            // the activity is already finishing.
            cancel(true);
            if (!CreatePromotionActivity.this.isFinishing()) {
                progressDialog.dismiss();
                if (statusCode == 401) {
                    CredentialManager.logout(CreatePromotionActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        protected Void doInBackground(Object... params) {
            uploader.createPromotion(businessId, title, description, uploadedImageName);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            MessageDialog messageDialog = MessageDialog.create(CreatePromotionActivity.this);
            messageDialog.setCancelable(false);
            messageDialog.setIcon(DrawableIds.success, ColorIds.success);
            messageDialog.setMessage("کسب و کار شما با موفقیت ثبت شد و پس از تایید از سوی پشتیبانی نمایش داده خواهد شد.");
            messageDialog.setPositiveButton("تایید", this::onConfirmClicked);
            messageDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreatePromotionActivity.this, false);
            progressDialog.show();
            // Read here on the UI thread, because doInBackground runs off it and must not touch
            // the views.
            title = binding.titleInput.getText().toString();
            description = binding.descriptionInput.getText().toString();
            uploader = new CityTourApi(CreatePromotionActivity.this.getApplicationContext(), "create_promotion");
            RequestManager requestManager = RequestManager.with(CreatePromotionActivity.this);
            requestManager.setRequest(uploader);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Follows the same listener and retry pattern as CreatePromotionTask, using the edit_promotion
     * request. On completion it shows a toast, returns RESULT_OK to the caller and closes instead
     * of showing a dialog.
     */
    private class EditPromotionTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private CityTourApi uploader;

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            // Retrying uses a fresh instance for the same single-execution reason as the create
            // task.
            new EditPromotionTask().execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog messageDialog) {
            // Same error handling as the create task: a 401 logs out, any other status shows the
            // supplied dialog, and nothing is shown once the activity is finishing.
            cancel(true);
            if (!CreatePromotionActivity.this.isFinishing()) {
                progressDialog.dismiss();
                if (statusCode == 401) {
                    CredentialManager.logout(CreatePromotionActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        protected Void doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            ToastBuilder toastBuilder = ToastBuilder.create(CreatePromotionActivity.this.getApplicationContext());
            toastBuilder.setMessage("کسب و کار مورد نظر شما با موفقیت تغییر یافت.");
            toastBuilder.show();
            // The result code is set before finish so the calling screen receives RESULT_OK.
            CreatePromotionActivity.this.setResult(RESULT_OK);
            CreatePromotionActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreatePromotionActivity.this, false);
            progressDialog.show();
            uploader = new CityTourApi(CreatePromotionActivity.this.getApplicationContext(), "edit_promotion");
            RequestManager requestManager = RequestManager.with(CreatePromotionActivity.this);
            requestManager.setRequest(uploader);
            requestManager.setListener(this);
            requestManager.start();
        }
    }

    /**
     * Uploads the pending local image through the upload_image request. Its success hands control
     * back to submitPromotion rather than ending the flow itself.
     */
    private class UploadImageTask extends AsyncTask<Object, Void, UploadResponse> implements RequestManager.RequestListener {
        private LoadingDialog progressDialog;
        private CityTourApi uploader;

        @Override
        public void onCancel(MessageDialog messageDialog) {
            messageDialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog messageDialog) {
            messageDialog.dismiss();
            new UploadImageTask().execute();
        }

        @Override
        public void onError(Exception e, int statusCode, String title, String message, MessageDialog messageDialog) {
            // After an error the upload is cancelled, imagePath keeps its value, and a later
            // submit tries the upload again.
            cancel(true);
            if (!CreatePromotionActivity.this.isFinishing()) {
                progressDialog.dismiss();
                if (statusCode == 401) {
                    CredentialManager.logout(CreatePromotionActivity.this);
                } else {
                    messageDialog.show();
                }
            }
        }

        @Override
        protected UploadResponse doInBackground(Object... params) {
            // Reads the imagePath field at run time, so it uploads the most recently compressed
            // image.
            return uploader.uploadImage(imagePath);
        }

        @Override
        protected void onPostExecute(UploadResponse uploadResponse) {
            super.onPostExecute(uploadResponse);
            // Does nothing if the activity is finishing, so no state changes and no follow-up task
            // starts after the screen closes.
            if (!CreatePromotionActivity.this.isFinishing()) {
                uploadedImageName = uploadResponse.getName();
                // The image is uploaded now, so the next submit goes on to create or edit.
                imagePath = null;
                progressDialog.dismiss();
                submitPromotion();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreatePromotionActivity.this, false);
            progressDialog.show();
            // Uses the application context like the other tasks' API objects, while RequestManager
            // is tied to the activity.
            uploader = new CityTourApi(getApplicationContext(), "upload_image");
            RequestManager requestManager = RequestManager.with(CreatePromotionActivity.this);
            requestManager.setRequest(uploader);
            requestManager.setListener(this);
            requestManager.start();
        }
    }
}
