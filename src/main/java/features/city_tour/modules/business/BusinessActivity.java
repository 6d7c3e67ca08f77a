/*
 * Screen that shows the details of one business, fetched by id from the remote API. onCreate reads
 * the id, wires the click listeners and the image slider adapter, then starts LoadBusinessTask,
 * which shows a loading dialog and fetches the Business in the background through a CityTourApi
 * request. bindBusiness then fills the header, links, gallery and two comment tabs, and only after
 * that makes the root view visible. Clicks on the buttons open map directions, Instagram,
 * Telegram, the dialer or the support screen, and the app bar offset fades the tab strip in as the
 * header collapses.
 */
package features.city_tour.modules.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.adapter.ImagePagerAdapter;
import app.data.remote.CityTourApi;
import app.ui.binding2.MainLayoutBinding;

import features.city_tour.model.Business;
import features.city_tour.model.Image;
import features.city_tour.modules.business.comments.CommentsFragment;
import features.city_tour.modules.business.create_comment.CreateCommentFragment;
import features.city_tour.modules.support.SupportActivity;

import core.base.adapter.TabPagerAdapter;
import lib.base.network.request.RequestManager;

import shared.common.utils.CredentialManager;
import shared.common.widgets.LoadingDialog;
import shared.common.widgets.MessageDialog;

import java.util.Collections;

