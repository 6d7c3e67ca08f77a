/*
 * Feeds a ViewPager one page per image. instantiateItem inflates a page, loads the image URL into
 * it with Glide and adds it to the container, and destroyItem removes it again. The page view
 * itself is the key object, which isViewFromObject checks by identity. Tapping a page passes the
 * Image at that position to the listener.
 */
package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import features.city_tour.model.Image;

import java.util.ArrayList;
import java.util.List;

import shared.common.widgets.AspectRatioImageView;

public class ImagePagerAdapter extends PagerAdapter {

    private List<Image> images;
    private Context context;
    private LayoutInflater inflater;
    private RequestOptions imageOptions;
    private OnImageClickListener listener;

    public ImagePagerAdapter(Context context) {
        this.context = context;
        this.images = new ArrayList<>();
        this.imageOptions = new RequestOptions()
                .override(600, 360)
                .centerCrop();
        // The inflater comes from the system service once and is reused for every page.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Removes the page view from the container.
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imageLayout = inflater.inflate(LayoutIds.imagePagerItem, container, false);
        AspectRatioImageView imageView = imageLayout.findViewById(ViewIds.imageItemId);
        Glide.with(context)
                .load(images.get(position).getImage_show())
                .apply(imageOptions)
                .into(imageView);
        // The lambda captures this page's position, so a tap reports images.get(position) from the
        // list current at tap time.
        imageLayout.setOnClickListener(view -> onImageClicked(position, view));

        // PagerAdapter expects instantiateItem to add the view itself; returning it without adding
        // would leave the page blank.
        container.addView(imageLayout);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setImages(List<Image> images) {
        // Replaces the list without notifying; callers call notifyDataSetChanged so getCount and
        // the pages refresh.
        this.images = images;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    private void onImageClicked(int position, View view) {
        if (listener != null) {
            listener.onImageClick(images.get(position));
        }
    }

    public interface OnImageClickListener {
        void onImageClick(Image image);
    }
}
