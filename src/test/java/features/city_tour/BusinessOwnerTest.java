/*
 * Drives the city-tour business owner's flows end to end under Robolectric against the stub
 * server. Each test signs in, reaches a screen through home and the city map's drawer, and clicks
 * real views. When the screen starts another activity, the test answers it by feeding a result
 * back through the shadow. Outcomes are checked in two places: the toasts and labels on screen,
 * and the records the stub server's city state holds afterwards. Every photo goes through one
 * chain, a camera or gallery source, then the image cropper, whose result the form receives before
 * it uploads. The crop, fromGallery and cropsAfterRecreation helpers each stand for one link of
 * that chain and are called in that order.
 */
package features.city_tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.core.R;
import features.city_tour.model.PickedLocation;
import features.city_tour.modules.business.BusinessActivity;
import features.city_tour.modules.business_promotion.BusinessPromotionActivity;
import features.city_tour.modules.image_cropper.ImageCropperActivity;
import features.city_tour.modules.location_picker.LocationPickerActivity;
import features.city_tour.modules.my_business.add_promotion.CreatePromotionActivity;
import features.city_tour.modules.my_business.create_business.CreateBusinessActivity;
import features.city_tour.modules.my_business.my_businesses.MyBusinessesActivity;
import features.city_tour.modules.my_business.my_promotions.MyPromotionsActivity;
import stubserver.CityState;
import stubserver.StubServer;

/**
 * The business owner's screens from the city map's drawer: my businesses, creating and editing a
 * business (location, photos from the camera or the gallery, cropped and uploaded), special offers.
 */
public class BusinessOwnerTest extends CityTest {
    /**
     * Signs in as an account with no business, so the create form starts empty and the
     * my-businesses list shows its empty message.
     */
    private static final String USER = "09120000001";
    /**
     * The stub city's cafe owner; its one business is the row every owner-side test expects to
     * find.
     */
    private static final String CAFE_OWNER = "09140000001";

