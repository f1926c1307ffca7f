/*
 * Draws one bitmap at the canvas origin through a single Paint with dithering and bitmap filtering
 * on. Its size is read from the bitmap once, at construction, and reported as both intrinsic and
 * minimum size. Alpha, color filter and anti-aliasing all go to that Paint.
 */
package com.talvetra.momo.android.view.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class SimpleBitmapDrawable extends Drawable{
  /**
   * May be null, for example when the stream constructor cannot decode its input, in which case
   * the size is 0 x 0 and nothing is drawn.
   */
  protected Bitmap bitmap;
  protected Paint paint;
  protected int width;
  protected int height;

  public SimpleBitmapDrawable(Bitmap b) {
      this.bitmap = b;
      if (null != bitmap) {
          width = bitmap.getWidth();
          height = bitmap.getHeight();
      } else {
          width = 0;
          height = 0;
      }

      paint = new Paint();
      paint.setDither(true);
      paint.setFilterBitmap(true);
  }
  
  public void setBitmap(Bitmap b) {
      // Only the bitmap reference changes; width and height keep the values taken in the
      // constructor.
      this.bitmap = b;
  }

  public SimpleBitmapDrawable(Resources res, InputStream is) {
      // BitmapFactory.decodeStream returns null for undecodable data, which flows into the null
      // branch of the main constructor.
      this(BitmapFactory.decodeStream(is));
  }

  @Override
  public void draw(Canvas canvas) {
      if (null != bitmap && !bitmap.isRecycled()) {
          // Draws at (0, 0) in canvas coordinates, not at the origin of this drawable's bounds; a
          // recycled bitmap is skipped.
          canvas.drawBitmap(bitmap, 0, 0, paint);
      }
  }

  public void setAlpha(int alpha) {
      paint.setAlpha(alpha);
  }

  public void setColorFilter(ColorFilter cf) {
      paint.setColorFilter(cf);
  }

  public int getOpacity() {
      // Reported as translucent whatever the bitmap's pixels are.
      return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
      return width;
  }

  @Override
  public int getIntrinsicHeight() {
      return height;
  }

  @Override
  public int getMinimumWidth() {
      return width;
  }

  @Override
  public int getMinimumHeight() {
      return height;
  }

  public void setAntiAlias(boolean aa) {
      paint.setAntiAlias(aa);
      invalidateSelf();
  }

  public Bitmap getBitmap() {
      return this.bitmap;
  }

  public Paint getPaint() {
      return this.paint;
  }
}
