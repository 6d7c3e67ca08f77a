/*
 * Lets a user fill in a business form and then either creates a new business or edits an existing
 * one through CityTourApi. The form holds category and subcategory, name, description, contacts,
 * opening hours, map location and images. On start it loads the progress weights, and when a
 * BUSINESS_ID extra above zero is given it then loads that business and fills the form. Images
 * come from the camera or the gallery, pass through a 5:3 cropper and Luban compression, and stay
 * in ImageUploadAdapter as local files until saving. Saving checks the required fields, uploads
 * pending images one at a time, and only then sends the create or edit request. Each network step
 * is an AsyncTask paired with a RequestManager, which reports errors back through retry and cancel
 * dialogs.
 */
package features.city_tour.modules.my_business.create_business;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import app.citytour.R;
import app.resources.adapter.ImageUploadAdapter;
import app.image.crop.ImageCropRequest;
import app.data.remote.CityTourApi;
import app.ui.binding2.EditorScreenBinding;
import app.category.picker.CategorySearchDialog;
import app.message.dialog.ImageSourceDialog;
import app.time.picker.TimeRangePickerDialog;

import lib.base.network.request.RequestManager;

import features.city_tour.model.Business;
import features.city_tour.model.Category;
import features.city_tour.model.Image;
import features.city_tour.model.MyBusiness;
import features.city_tour.model.PickedLocation;
import features.city_tour.model.ProgressItem;
import features.city_tour.model.ProgressPoints;
import features.city_tour.model.UploadResponse;
import features.city_tour.modules.location_picker.LocationPickerActivity;

import shared.common.utils.CredentialManager;
import shared.common.utils.IntentHelper;
import shared.common.utils.MapHelper;
import shared.common.utils.ToastBuilder;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

import lib.permissions.runtime.core.request.PermissionRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for clicks, image adapter events, map readiness and map taps. It
 * stays in create mode while business is null and switches to edit mode once LoadBusinessTask sets
 * it.
 */
public class CreateBusinessActivity extends AppCompatActivity implements View.OnClickListener, ImageUploadAdapter.OnUploadListener, OnMapReadyCallback, GoogleMap.OnMapClickListener {
    /**
     * Weights added to the completion percentage for each filled item. It is null until
     * LoadProgressPointsTask finishes, and updateProgress and buildProgressItems read it without a
     * null check.
     */
    private ProgressPoints progressPoints;
    private EditorScreenBinding binding;
    private GoogleMap googleMap;
    /**
     * Fixed camera target used when the map first becomes ready, before any location is picked or
     * loaded.
     */
    private LatLng defaultLocation;
    /**
     * businessId is 0 in create mode and the server id in edit mode. parentCategoryId and
     * categoryId stay 0 until chosen, which is exactly what validateAndSave tests with > 0.
     */
    private int businessId, parentCategoryId, categoryId;
    private ImageUploadAdapter imageAdapter;
    /**
     * openFrom and openTo hold the strings returned by TimeRangePickerDialog. cameraImagePath is
     * the file the camera writes to, and it is kept across recreation through onSaveInstanceState.
     */
    private String openFrom, openTo, cameraImagePath;
    private IntentHelper intentHelper;
    /**
     * Reused list that buildProgressItems clears and refills on every call.
     */
    private List<ProgressItem> progressItems;
    /**
     * Set by the location picker result or from the loaded business. A non-null value counts
     * toward progress, is required to save, and supplies lat/lng to both save requests.
     */
    private PickedLocation pickedLocation;
    /**
     * categories is loaded lazily on the first category tap. subCategories is the child list of
     * the parent chosen in the picker.
     */
    private List<Category> categories,subCategories;
    /**
     * Non-null only after LoadBusinessTask succeeds; uploadPendingOrSave uses it to choose between
     * the edit and create requests.
     */
    private Business business;


