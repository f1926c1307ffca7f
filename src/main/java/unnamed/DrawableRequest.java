package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One Glide load of a drawable. maxWidth and maxHeight bound the size it is decoded at; a side
 * without a bound keeps its original size.
 */
public class DrawableRequest<T> {

    private final DrawableTypeRequest<T> request;
    private int maxWidth = Target.SIZE_ORIGINAL;
    private int maxHeight = Target.SIZE_ORIGINAL;

    DrawableRequest(DrawableTypeRequest<T> request) {
        this.request = request;
    }

    public DrawableRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        request.diskCacheStrategy(strategy);
        return this;
    }

    public DrawableRequest<T> fitCenter() {
        request.fitCenter();
        return this;
    }

    public DrawableRequest<T> maxWidth(int width) {
        maxWidth = width;
        return this;
    }

    public DrawableRequest<T> maxHeight(int height) {
        maxHeight = height;
        return this;
    }

    public DrawableRequest<T> resize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public DrawableRequest<T> transform(BitmapTransformation... transformations) {
        request.transform(transformations);
        return this;
    }

    public DrawableRequest<T> listener(RequestListener listener) {
        request.listener(listener);
        return this;
    }

    public BitmapRequest<T> asBitmap() {
        return new BitmapRequest<>(request.asBitmap());
    }

    public void into(ImageView view) {
        if (maxWidth != Target.SIZE_ORIGINAL || maxHeight != Target.SIZE_ORIGINAL) {
            request.override(maxWidth, maxHeight);
        }
        request.into(view);
    }
}
