/*
 * Configures image shrinking and saving, which BitmapUtils2 performs. The defaults are 612×816,
 * JPEG, quality 80, written to an "images" folder under the app cache. Setters return this for
 * chaining and change the state that later calls read. The async methods wrap the synchronous work
 * in Observable.defer, so it runs at subscription time on the subscriber's scheduler, and an
 * IOException becomes onError.
 */
package com.talvetra.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class ImageCompressor {
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String outputPath;

    public ImageCompressor(Context context) {
        // Computed once at construction, and setOutputPath replaces it.
        outputPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public File compressFile(File imageFile) throws IOException {
        // Keeps the source file's name, so the result lands in outputPath under that same name.
        return compressFileTo(imageFile, imageFile.getName());
    }

    public File compressFileTo(File imageFile, String outputName) throws IOException {
        // outputName is appended after a separator, so it is resolved inside outputPath.
        return BitmapUtils2.resizeAndSave(imageFile
                , maxWidth
                , maxHeight
                , format
                , quality
                , outputPath + File.separator + outputName);
    }

    public Bitmap decodeSampled(File imageFile) throws IOException {
        return BitmapUtils2.decodeSampledRotated(imageFile, maxWidth, maxHeight);
    }

    /**
     * The outputPath argument is passed on as the output name under the field outputPath: "a.jpg"
     * becomes <cache>/images/a.jpg.
     */
    public Observable<File> compressToPathAsync(final File imageFile, final String outputPath) {
        // Fields are read when the Observable is subscribed, so setter changes made before
        // subscribing take effect.
        return Observable.defer(new Callable() {
            @Override
            public Observable call() throws Exception {
                try {
                    File result = compressFileTo(imageFile, outputPath);
                    return Observable.just(result);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    public Observable<File> compressAsync(final File imageFile) {
        return compressToPathAsync(imageFile, imageFile.getName());
    }

    public Observable<Bitmap> decodeAsync(final File imageFile) {
        return Observable.defer(new Callable() {
            @Override
            public Observable call() throws Exception {
                try {
                    Bitmap result = decodeSampled(imageFile);
                    return Observable.just(result);
                } catch (IOException e) {
                    // defer also turns any other exception thrown from call into onError.
                    return Observable.error(e);
                }
            }
        });
    }

}