    /**
     * Shared watcher on the five text inputs. Only afterTextChanged acts, so the progress bar
     * follows every edit, including the setText calls in fillFormFromBusiness.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            updateProgress();
        }
    };


    /**
     * update progressbar based on the filled fields, location and images
     */
    private void updateProgress() {
        // Sums the weight of each filled item. For example, name 12.5 plus phone 7.4 gives 19.9,
        // and the int casts below truncate it to 19 for both the bar and the label.
        float percent = 0;

        if (binding.nameInput.length() > 0)
            percent += progressPoints.getName();

        if (binding.descriptionInput.length() > 0)
            percent += progressPoints.getText();

        // Phone, Telegram and Instagram only add to progress; validateAndSave does not require
        // them.
        if (binding.phoneInput.length() > 0)
            percent += progressPoints.getPhone_number();

        if (binding.telegramInput.length() > 0)
            percent += progressPoints.getTelegram();

        if (binding.instagramInput.length() > 0)
            percent += progressPoints.getInstagram();

        if (pickedLocation != null)
            percent += progressPoints.getLocation();

        // Two image tiers: one image earns image1 and a second earns image2, while a third or
        // later image adds nothing more.
        if (imageAdapter.getImages().size() > 0)
            percent += progressPoints.getImage1();

        if (imageAdapter.getImages().size() > 1)
            percent += progressPoints.getImage2();

        binding.progress.setProgress((int) percent);
        binding.progressText.setText(((int) percent) + "%");
    }


    /**
     * Drives saving as a loop across async tasks. Each call starts at most one upload, for the
     * first image that has a local file but no server value, and UploadImageTask calls back here
     * when it finishes. With unsent local images at indexes 0 and 2, the first call uploads 0, the
     * next uploads 2, and the third finds none and saves. This relies on imageAdapter.updateImage
     * filling the server value for that index; otherwise the same index would be picked again.
     */
    private void uploadPendingOrSave() {
        int count = 0;
        for (int i = 0; i < imageAdapter.getImages().size(); i++) {
            Image image = imageAdapter.getImages().get(i);
            if (image.getLocalPath() != null) {
                if (image.getImage() == null || image.getImage().length() == 0) {
                    new UploadImageTask(image.getLocalPath(), i).execute();
                    count++;
                    // Stopping after one keeps uploads strictly one after another, each with its
                    // own loading dialog.
                    break;
                }
            }
        }

        // Reached only when every image already has a server value; business is non-null only in
        // edit mode.
        if (count == 0) {
            if (business != null)
                new EditBusinessTask().execute();
            else
                new CreateBusinessTask().execute();
        }

    }


    /**
     * Stores the map for later camera moves, applies the raw style and hides the built-in
     * controls. It then routes taps to onMapClick and centres on defaultLocation at zoom 15.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMapClickListener(this);
        MapHelper.moveCamera(googleMap, false, defaultLocation, 15);
    }


    @Override
    public void onAddImageClick() {
        // The camera option launches directly, while the gallery option first asks for storage
        // permission.
        new ImageSourceDialog(CreateBusinessActivity.this, "افزودن تصویر", false) {

            @Override
            public void onCameraClick(ImageSourceDialog dialog) {
                dialog.dismiss();
                launchCamera();
            }

            @Override
            public void onGalleryClick(ImageSourceDialog dialog) {
                dialog.dismiss();
                requestStoragePermission();
            }

            @Override
            public void onRemoveClick(ImageSourceDialog dialog) {


            }
        }.show();
    }


    /**
     * Called by the adapter after it drops an image, so the image tiers in the progress are
     * recounted.
     */
    @Override
    public void onImageRemoved() {
        updateProgress();
    }

    /**
     * compress the selected image and add it to the list
     */
    private void compressImage(String filePath) {

        // Luban writes the compressed copy into the app cache directory and leaves files below the
        // ignoreBy threshold uncompressed.
        Luban.Builder compressor = Luban.with(CreateBusinessActivity.this);
        compressor.load(filePath);
        compressor.ignoreBy(128);
        compressor.setTargetDir(getCacheDir().getAbsolutePath());
        compressor.setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File imageFile) {

                // The new Image has only a local path, so uploadPendingOrSave treats it as pending
                // until it is uploaded.
                Image image = new Image();
                image.setLocalPath(imageFile.getAbsolutePath());
                imageAdapter.addImage(image);
                // Scrolls to the newest item, which is last in the adapter.
                binding.list.smoothScrollToPosition(imageAdapter.getItemCount() - 1);
                updateProgress();
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is added to the list; the user only sees a toast.
                e.printStackTrace();
                ToastBuilder toastBuilder = ToastBuilder.create(getApplicationContext());
                toastBuilder.setMessage("خطا در بارگذاری تصویر");
                toastBuilder.show();
            }