    @Test
    public void myBusinessesListsTheOwnersRowsWhichOpenThePageTheEditorAndTheOffers() throws Exception {
        // The single row must carry the cafe's name, phone and a view count of zero before any of
        // its buttons are tried.
        MyBusinessesActivity mine = (MyBusinessesActivity) fromDrawer(CAFE_OWNER, R.id.myBusinessesId);
        RecyclerView rows = mine.findViewById(R.id.recyclerList);
        await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertNotNull(withText(row, "کافه باغ"));
        assertNotNull(withText(row, "04133330000"));
        assertNotNull(withText(row, "0 بازدید"));
        // The expected id is read from the stub state, so the checks below hold whatever id the
        // stub gave the cafe.
        int cafe = StubServer.city().business("کافه باغ").id;

        // Each of the three buttons must start its own screen with the same BUSINESS_ID; the 0
        // default of getIntExtra makes a missing extra fail rather than pass.
        withText(row, "مشاهده").performClick();
        Intent page = next(mine);
        assertEquals(BusinessActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(cafe, page.getIntExtra("BUSINESS_ID", 0));
        withText(row, "ویرایش").performClick();
        Intent edit = next(mine);
        assertEquals(CreateBusinessActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(cafe, edit.getIntExtra("BUSINESS_ID", 0));
        row.findViewById(R.id.firstImage).performClick();
        Intent offers = next(mine);
        assertEquals(MyPromotionsActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals(cafe, offers.getIntExtra("BUSINESS_ID", 0));

        // Starting the same intent under another account shows the list comes from the signed-in
        // user, not from the intent.
        signIn(USER);
        Activity none = start(mine.getIntent());
        await(() -> withText(none.findViewById(R.id.underline), "شما تا به حال کسب و کاری ثبت نکرده اید.") != null);
    }

    @Test
    public void aNewBusinessIsCheckedFieldByFieldThenItsCameraPhotoIsUploadedAndItWaitsForApproval() throws Exception {
        CreateBusinessActivity form = openForm();
        // Each save attempt stops at the first missing field, so the toasts step through the
        // fields in the form's order as they are filled in.
        saveSays(form, "دسته بندی مورد نظر را انتخاب کنید.");
        form.findViewById(R.id.subCategoryPicker).performClick();
        // The subcategory picker refuses to open until a category is chosen.
        assertEquals("ابتدا دسته بندی مورد نظر را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.categoryPicker).performClick();
        Dialog categories = awaitDialogWith("خوراک");
        EditText filter = categories.findViewById(R.id.editQuery);
        // A filter that does not match removes the category row, a filter with no match at all
        // shows the empty-result message inside the dialog, and clearing the filter brings the
        // full list back.
        filter.setText("خر");
        await(() -> withText(categories.getWindow().getDecorView(), "خوراک") == null);
        filter.setText("کتاب");
        assertNotNull(withText(categories.getWindow().getDecorView(), "دسته بندی با عنوان وارد شده موجود نمی باشد."));
        filter.setText("");
        click(awaitDialogWith("خوراک"), "خوراک");
        saveSays(form, "زیر دسته مورد نظر را انتخاب کنید.");
        form.findViewById(R.id.subCategoryPicker).performClick();
        click(awaitDialogWith("کافه"), "کافه");
        saveSays(form, "نام کسب و کار را وارد کنید.");
        ((EditText) form.findViewById(R.id.thirdInput)).setText("کافه نو");
        saveSays(form, "مختصری در مورد کسب و کار خود بنویسید.");
        ((EditText) form.findViewById(R.id.firstInput)).setText("دمنوش و کیک");
        ((EditText) form.findViewById(R.id.fourthInput)).setText("04133334444");
        saveSays(form, "ساعت فعالیت را وارد کنید.");
        // With category, subcategory, name, description and phone filled in, the progress label
        // reads 40%; hours, location and one photo bring it to 80% further down.
        assertEquals("40%", text(form, R.id.editorSecondLabel));

        form.findViewById(R.id.timeRangePicker).performClick();
        // Confirming the time dialog untouched takes its defaults; the label prints minutes
        // unpadded, as 10:0, and the same strings are stored on the server.
        click(awaitDialogWith("تا"), "تایید");
        assertEquals("از 10:0 تا 21:0", text(form, R.id.editorFifthLabel));
        saveSays(form, "موقعیت جغرافیایی کسب و کار را روی نقشه مشخص کنید.");
        form.findViewById(R.id.pickLocation).performClick();
        Intent pick = next(form);
        LocationPickerActivity picker = (LocationPickerActivity) start(pick);
        picker.findViewById(R.id.confirm).performClick();
        // The picker is confirmed without moving the map, so the stored latitude checked later is
        // wherever the map's camera began.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        saveSays(form, "حداقل باید یک تصویر وارد کنید.");

        addImage(form, "دوربین");
        Intent camera = next(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is faked by writing a 1000x800 JPEG to the Uri the form put in EXTRA_OUTPUT,
        // then returning RESULT_OK with no data, as a camera app does.
        try (OutputStream out = context.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo(1000, 800).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        crop(form, next(form));
        // Two children means the new photo plus the add cell.
        await(() -> ((RecyclerView) form.findViewById(R.id.editorList)).getChildCount() == 2);
        assertEquals("80%", text(form, R.id.editorSecondLabel));
        form.findViewById(R.id.progressButton).performClick();
        Dialog progress = awaitDialogWith("موقعیت روی نقشه");
        // The count is read from the adapter rather than from the children, so entries not laid
        // out on screen still count.
        assertEquals(8, ((RecyclerView) progress.findViewById(R.id.recyclerItems)).getAdapter().getItemCount());
        progress.dismiss();

        form.findViewById(R.id.confirm).performClick();
        click(awaitDialogWith("مطمئن هستید؟"), "بله");
        // Saving asks for confirmation first, then shows a success dialog whose button closes the
        // form.
        click(awaitDialogWith("کسب و کار شما با موفقیت ثبت شد و پس از تایید از سوی پشتیبانی نمایش داده خواهد شد."), "تایید");
        assertTrue(form.isFinishing());
        CityState.Business created = StubServer.city().business("کافه نو");
        assertEquals(USER, created.owner);
        // A new business is stored unapproved and owned by the signed-in user.
        assertFalse(created.approved);
        assertEquals(12, created.category_id);
        assertEquals("10:0", created.open_from);
        assertEquals("21:0", created.open_to);
        assertEquals(38.0741618, created.lat, 1e-9);
        // The business's image field keys the raw bytes the stub kept for the upload; decoding
        // them shows the crop was uploaded, not the camera original: 5:3 of 1000x800 keeps width
        // 1000 and gives height 1000*3/5 = 600, which fits within 800.
        byte[] uploaded = StubServer.city().uploads.get(created.images.get(0).image);
        Bitmap photo = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(1000, photo.getWidth()); // the 5:3 crop of 1000x800
        assertEquals(600, photo.getHeight());

        // the system may recreate the form, or the offer's, while the camera is open
        ActivityController<CreateBusinessActivity> business = Robolectric.buildActivity(CreateBusinessActivity.class).setup();
        // Both checks below start from fresh screens built by controllers, since only a controller
        // can recreate the activity inside cropsAfterRecreation.
        await(() -> business.get().findViewById(R.id.frame).isShown());
        addImage(business.get(), "دوربین");
        assertTrue(cropsAfterRecreation(business));
        // The offer form needs the business id in its intent; the business just created supplies
        // it.
        Intent offerIntent = new Intent().putExtra("BUSINESS_ID", created.id);
        ActivityController<CreatePromotionActivity> offer = Robolectric.buildActivity(CreatePromotionActivity.class, offerIntent).setup();
        // On the offer form the image source dialog opens from formLayout, not from a list cell.
        offer.get().findViewById(R.id.formLayout).performClick();
        click(awaitDialogWith("افزودن تصویر"), "دوربین");
        assertTrue(cropsAfterRecreation(offer));
    }

    @Test
    public void theOwnerEditsABusinessAndTheListReloads() {
        // The same cafe row as in the listing test; its edit button starts the form in edit mode.
        MyBusinessesActivity mine = (MyBusinessesActivity) fromDrawer(CAFE_OWNER, R.id.myBusinessesId);
        RecyclerView rows = mine.findViewById(R.id.recyclerList);
        await(() -> rows.getChildCount() == 1);
        withText(rows, "ویرایش").performClick();
        Intent edit = next(mine);
        CreateBusinessActivity form = (CreateBusinessActivity) start(edit);
        await(() -> form.findViewById(R.id.frame).isShown());
        // In edit mode the title and button text change and every field comes back from the
        // server: hours 9:0 to 23:30, three image cells, progress already at 95%.
        assertEquals("ویرایش کسب و کار", text(form, R.id.trailingText));
        assertEquals("ذخیره تغییرات", text(form, R.id.confirm));
        assertEquals("خوراک", text(form, R.id.editorFirstLabel));
        assertEquals("کافه", text(form, R.id.editorThirdLabel));
        assertEquals("از 9:0 تا 23:30", text(form, R.id.editorFifthLabel));
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.editorList)).getAdapter().getItemCount());
        assertEquals("95%", text(form, R.id.editorSecondLabel));
        form.findViewById(R.id.subCategoryPicker).performClick(); // the subcategories come with a category picked again
        assertEquals("ابتدا دسته بندی مورد نظر را انتخاب کنید.", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.thirdInput)).setText("کافه باغ نو");
        // Only the name changes; saving still passes through the confirmation dialog, then
        // finishes with RESULT_OK and a toast instead of the success dialog shown after creating.
        form.findViewById(R.id.confirm).performClick();
        click(awaitDialogWith("مطمئن هستید؟"), "بله");
        await(form::isFinishing);
        assertEquals("کسب و کار مورد نظر شما با موفقیت تغییر یافت.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        CityState.Business cafe = StubServer.city().business("کافه باغ نو");
        // The existing first image keeps its stored name, so editing does not upload it again.
        assertEquals("bagh-1.jpg", cafe.images.get(0).image);
        // The list reloads only once it receives the form's RESULT_OK, which is handed over by
        // hand here.
        shadowOf(mine).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> withText(rows, "کافه باغ نو") != null);
    }

    @Test
    public void thePickerFindsPlacesSaysWhenNoneMatchAndMovesToMyLocationOrAsksForGps() {
        // gpsFix gives the location manager a fix at 38.05, 46.30, which is where the my-location
        // button must move the camera.
        LocationManager locations = gpsFix(38.05, 46.30);
        CreateBusinessActivity form = openForm();
        form.findViewById(R.id.pickLocation).performClick();
        Intent pick = next(form);
        LocationPickerActivity picker = (LocationPickerActivity) start(pick);
        EditText search = picker.findViewById(R.id.listInput);
        // A search with no match shows the divider, and one with matches shows three rows;
        // idleFor(1) advances the clock before each result is awaited.
        search.setText("اصفهان");
        idleFor(1);
        await(() -> picker.findViewById(R.id.divider).isShown());
        search.setText("تبریز");
        idleFor(1);
        RecyclerView places = picker.findViewById(R.id.list);
        await(() -> places.isShown() && places.getChildCount() == 3);
        // Choosing a place hides the list and moves the camera to that place's coordinates.
        row(withText(places, "بازار بزرگ تبریز")).performClick();
        await(() -> !places.isShown());
        assertEquals(new LatLng(38.0810, 46.2930), googleMap(picker).getCameraPosition().target);

        picker.findViewById(R.id.my_location).performClick();
        idle();
        assertEquals(new LatLng(38.05, 46.30), googleMap(picker).getCameraPosition().target);
        // With both the GPS and network providers off, my-location asks to turn location on, and
        // the dialog's button opens the system location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        picker.findViewById(R.id.my_location).performClick();
        click(awaitDialogWith("فعال سازی GPS"), "فعال کردن");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(picker).getAction());

        // Confirm returns the camera's current target, still the my-location fix, as a
        // PickedLocation under PICKED_LOCATION; once the form receives it, the form shows its
        // edit-location control.
        picker.findViewById(R.id.confirm).performClick();
        PickedLocation picked = (PickedLocation) shadowOf(picker).getResultIntent().getSerializableExtra("PICKED_LOCATION");
        assertEquals(38.05, picked.getLat(), 1e-9);
        assertEquals(46.30, picked.getLng(), 1e-9);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(form.findViewById(R.id.editLocation).isShown());
    }

    @Test
    public void aGalleryPhotoNeedsTheStoragePermissionAndIsCroppedToFiveByThree() throws Exception {
        CreateBusinessActivity form = openForm();
        addImage(form, "گالری");
        // The denial is delivered to the activity by hand, since Robolectric does not answer
        // permission requests by itself.
        form.onRequestPermissionsResult(shadowOf(form).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("عدم مجوز دسترسی به حافظه", ShadowToast.getTextOfLatestToast());
        // The only activity started is the permission request itself; the gallery pick never
        // follows a denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(form).getAction()); // the system's ask, no gallery

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addImage(form, "گالری");
        // Once permission is granted, the gallery pick is answered, and the crop request must ask
        // for a 5:3 ratio through X_RATIO and Y_RATIO.
        Intent crop = fromGallery(form, 600, 600);
        assertEquals(5, crop.getIntExtra("X_RATIO", 0));
        assertEquals(3, crop.getIntExtra("Y_RATIO", 0));
        Uri cropped = crop(form, crop);
        // A 600x600 photo cropped to 5:3 keeps width 600 and gets height 600*3/5 = 360, and the
        // file lands in the form's cache directory.
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(600, saved.getWidth());
        assertEquals(360, saved.getHeight());
        assertEquals(form.getCacheDir(), new File(cropped.getPath()).getParentFile());

        RecyclerView images = form.findViewById(R.id.editorList);
        await(() -> images.getChildCount() == 2);
        // One photo gives 20% on an otherwise empty form; removing it with the cell's delete
        // control leaves only the add cell and 0%.
        assertEquals("20%", text(form, R.id.editorSecondLabel));
        images.getChildAt(0).findViewById(R.id.frameSecondImage).performClick();
        idle();
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals("0%", text(form, R.id.editorSecondLabel));

        addImage(form, "گالری");
        Intent pick = awaitNextActivity(form);
        // The Uri points at a file that was never written, so the cropper has nothing to load.
        File gone = new File(context.getExternalFilesDir(null), "deleted.jpg"); // the crop cannot read it
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        Intent failing = next(form);
        ImageCropperActivity cropper = (ImageCropperActivity) start(failing);
        // Confirming with no image makes the cropper finish with RESULT_CANCELED, and passing that
        // back must leave the image list as it was, with only the add cell.
        cropper.findViewById(R.id.confirm).performClick();
        await(cropper::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        shadowOf(form).receiveResult(failing, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void theLocationPickerAsksForLocationOnceNotOnEachReturn() {
        ActivityController<LocationPickerActivity> picker = Robolectric.buildActivity(LocationPickerActivity.class).setup();
        // Denying the location permission shows a toast.
        answerPermission(picker.get(), false);
        assertEquals("عدم مجوز دسترسی به GPS", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming must not start a second request; peekNextStartedActivity returning
        // null shows nothing new was started.
        picker.pause().resume();
        idle();
        assertNull(shadowOf(picker.get()).peekNextStartedActivity());
    }

    @Test
    public void theOwnerAddsASpecialOfferWithAnImageAndSeesIt() throws Exception {
        MyBusinessesActivity mine = (MyBusinessesActivity) fromDrawer(CAFE_OWNER, R.id.myBusinessesId);
        RecyclerView rows = mine.findViewById(R.id.recyclerList);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.firstImage).performClick();
        Intent offers = next(mine);
        MyPromotionsActivity list = (MyPromotionsActivity) start(offers);
        // txtLabel appearing means the offers list has loaded; its primary button opens the offer
        // form.
        await(() -> list.findViewById(R.id.txtLabel).isShown());
        list.findViewById(R.id.buttonPrimary).performClick();
        CreatePromotionActivity form = (CreatePromotionActivity) start(next(list));

        View confirm = form.findViewById(R.id.confirm);
        // The offer form checks its title first, with the same message the business form uses for
        // a missing name, then requires an image.
        confirm.performClick();
        assertEquals("نام کسب و کار را وارد کنید.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.firstInput)).setText("تخفیف پاییزی");
        ((EditText) form.findViewById(R.id.thirdInput)).setText("بیست درصد تخفیف برای همه");
        confirm.performClick();
        assertEquals("حداقل باید یک تصویر وارد کنید.", ShadowToast.getTextOfLatestToast());
        // The storage permission is granted up front, so the gallery pick opens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.formLayout).performClick();
        click(awaitDialogWith("افزودن تصویر"), "گالری");
        crop(form, fromGallery(form, 800, 600));
        // The card shows once the cropped image is back on the form.
        await(() -> form.findViewById(R.id.formCard).isShown());

        confirm.performClick();
        click(awaitDialogWith("مطمئن هستید؟"), "بله");
        // Confirmation comes first, then a success dialog whose button finishes the form.
        click(awaitDialogWith("تایید"), "تایید");
        assertTrue(form.isFinishing());
        // The first stored offer is taken to be this one; it must point at the cafe and carry an
        // uploaded image.
        CityState.Promotion offer = StubServer.city().promotions.get(0);
        assertEquals(StubServer.city().business("کافه باغ").id, offer.business_id);
        assertEquals("تخفیف پاییزی", offer.title);
        assertNotNull(StubServer.city().uploads.get(offer.image));

        // Starting the offers screen again from the same intent loads the new card, and tapping
        // the card opens the offer's page.
        MyPromotionsActivity again = (MyPromotionsActivity) start(offers);
        RecyclerView cards = again.findViewById(R.id.recyclerView);
        await(() -> cards.getChildCount() == 1);
        assertNotNull(withText(cards, "تخفیف پاییزی"));
        cards.getChildAt(0).performClick();
        assertEquals(BusinessPromotionActivity.class.getName(), next(again).getComponent().getClassName());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Home's extra-module button opens the city map (location allowed); the drawer's item opens the owner's screen. */
    private Activity fromDrawer(String phone, int item) {
        // Location is granted first so the map opens without a permission prompt, which would
        // otherwise be the next started activity instead of the drawer's screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn(phone);
        // The launched screen hands over to home, which is started; home's extra-module button
        // then starts the map.
        Activity home = start(awaitNextActivity(launch()));
        home.findViewById(R.id.extra_module_button).performClick();
        Activity map = start(awaitNextActivity(home));
        map.findViewById(item).performClick();
        // Returns the screen the drawer item starts, created but not yet awaited.
        return start(next(map));
    }

    /** The create-business form from the drawer, once its field weights have loaded. */
    private CreateBusinessActivity openForm() {
        CreateBusinessActivity form = (CreateBusinessActivity) fromDrawer(USER, R.id.createBusinessId);
        // The frame shows only after loading; the callers fill in fields only after this point.
        await(() -> form.findViewById(R.id.frame).isShown());
        return form;
    }

    private static void saveSays(Activity form, String toast) {
        // Saving with a field missing is expected to show a toast naming that field, compared
        // against the latest toast.
        form.findViewById(R.id.confirm).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The images' "add" cell, then the source dialog's button. */
    private static void addImage(Activity form, String source) {
        row(withText(form.findViewById(R.id.editorList), "افزودن تصویر")).performClick();
        click(awaitDialogWith("افزودن تصویر"), source);
    }

    /** Answers the gallery's pick with a new photo; returns the crop request that follows. */
    private Intent fromGallery(Activity host, int width, int height) throws IOException {
        // The host must have started ACTION_PICK; the photo is written to gallery.jpg in the
        // external files directory, replacing any earlier one, and its file Uri is returned as the
        // pick's data.
        Intent pick = awaitNextActivity(host);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(context.getExternalFilesDir(null), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The crop request is the next activity the host starts after receiving the pick.
        return next(host);
    }

    /** Runs the crop screen the host asked for, confirms it and hands its result back; returns the crop's Uri. */
    private Uri crop(Activity host, Intent request) {
        ImageCropperActivity cropper = (ImageCropperActivity) start(request);
        CropImageView view = cropper.findViewById(R.id.cropView);
        // Waiting for the drawable makes sure the image has loaded before confirm is pressed.
        await(() -> view.getDrawable() != null);
        cropper.findViewById(R.id.confirm).performClick();
        await(cropper::isFinishing);
        Intent result = shadowOf(cropper).getResultIntent();
        // The cropper's own result code is passed on, so a failed crop reaches the host as a
        // cancellation.
        shadowOf(host).receiveResult(request, shadowOf(cropper).getResultCode(), result);
        // The result's data is the Uri of the cropped file.
        return result.getData();
    }

    /** Takes the camera's photo and recreates the screen, as the system may; returns whether the photo reaches the crop. */
    private boolean cropsAfterRecreation(ActivityController<? extends Activity> screen) throws IOException {
        // The camera intent is taken before recreation, because its EXTRA_OUTPUT is where the
        // photo must be written.
        Intent camera = next(screen.get());
        try (OutputStream out = context.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo(100, 60).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result arrives at the new instance, which must still know the camera file; the crop
        // intent's path decodes only if it did, and otherwise this returns false.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next(screen.get());
        return BitmapFactory.decodeFile(crop.getData().getPath()) != null;
    }

    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour is enough, since the checks look only at sizes.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        return bitmap;
    }
}
