/*
 * Stand-in for an image cropper library that no registry serves: shows the image with a crop
 * frame (the largest one of the set aspect ratio, centred; the whole image when the ratio is free)
 * and saves what lies inside the frame, masked to an oval for the oval shape, as a JPEG.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends AppCompatImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean fixedAspectRatio;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener listener;

    /**
     * The crop frame here cannot be dragged or resized by touch, as it can in the library; it is
     * always the centred frame from frame().
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setImageUriAsync(Uri uri) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap loaded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // Decodes the whole image at full size and ignores its EXIF rotation, which the
                // library applies; a failed load leaves no image and tells no listener.
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = loaded;
            main.post(() -> {
                bitmap = result;
                setImageBitmap(result);
            });
        }).start();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Crops on a worker thread, writes the JPEG to the file Uri and reports on the main thread. */
    public void saveCroppedImageAsync(Uri saveUri) {
        Bitmap source = bitmap;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Uri saved = saveUri;
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                crop(source).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
                saved = null;
            }
            // Failure gives only a null Uri here, including when no image was loaded; the
            // library's result also carries the error.
            CropResult result = new CropResult(saved);
            main.post(() -> {
                if (listener != null) {
                    listener.onCropImageComplete(this, result);
                }
            });
        }).start();
    }

    private Rect frame(int width, int height) {
        if (!fixedAspectRatio || aspectRatioX <= 0 || aspectRatioY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = Math.min(width, height * aspectRatioX / aspectRatioY);
        int frameHeight = frameWidth * aspectRatioY / aspectRatioX;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    private Bitmap crop(Bitmap source) {
        Rect frame = frame(source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
        // Masks the saved image to the oval here; the library saves the rectangle even for the
        // oval shape.
        if (cropShape != CropShape.OVAL) {
            return cropped;
        }
        Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(oval);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, oval.getWidth(), oval.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return oval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) {
            return;
        }
        Rect frame = frame(bitmap.getWidth(), bitmap.getHeight());
        RectF onScreen = new RectF(frame);
        getImageMatrix().mapRect(onScreen);
        onScreen.offset(getPaddingLeft(), getPaddingTop());
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(onScreen, framePaint);
        } else {
            canvas.drawRect(onScreen, framePaint);
        }
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The saved file's Uri, or null when the crop could not be saved. */
        public Uri getUri() {
            return uri;
        }

        /** Whether the crop was saved. */
        public boolean isSuccessful() {
            return uri != null;
        }
    }
}
