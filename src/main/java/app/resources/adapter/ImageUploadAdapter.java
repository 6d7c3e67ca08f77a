/*
 * Shows images picked for upload in a RecyclerView, followed by an add tile while fewer than nine
 * are present. Image rows load either a local file path or a server URL with Glide. Each image row
 * carries a remove button that deletes the image from the shared list and notifies the listener.
 * updateImage writes a finished upload's URL and name into the Image at a given position, and
 * getImages returns the same list this adapter edits.
 */
package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import features.city_tour.model.Image;
import features.city_tour.model.UploadResponse;

import app.ui.binding2.FrameImagesBinding;
import app.ui.binding2.LinearRootBinding;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Image> images;
    private RequestOptions imageOptions;
    private OnUploadListener listener;

    public ImageUploadAdapter(Context context) {
        this.context = context;
        this.images = new ArrayList<>();
        this.imageOptions = new RequestOptions()
                .override(500, 300)
                .centerCrop();
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        this.listener = listener;
    }

    /**
     * position must index an existing image; the Image object is changed in place, so any holder
     * of the same list sees the new URL and name.
     */
    public void updateImage(UploadResponse response, int position) {
        Image image = images.get(position);
        image.setImage_show(response.getUrl());
        image.setImage(response.getName());
        notifyDataSetChanged();
    }

    // Up to 9 images; below that an extra "add" item is shown at the end.
    @Override
    public int getItemCount() {
        if (images.size() < 9) {
            // For example, 3 images give 4 items, positions 0 to 2 for images and 3 for the add
            // tile; 9 images give exactly 9.
            return images.size() + 1;
        }
        return images.size();
    }

    // 11 = add button, 10 = image
    @Override
    public int getItemViewType(int position) {
        // With 9 or more images no position equals images.size(), so the add tile never appears.
        if (position == images.size()) {
            return 11;
        }
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add tile needs no binding, so only type 10 is handled.
        if (getItemViewType(position) == 10) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Image image = images.get(position);
            // A non-empty local path takes precedence over image_show; otherwise the server URL is
            // loaded.
            if (image.getLocalPath() != null && image.getLocalPath().length() > 0) {
                Glide.with(context)
                        .load(image.getLocalPath())
                        .apply(imageOptions)
                        .into(imageViewHolder.binding.image);
            } else {
                Glide.with(context)
                        .load(image.getImage_show())
                        .apply(imageOptions)
                        .into(imageViewHolder.binding.image);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType != 11) {
            return new ImageViewHolder(FrameImagesBinding.inflate(inflater, parent, false));
        }
        return new AddImageViewHolder(
                LinearRootBinding.inflate(inflater, parent, false));
    }

    public void addImage(Image image) {
        // Appends without a size check; the nine limit only affects whether the add tile is shown.
        this.images.add(image);
        notifyDataSetChanged();
    }

    public List<Image> getImages() {
        return images;
    }

    public interface OnUploadListener {
        void onAddImageClick();

        void onImageRemoved();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameImagesBinding binding;

        ImageViewHolder(@NonNull FrameImagesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            binding.removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == binding.removeButton) {
                // The image is removed from the same list getImages returns, and
                // notifyDataSetChanged rebinds every row, bringing back the add tile when the
                // count drops below nine.
                images.remove(getAdapterPosition());
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onImageRemoved();
                }
            }
        }
    }

    class AddImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearRootBinding binding;

        AddImageViewHolder(@NonNull LinearRootBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == binding.getRoot()) {
                if (listener != null) {
                    listener.onAddImageClick();
                }
            }
        }
    }
}
