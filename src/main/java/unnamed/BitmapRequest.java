package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;

/**
 * One Glide load of a bitmap.
 */
public class BitmapRequest<T> {

    private final BitmapTypeRequest<T> request;

    BitmapRequest(BitmapTypeRequest<T> request) {
        this.request = request;
    }

    public BitmapRequest<T> transform(BitmapTransformation... transformations) {
        request.transform(transformations);
        return this;
    }

    public BitmapRequest<T> resize(int width, int height) {
        request.override(width, height);
        return this;
    }

    public <Y extends Target<Bitmap>> Y into(Y target) {
        return request.into(target);
    }
}
