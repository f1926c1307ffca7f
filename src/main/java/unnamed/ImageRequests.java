package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Starts image loads through Glide.
 */
public class ImageRequests {

    private final RequestManager manager;

    private ImageRequests(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(Glide.with(context));
    }

    public DrawableRequest<String> load(String url) {
        return new DrawableRequest<>(manager.load(url));
    }

    public DrawableRequest<File> load(File file) {
        return new DrawableRequest<>(manager.load(file));
    }

    public DrawableRequest<Integer> load(Integer resId) {
        return new DrawableRequest<>(manager.load(resId));
    }
}