            @Override
            public void onStart() {

            }
        });
        compressor.launch();

    }


    /**
     * Returns the eight rows shown by ProgressListDialog, each with its weight and whether it is
     * met. The conditions mirror updateProgress, so a change to one should be made in the other.
     */
    private List<ProgressItem> buildProgressItems() {
        // Clearing first stops repeated opens of the dialog from piling duplicate rows into the
        // shared list.
        progressItems.clear();

        progressItems.add(new ProgressItem("عنوان کسب و کار", progressPoints.getName(), binding.nameInput.length() > 0));
        progressItems.add(new ProgressItem("توضیحات", progressPoints.getText(), binding.descriptionInput.length() > 0));
        progressItems.add(new ProgressItem("شماره تماس", progressPoints.getPhone_number(), binding.phoneInput.length() > 0));
        progressItems.add(new ProgressItem("آیدی تلگرام", progressPoints.getTelegram(), binding.telegramInput.length() > 0));
        progressItems.add(new ProgressItem("آیدی اینستاگرام", progressPoints.getInstagram(), binding.instagramInput.length() > 0));
        progressItems.add(new ProgressItem("موقعیت روی نقشه", progressPoints.getLocation(), pickedLocation != null));
        progressItems.add(new ProgressItem("تصویر اول", progressPoints.getImage1(), imageAdapter.getImages().size() > 0));
        progressItems.add(new ProgressItem("بیش از یک تصویر", progressPoints.getImage2(), imageAdapter.getImages().size() > 1));

        return progressItems;
    }


    /**
     * Routes the four request codes used here: 13 from the location picker, 10 from the gallery,
     * 11 from the camera and 12 from the cropper. Both 10 and 11 feed into 12.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 13 && resultCode == RESULT_OK) {
            // The picker returns a PickedLocation under PICKED_LOCATION. The map zooms to 16 on
            // it, and the pick button gives way to the edit button.
            pickedLocation = (PickedLocation) data.getSerializableExtra("PICKED_LOCATION");
            MapHelper.moveCamera(googleMap, false, new LatLng(pickedLocation.getLat(), pickedLocation.getLng()), 16);
            binding.pickLocation.setVisibility(View.GONE);
            binding.editLocation.setVisibility(View.VISIBLE);
            updateProgress();

        }

        // image picked from gallery, send it to the cropper
        else if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                // The gallery URI goes to the cropper at a 5:3 ratio, and the cropper's result
                // comes back under request 12.
                ImageCropRequest cropRequest = ImageCropRequest.create(data.getData());
                cropRequest.setAspectRatio(5, 3);
                cropRequest.setRequestCode(12);
                cropRequest.start(CreateBusinessActivity.this);
            }
        }

        // image taken by camera, send it to the cropper
        else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Request 11 comes from launchCamera. The photo is read from cameraImagePath, which
            // was set just before the camera started (and restored if the activity was recreated).
            ImageCropRequest cropRequest = ImageCropRequest.create(Uri.fromFile(new File(cameraImagePath)));
            cropRequest.setAspectRatio(5, 3);
            cropRequest.setRequestCode(12);
            cropRequest.start(CreateBusinessActivity.this);
        }

        // cropped image
        else if (requestCode == 12 && resultCode == RESULT_OK) {
            // The cropper's result URI is turned into a file path and compressed, which adds the
            // image to the list.
            if (data != null)
                compressImage(data.getData().getPath());


        }
    }


    /**
     * Opens the gallery under request 10; the permission array is not used.
     */
    private void onStoragePermissionGranted(final String permission[]) {
        startActivityForResult(intentHelper.createGalleryIntent(), 10);
    }

    /**
     * Shown when storage permission is refused; no gallery is opened.
     */
    private void onStoragePermissionDenied(final String permission[]) {
        ToastBuilder toast = ToastBuilder.create(this);
        toast.setMessage("عدم مجوز دسترسی به حافظه");
        toast.show();
    }


    /**
     * request permission to access storage, and start a gallery
     * app for user to select image
     */
    private void requestStoragePermission() {
        // READ_EXTERNAL_STORAGE is requested at runtime, and the outcome is delivered to one of
        // the two handlers above.
        PermissionRequest permissionRequest = new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionRequest.setOnGranted(this::onStoragePermissionGranted);
        permissionRequest.setOnDenied(this::onStoragePermissionDenied);
        permissionRequest.request(this);
    }


    /**
     * Dispatches every click registered in setupViews by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            onBackPressed();
        }

        else if (view.getId() == R.id.categoryPicker) {
            // Categories are fetched only once. If the list is missing or empty,
            // LoadCategoriesTask fetches it and opens the picker itself when done.
            if (categories != null && categories.size() > 0)
                showCategoryPicker();
            else
                new LoadCategoriesTask().execute();
        }

        else if (view.getId() == R.id.subCategoryPicker) {
            // Subcategories come from the parent chosen in the picker, so a parent must be chosen
            // there first, also when editing a business.
            if (parentCategoryId > 0 && subCategories != null)
                showSubCategoryPicker();
            else {
                ToastBuilder toastBuilder = ToastBuilder.create(this);
                toastBuilder.setMessage("ابتدا دسته بندی مورد نظر را انتخاب کنید.");
                toastBuilder.show();
            }
        }

        else if (view.getId() == R.id.timeRangePicker) {
            // The dialog is seeded with the current hours so an edit starts from them. The chosen
            // range is stored and shown as from/to text.
            new TimeRangePickerDialog(this, openFrom, openTo) {
                @Override
                public void onTimeRangeSelected(String from, String to) {
                    openFrom = from;
                    openTo = to;

                    binding.hoursText.setText("از " + openFrom + " تا " + openTo);
                }
            }.show();
        }

        else if (view.getId() == R.id.pickLocation) {
            // The picker's result arrives in onActivityResult under request 13.
            startActivityForResult(new Intent(this, LocationPickerActivity.class), 13);
        }

        else if (view.getId() == R.id.editLocation) {
            // The edit button is shown only after a location is picked or loaded, so
            // pickedLocation is set here and the picker opens centred on it.
            startActivityForResult(new Intent(this, LocationPickerActivity.class)
                    .putExtra("CAMERA_POSITION", new LatLng(pickedLocation.getLat(), pickedLocation.getLng())), 13);
        }

        else if (view.getId() == R.id.confirm) {
            validateAndSave();
        }

        else if (view.getId() == R.id.progressButton) {
            // Builds the rows fresh so the dialog reflects the current form state.
            new ProgressListDialog(this, buildProgressItems()).show();
        }
    }


    /**
     * Picking a parent resets categoryId and the subcategory text, because the earlier subcategory
     * belongs to the old parent. It also stores the new parent's subcategories for
     * showSubCategoryPicker.
     */
    private void showCategoryPicker() {
        new CategorySearchDialog(CreateBusinessActivity.this, categories, parentCategoryId, "CATEGORY") {
            @Override
            public void onCategoryPicked(Category category) {
                parentCategoryId = category.getId();
                categoryId = 0;
                binding.subCategoryText.setText("");
                subCategories=category.getSub_categories();
                binding.categoryText.setText(category.getName());
            }
        }.show();
    }


    /**
     * Shows only the subcategories of the chosen parent with categoryId preselected. Picking one
     * sets the id that both save requests send.
     */
    private void showSubCategoryPicker()
    {
        new CategorySearchDialog(CreateBusinessActivity.this, subCategories, categoryId, "SUB_CATEGORY") {
            @Override
            public void onCategoryPicked(Category category) {
                categoryId=category.getId();
                binding.subCategoryText.setText(category.getName());
            }
        }.show();
    }

    /**
     * Checks the required items in a fixed order and toasts only the first one missing: parent
     * category, subcategory, name, description, opening and closing time, location, and at least
     * one image. Both hour checks share one message. Only when all pass does a confirm dialog
     * appear.
     */
    private void validateAndSave() {
        if (parentCategoryId > 0) {
            if (categoryId > 0) {
                if (binding.nameInput.length() > 0) {
                    if (binding.descriptionInput.length() > 0) {
                        if (openFrom != null && openFrom.length() > 0) {
                            if (openTo != null && openTo.length() > 0) {
                                if (pickedLocation != null) {
                                    if (imageAdapter.getImages().size() > 0) {
                                        MessageDialog dialog = MessageDialog.create(this);
                                        dialog.setTitleText(business == null ? "ثبت کسب و کار" : "ویرایش کسب و کار");
                                        dialog.setMessage("مطمئن هستید؟");
                                        // Uploads and the save request start only after the user
                                        // confirms.
                                        dialog.setPositiveButton("بله", v -> {
                                            v.dismiss();
                                            uploadPendingOrSave();
                                        });
                                        dialog.setNegativeButton("خیر", Dialog::dismiss);
                                        dialog.show();

                                    } else {
                                        ToastBuilder toast = ToastBuilder.create(this);
                                        toast.setMessage("حداقل باید یک تصویر وارد کنید.");
                                        toast.show();
                                    }
                                } else {
                                    ToastBuilder toast = ToastBuilder.create(this);
                                    toast.setMessage("موقعیت جغرافیایی کسب و کار را روی نقشه مشخص کنید.");
                                    toast.show();
                                }
                            } else {
                                ToastBuilder toast = ToastBuilder.create(this);
                                toast.setMessage("ساعت فعالیت را وارد کنید.");
                                toast.show();
                            }
                        } else {
                            ToastBuilder toast = ToastBuilder.create(this);
                            toast.setMessage("ساعت فعالیت را وارد کنید.");
                            toast.show();
                        }
                    } else {
                        ToastBuilder toast = ToastBuilder.create(this);
                        toast.setMessage("مختصری در مورد کسب و کار خود بنویسید.");
                        toast.show();
                    }
                } else {
                    ToastBuilder toast = ToastBuilder.create(this);
                    toast.setMessage("نام کسب و کار را وارد کنید.");
                    toast.show();
                }
            } else {
                ToastBuilder toast = ToastBuilder.create(this);
                toast.setMessage("زیر دسته مورد نظر را انتخاب کنید.");
                toast.show();
            }
        } else {
            ToastBuilder toast = ToastBuilder.create(this);
            toast.setMessage("دسته بندی مورد نظر را انتخاب کنید.");
            toast.show();
        }
    }

    /**
     * launch android native camera to pick image from camera
     */
    private void launchCamera() {
        // The photo goes to the app-specific external DCIM directory under a millisecond timestamp
        // name, so each shot gets its own file.
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath());
        cameraImagePath = mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

        // Any exception from building or starting the camera intent is logged and its message
        // toasted instead of propagating.
        try {
            startActivityForResult(intentHelper.createCameraIntent(cameraImagePath), 11);

        } catch (Exception e) {
            e.printStackTrace();

            ToastBuilder toast = ToastBuilder.create(this);
            toast.setMessage(e.getMessage());
            toast.show();
        }
    }

    /**
     * open location picker page
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the small map opens the full picker, centred on the current pick when there is
        // one. The result returns under request 13.
        Intent intent = new Intent(this, LocationPickerActivity.class);
        if (pickedLocation != null)
            intent.putExtra("CAMERA_POSITION", new LatLng(pickedLocation.getLat(), pickedLocation.getLng()));
        startActivityForResult(intent, 13);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreate.
        outState.putString("CAMERA_IMAGE_PATH", cameraImagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created first because setupViews and every task read views through it.
        binding = EditorScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra yields 0, which means create mode.
        businessId = getIntent().getIntExtra("BUSINESS_ID", 0);
        // The camera's photo path is kept when the activity is recreated while the camera is open.
        if (savedInstanceState != null)
            cameraImagePath = savedInstanceState.getString("CAMERA_IMAGE_PATH");
        // Fallback map centre used until a location is picked or loaded.
        defaultLocation = new LatLng(38.074110, 46.295966);
        intentHelper = IntentHelper.create(this);
        progressItems = new ArrayList<>();
        // Views and listeners are wired before the first task starts, because its onPostExecute
        // reads binding.frame and may chain LoadBusinessTask.
        setupViews();
        // The progress weights load first; loading the business, if any, is chained from that
        // task's onPostExecute.
        new LoadProgressPointsTask().execute();
    }

    private void setupViews() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);
        imageAdapter = new ImageUploadAdapter(this);
        imageAdapter.setOnUploadListener(this);
        binding.list.setHasFixedSize(true);
        // Horizontal list with reverseLayout set to true, so items are laid out from the end side.
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        binding.list.setAdapter(imageAdapter);
        binding.backButton.setOnClickListener(this);
        binding.categoryPicker.setOnClickListener(this);
        binding.subCategoryPicker.setOnClickListener(this);
        binding.timeRangePicker.setOnClickListener(this);
        binding.pickLocation.setOnClickListener(this);
        binding.editLocation.setOnClickListener(this);
        binding.button.setOnClickListener(this);
        binding.progressButton.setOnClickListener(this);

        // Each text input shares textWatcher, so typing updates the progress bar.
        binding.nameInput.addTextChangedListener(textWatcher);
        binding.descriptionInput.addTextChangedListener(textWatcher);
        binding.phoneInput.addTextChangedListener(textWatcher);
        binding.telegramInput.addTextChangedListener(textWatcher);
        binding.instagramInput.addTextChangedListener(textWatcher);
    }

    /**
     * Runs after LoadBusinessTask, and therefore after progressPoints is set. It copies the
     * business into the fields and inputs, switches the titles to edit mode, and shows the frame
     * at the end. The setText calls fire textWatcher, and updateProgress runs once more after the
     * images are set.
     */
    private void fillFormFromBusiness() {

        // Restoring both ids lets validateAndSave pass without the user picking categories again.
        parentCategoryId = business.getParent_id();
        categoryId = business.getCategory_id();
        openFrom = business.getOpen_from();
        openTo = business.getOpen_to();

        binding.titleText.setText("ویرایش کسب و کار");
        binding.button.setText("ذخیره تغییرات");

        binding.pickLocation.setVisibility(View.GONE);
        binding.editLocation.setVisibility(View.VISIBLE);

        // A fresh PickedLocation is built from the business coordinates, so location progress,
        // validation and the edit button work as they do after a pick.
        pickedLocation = new PickedLocation();
        pickedLocation.setLat(business.getLat());
        pickedLocation.setLng(business.getLng());

        MapHelper.moveCamera(googleMap, false, new LatLng(pickedLocation.getLat(), pickedLocation.getLng()), 16);

        binding.categoryText.setText(business.getParent_name());
        binding.subCategoryText.setText(business.getCategory_name());
        binding.nameInput.setText(business.getName());
        // Each setSelection call places the cursor after the loaded text.
        binding.nameInput.setSelection(binding.nameInput.length());

        binding.phoneInput.setText(business.getPhone_number());
        binding.phoneInput.setSelection(binding.phoneInput.length());

        binding.descriptionInput.setText(business.getText());
        binding.descriptionInput.setSelection(binding.descriptionInput.length());

        // The hours text is shown only when both times are non-empty; openFrom and openTo are
        // copied above regardless.
        if (business.getOpen_from() != null && business.getOpen_to() != null && business.getOpen_from().length() > 0 && business.getOpen_to().length() > 0)
            binding.hoursText.setText("از " + business.getOpen_from() + " تا " + business.getOpen_to());

        binding.telegramInput.setText(business.getTelegram());
        binding.telegramInput.setSelection(binding.telegramInput.length());

        binding.instagramInput.setText(business.getInstagram());
        binding.instagramInput.setSelection(binding.instagramInput.length());

        // Loaded images go through the same check in uploadPendingOrSave as new ones: only those
        // with a local path and no server value get uploaded.
        imageAdapter.setImages(business.getImages());
        imageAdapter.notifyDataSetChanged();

        updateProgress();

        // The frame is revealed only now, once the form holds the loaded data.
        binding.frame.setVisibility(View.VISIBLE);
    }



    /**
     * First network step: fetches the progress weights, then either loads the business for editing
     * or reveals the empty form. RequestManager receives the api object and this listener, and
     * errors arrive in onError.
     */
    private class LoadProgressPointsTask extends AsyncTask<Object, Void, ProgressPoints> implements RequestManager.RequestListener {

        private CityTourApi api;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreateBusinessActivity.this, false);
            progressDialog.show();

            api = new CityTourApi(getApplicationContext(), "progress");
            RequestManager requestManager = RequestManager.with(CreateBusinessActivity.this);
            // RequestManager and doInBackground share this api instance, which is created here on
            // the main thread before the background step runs.
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected ProgressPoints doInBackground(Object... objects) {
            // Runs off the main thread; the returned weights are passed to onPostExecute.
            ProgressPoints progressPoints = api.getProgressPoints();
            return progressPoints;
        }

        @Override
        protected void onPostExecute(ProgressPoints progressPoints) {
            super.onPostExecute(progressPoints);
            // Assigns to the activity field, which the parameter of the same name shadows here.
            CreateBusinessActivity.this.progressPoints = progressPoints;
            progressDialog.dismiss();

            // Edit mode chains LoadBusinessTask; create mode just reveals the form.
            if (businessId > 0)
                new LoadBusinessTask().execute();
            else
                binding.frame.setVisibility(View.VISIBLE);

        }


        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new LoadProgressPointsTask().execute();
        }


        @Override
        public void onError(Exception e, int errorCode, String message, String tag, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CreateBusinessActivity.this);

                else
                    dialog.show();
            }
        }
    }



    /**
     * Edit-mode load: fetches the business by businessId and fills the form. Cancel closes the
     * screen because editing needs this data.
     */
    private class LoadBusinessTask extends AsyncTask<Object, Void, Business> implements RequestManager.RequestListener {

        private CityTourApi api;
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreateBusinessActivity.this, false);
            progressDialog.show();

            api = new CityTourApi(getApplicationContext(), "business_detail");
            RequestManager requestManager = RequestManager.with(CreateBusinessActivity.this);
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Business doInBackground(Object... objects) {
            Business business = api.getBusiness(businessId);
            return business;
        }

        @Override
        protected void onPostExecute(Business b) {
            super.onPostExecute(b);
            // Setting business here is what switches uploadPendingOrSave to the edit request.
            business = b;
            fillFormFromBusiness();
            progressDialog.dismiss();
        }


        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new LoadBusinessTask().execute();
        }


        @Override
        public void onError(Exception e, int errorCode, String message, String tag, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CreateBusinessActivity.this);

                else
                    dialog.show();
            }
        }
    }

    /**
     * Uploads one local image and then re-enters uploadPendingOrSave, which either starts the next
     * upload or sends the save request.
     */
    private class UploadImageTask extends AsyncTask<Object, Void, UploadResponse> implements RequestManager.RequestListener {
        private CityTourApi api;
        private String imagePath;
        /**
         * Adapter position captured when the upload started, used to attach the response to that
         * image.
         */
        private int imageIndex;
        private LoadingDialog progressDialog;


        private UploadImageTask(String imagePath, int index) {
            this.imagePath = imagePath;
            this.imageIndex = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreateBusinessActivity.this, false);
            progressDialog.show();

            api = new CityTourApi(getApplicationContext(), "upload_image");
            RequestManager requestManager = RequestManager.with(CreateBusinessActivity.this);
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected UploadResponse doInBackground(Object... objects) {
            UploadResponse uploadResponse = api.uploadImage(imagePath);
            return uploadResponse;
        }

        @Override
        protected void onPostExecute(UploadResponse uploadResponse) {
            super.onPostExecute(uploadResponse);
            progressDialog.dismiss();
            // Attaches the server response to the image at imageIndex so it no longer counts as
            // pending.
            imageAdapter.updateImage(uploadResponse, imageIndex);
            uploadPendingOrSave();
        }


        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            // Retries with the same file and index.
            new UploadImageTask(imagePath, imageIndex).execute();
        }


        @Override
        public void onError(Exception e, int errorCode, String message, String tag, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CreateBusinessActivity.this);

                else
                    dialog.show();
            }
        }
    }

    /**
     * Sends the form as an edit of businessId once every image is uploaded.
     */
    private class EditBusinessTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private CityTourApi api;
        private LoadingDialog progressDialog;
        private MyBusiness business;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreateBusinessActivity.this, false);
            progressDialog.show();

            api = new CityTourApi(getApplicationContext(), "edit_business");

            // The request body is built in onPreExecute because it reads views, which must happen
            // on the main thread; doInBackground only sends it.
            business = new MyBusiness();
            business.setName(binding.nameInput.getText().toString());

            business.setOpen_from(openFrom);
            business.setOpen_to(openTo);

            business.setPhone_number(binding.phoneInput.getText().toString());
            business.setTelegram(binding.telegramInput.getText().toString());
            business.setInstagram(binding.instagramInput.getText().toString());
            // Only categoryId goes into the body; parentCategoryId is not sent.
            business.setCategory_id(categoryId);
            business.setImages(imageAdapter.getImages());
            business.setText(binding.descriptionInput.getText().toString());
            business.setLat(pickedLocation.getLat());
            business.setLng(pickedLocation.getLng());

            RequestManager requestManager = RequestManager.with(CreateBusinessActivity.this);
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            api.editBusiness(businessId, business);
            return null;
        }

        @Override
        protected void onPostExecute(Void uploadResponse) {
            super.onPostExecute(uploadResponse);
            progressDialog.dismiss();

            ToastBuilder toastBuilder = ToastBuilder.create(getApplicationContext());
            toastBuilder.setMessage("کسب و کار مورد نظر شما با موفقیت تغییر یافت.");
            toastBuilder.show();

            // RESULT_OK tells the calling screen that the business changed before this one closes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new EditBusinessTask().execute();
        }

        @Override
        public void onError(Exception e, int errorCode, String message, String tag, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CreateBusinessActivity.this);

                else
                    dialog.show();
            }
        }
    }


    /**
     * Sends the form as a new business. On success it shows a confirmation that must be
     * acknowledged before the screen closes.
     */
    private class CreateBusinessTask extends AsyncTask<Object, Void, Void> implements RequestManager.RequestListener {
        private CityTourApi api;
        private LoadingDialog progressDialog;
        private MyBusiness business;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreateBusinessActivity.this, false);
            progressDialog.show();

            api = new CityTourApi(getApplicationContext(), "create_business");

            business = new MyBusiness();
            business.setName(binding.nameInput.getText().toString());

            business.setOpen_from(openFrom);
            business.setOpen_to(openTo);

            business.setPhone_number(binding.phoneInput.getText().toString());
            business.setTelegram(binding.telegramInput.getText().toString());
            business.setInstagram(binding.instagramInput.getText().toString());
            business.setCategory_id(categoryId);
            business.setImages(imageAdapter.getImages());
            business.setText(binding.descriptionInput.getText().toString());
            business.setLat(pickedLocation.getLat());
            business.setLng(pickedLocation.getLng());

            RequestManager requestManager = RequestManager.with(CreateBusinessActivity.this);
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected Void doInBackground(Object... objects) {
            api.createBusiness(business);
            return null;
        }

        @Override
        protected void onPostExecute(Void uploadResponse) {
            super.onPostExecute(uploadResponse);
            progressDialog.dismiss();

            MessageDialog dialog = MessageDialog.create(CreateBusinessActivity.this);
            // The dialog is not cancelable, so its button, which finishes the activity, is the
            // only way out.
            dialog.setCancelable(false);
            dialog.setIcon(R.drawable.ic_success, R.color.success);
            dialog.setMessage("کسب و کار شما با موفقیت ثبت شد و پس از تایید از سوی پشتیبانی نمایش داده خواهد شد.");
            dialog.setPositiveButton("تایید", v -> closeAndFinish(v));
            dialog.show();

        }

        /**
         * Dismisses the success dialog and closes the screen.
         */
        private void closeAndFinish(MessageDialog v)
        {
            v.dismiss();
            finish();
        }



        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new CreateBusinessTask().execute();
        }

        @Override
        public void onError(Exception e, int errorCode, String message, String tag, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CreateBusinessActivity.this);

                else
                    dialog.show();
            }
        }
    }


    /**
     * Loads the category tree on demand and opens the picker with it. Cancel leaves the form as it
     * was.
     */
    private class LoadCategoriesTask extends AsyncTask<Object, Void, List<Category>> implements RequestManager.RequestListener {
        private CityTourApi api;
        private LoadingDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(CreateBusinessActivity.this, false);
            progressDialog.show();

            api = new CityTourApi(getApplicationContext(), "categories");
            RequestManager requestManager = RequestManager.with(CreateBusinessActivity.this);
            requestManager.setRequest(api);
            requestManager.setListener(this);
            requestManager.start();
        }

        @Override
        protected List<Category> doInBackground(Object... objects) {
            List<Category> categoryList = api.getCategories();
            return categoryList;
        }

        @Override
        protected void onPostExecute(List<Category> result) {
            super.onPostExecute(result);
            // Cached so that later taps open the picker without another request.
            categories = result;
            progressDialog.dismiss();
            showCategoryPicker();
        }


        @Override
        public void onCancel(MessageDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRetry(MessageDialog dialog) {
            dialog.dismiss();
            new LoadCategoriesTask().execute();
        }

        @Override
        public void onError(Exception e, int errorCode, String message, String tag, MessageDialog dialog) {
            cancel(true);
            if (!isFinishing()) {
                progressDialog.dismiss();
                if (errorCode == 401)
                    CredentialManager.logout(CreateBusinessActivity.this);

                else
                    dialog.show();
            }
        }
    }


}
