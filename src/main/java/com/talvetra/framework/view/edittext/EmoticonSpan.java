/*
 * Image span for an emoticon loaded from a file path, drawn either as an animated GIF or as a
 * scaled static drawable. createDrawable builds the drawable once and caches it; getSize lays out
 * the line around its bounds, while setCallback and setAlpha act on the cached drawable. A failed
 * load leaves the cache null, so the next createDrawable call tries again.
 */
package com.talvetra.framework.view.edittext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.ContentImageSpan;
import com.talvetra.wwutil.FileUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import unnamed.LogUtils;

public class EmoticonSpan  extends ContentImageSpan {
    public static final int DEFAULT_SIZE = 6;
    private final Context context2;
    /**
     * Side length in pixels for the drawable bounds; zero or less keeps the drawable's intrinsic
     * size.
     */
    private final int size;
    private String source2;
    private boolean scaled = true;
    private Drawable drawable2;

    @Deprecated
    public EmoticonSpan(Context context, int resourceId, int size, boolean scaled) {
        super(3);
        this.context2 = context;
        this.size = size;
        this.scaled = scaled;
    }

    public EmoticonSpan(Context context, String path, int size) {
        super(3);
        this.context2 = context;
        this.source2 = path;
        this.size = size;
    }

    public EmoticonSpan(Context context, String path, int size, boolean scaled) {
        super(3);
        this.context2 = context;
        this.source2 = path;
        this.size = size;
        this.scaled = scaled;
    }


    @Override
    public Drawable createDrawable() {
        if (drawable2 == null) {

            context2.getResources();

            // A GIF needs both a .gif extension and a decoded MIME subtype of gif; a .gif file
            // that decodes as another type, or not at all, gets no drawable here.
            if (isGif()) {
                try {

                    if(getImageType(source2).equals("gif")){
                        drawable2 = new GifDrawable(source2);
                    }

                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            } else {
                try {
                    // Non-GIF paths are loaded at size by size; any exception is logged and leaves
                    // the drawable null.
                    drawable2 = ImageLoader.getDrawable(context2, source2, size, size);

                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            if (drawable2 != null) {
                // Bounds start at 0, so the right edge that getSize returns as the span width
                // equals size here.
                if (size > 0) {
                    drawable2.setBounds(0, 0, size, size);
                } else {
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                }
            }
        }
        return drawable2;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable2();
        if (d != null) {
            Rect rect = d.getBounds();
            if (rect != null) {
                if (fm != null) {
                    // The ascent and descent are rewritten so the drawable is centred a quarter of
                    // the font height above the baseline. Example: a 40 pixel drawable with font
                    // top -25 and bottom 7 gives fontHeight 32, halfDrHeight 20 and
                    // quarterFontHeight 8, so ascent and top become -28 and bottom and descent 12,
                    // spanning 40 pixels centred at -8.
                    Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                    int fontHeight = fmPaint.bottom - fmPaint.top;
                    int halfDrHeight = (rect.bottom - rect.top) / 2;
                    int quarterFontHeight = fontHeight / 4;
                    int bottom = halfDrHeight - quarterFontHeight;
                    fm.ascent = -(halfDrHeight + quarterFontHeight);
                    fm.top = fm.ascent;
                    fm.bottom = bottom;
                    fm.descent = bottom;
                }
                return rect.right;
            }
        }

        //default
        if (fm != null) {
            // Without a drawable the span takes no width and no depth below the baseline, and
            // keeps only the existing ascent.
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return 0;
    }

    private boolean isGif() {
        return TextUtils.equals(FileUtil.getFileExtension(source2), "gif");
    }

    public String getImageType(String filePath) {
        String t = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only out fields such as outMimeType
        // are filled, and they stay null when the file cannot be decoded.
        BitmapFactory.decodeFile(filePath, options);

        String type = options.outMimeType;

        if (TextUtils.isEmpty(type)) {
            t = "未能识别的图片";
        } else {
            // Dropping the first six characters strips the "image/" prefix, so "image/gif" becomes
            // "gif".
            t = type.substring(6, type.length());
        }

        return t;
    }

    public boolean isGifImage() {
        return isGifDrawable(createDrawable());
    }


    public void setCallback(Drawable.Callback cb) {
        // The callback is set only on a GifDrawable, which needs it to redraw the host view for
        // each frame. The createDrawable call makes sure the drawable exists first.
        if (createDrawable() != null) {
            if (drawable2 instanceof GifDrawable) {
                drawable2.setCallback(cb);
            }
        }

    }

    public void setAlpha(int value) {
        if (drawable2 != null) {
            drawable2.setAlpha(value);
        }
    }

    public static boolean isGifDrawable(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        return drawable instanceof GifDrawable;
    }

}