public class BusinessActivity extends AppCompatActivity implements View.OnClickListener, ImagePagerAdapter.OnImageClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Read from the BUSINESS_ID extra in onCreate, 0 when absent; used for the fetch, both tab
     * fragments and the support screen.
     */
    private int businessId;
    private MainLayoutBinding binding;
    /**
     * Null until onPostExecute in LoadBusinessTask assigns the fetched result.
     */
    private Business business;
    private RequestOptions imageOptions;
    private ImagePagerAdapter imageSliderAdapter;

    /**
     * Replaces the default view of each tab with an inflated text view that carries the same
     * title; it has to run after setupWithViewPager, which creates the tabs from the adapter's
     * page titles.
     */
    private void setupTabs(){
        for (int i = 0; i <binding.tabLayout.getTabCount(); i++){
            AppCompatTextView tabText = (AppCompatTextView)
                    LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.tabTitle,null);
            tabText.setText(binding.tabLayout.getTabAt(i).getText().toString());
            binding.tabLayout.getTabAt(i).setCustomView(tabText);
        }
    }

    private void bindBusiness() {

        RequestBuilder<Drawable> thumb = Glide.with(this).load(business.getIcon())
                .apply(imageOptions).centerCrop();
        thumb.into(binding.iconImage);

        binding.nameText.setText(business.getName());
        binding.descriptionText.setText(business.getText());
        binding.phoneText.setText(business.getPhone_number());

        // Hours are set only when both times are non-empty, joined by the two fixed words around
        // them; otherwise the text view keeps its layout default.
        if (business.getOpen_from() != null && business.getOpen_from().length() > 0 &&
                business.getOpen_to() != null && business.getOpen_to().length() > 0) {
            binding.hoursText.setText("از " + business.getOpen_from() + " تا " + business.getOpen_to());
        }

        // If both handles are empty the whole social row is hidden; otherwise each button is shown
        // only when its handle is non-empty.
        if (business.getInstagram().equals("") && business.getTelegram().equals("")) {
            binding.socialContainer.setVisibility(View.GONE);
        } else {
            binding.instagramButton.setVisibility(!business.getInstagram().equals("") ? View.VISIBLE : View.GONE);
            binding.telegramButton.setVisibility(!business.getTelegram().equals("") ? View.VISIBLE : View.GONE);
        }

        if (business.getImages() != null && business.getImages().size() > 0) {

            // Reverses the business's own list in place, then selects the last page. With images
            // a, b, c the adapter gets c, b, a and page 2 is selected, so the gallery opens on a,
            // the first image as received.
            Collections.reverse(business.getImages());

            imageSliderAdapter.setImages(business.getImages());
            binding.wrapViewPager.setAdapter(imageSliderAdapter);
            binding.wrapViewPager.setCurrentItem(binding.wrapViewPager.getAdapter().getCount() - 1);

            // The indicator is attached and shown only for two or more images; with one image it
            // stays at its layout default.
            if (business.getImages().size() > 1) {
                binding.pageIndicator.setViewPager(binding.wrapViewPager);
                binding.pageIndicator.setVisibility(View.VISIBLE);
            }
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(CreateCommentFragment.newInstance(businessId), "ثبت نظر");
        // The comments tab title shows the comment count, or 0 when the list is null.
        adapter.addFragment(CommentsFragment.newInstance(business.getComments(), business.isIs_mine(), businessId),
                "نظرات کاربران (" + (business.getComments() != null ? business.getComments().size() : 0) + ")");
        // With two pages the limit is 1, so both fragments stay alive while the user switches
        // tabs.
        binding.viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        binding.viewPager.setAdapter(adapter);
        // A TAB_INDEX extra picks the starting tab; without it the default count - 1 = 1 opens the
        // comments tab.
        binding.viewPager.setCurrentItem(getIntent().getIntExtra("TAB_INDEX", adapter.getCount() - 1));
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        setupTabs();

        binding.getRoot().setVisibility(View.VISIBLE);
    }

    private void setupListeners() {

        // The slider adapter is created here, before the task starts, because bindBusiness hands
        // images to it and would otherwise find it null.
        imageSliderAdapter = new ImagePagerAdapter(this);
        imageSliderAdapter.setOnImageClickListener(this);

        binding.directionButton.setOnClickListener(this);
        binding.appBar.addOnOffsetChangedListener(this);
        binding.backButton.setOnClickListener(this);
        binding.supportButton.setOnClickListener(this);
        binding.phoneText.setOnClickListener(this);
        binding.telegramButton.setOnClickListener(this);
        binding.instagramButton.setOnClickListener(this);

    }

    /**
     * An AsyncTask instance runs only once, so each retry creates a new task. doInBackground
     * fetches the business by id, and onPostExecute stores it, binds it and closes the dialog.
     */
    private class LoadBusinessTask extends AsyncTask<Object, Void, Business>
            implements RequestManager.RequestListener {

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
        public void onError(Exception exception, int responseCode, String message, String code, MessageDialog dialog) {
            // Cancelling the task keeps onPostExecute from binding a result after a failed
            // request.
            cancel(true);

            // UI work is skipped once the activity is finishing. A 401 response logs the user out
            // through CredentialManager; any other error shows the dialog passed in.
            if (!isFinishing()) {
                progressDialog.dismiss();

                if (responseCode == 401) {
                    CredentialManager.logout(BusinessActivity.this);
                } else {
                    dialog.show();
                }
            }
        }

        private LoadingDialog progressDialog;
        private CityTourApi dataSource;

        @Override
        protected Business doInBackground(Object... param) {
            return dataSource.getBusiness(businessId);
        }

        @Override
        protected void onPostExecute(Business result) {
            super.onPostExecute(result);
                business = result;
                bindBusiness();
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(BusinessActivity.this, false);
            progressDialog.show();
            // The request is registered under the name business_detail and started through
            // RequestManager before doInBackground calls getBusiness on the same dataSource.
            dataSource = new CityTourApi(getApplicationContext(), "business_detail");
            RequestManager manager = RequestManager.with(BusinessActivity.this);
            manager.setRequest(dataSource);
            manager.setListener(this);
            manager.start();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Alpha follows how far the app bar has collapsed: with a scroll range of 400 and an
        // offset of -100 the tab strip gets 0.25, and at -400 it is fully opaque.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        binding.tabContainer.setAlpha(percentage);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.directionButton) {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + business.getLat() + "," + business.getLng())));
        } else if (view.getId() == ViewIds.supportButton) {
            startActivity(new Intent(BusinessActivity.this, SupportActivity.class)
                    .putExtra("BUSINESS_ID", businessId));
        } else if (view.getId() == ViewIds.instagramButton) {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://instagram.com/" + business.getInstagram())));
        } else if (view.getId() == ViewIds.telegramButton) {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://t.me/" + business.getTelegram())));
        } else if (view.getId() == ViewIds.phoneText) {
            startActivity(new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + business.getPhone_number())));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        businessId = getIntent().getIntExtra("BUSINESS_ID", 0);
        // Icon requests are resized to 100 by 100 pixels and center-cropped.
        imageOptions = new RequestOptions().override(100, 100).centerCrop();

        setupListeners();

        new LoadBusinessTask().execute();
    }

    @Override
    public void onImageClick(Image image) {
    }


    /**
     * Opens this screen for a business id, using the same BUSINESS_ID key that onCreate reads.
     */
    public static void start(Context context, int businessId) {

        Intent intent = new Intent(context, BusinessActivity.class);
        intent.putExtra("BUSINESS_ID", businessId);
        context.startActivity(intent);

    }
}
