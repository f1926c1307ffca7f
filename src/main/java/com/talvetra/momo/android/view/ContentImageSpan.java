package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Image span that can load its image from a content provider.
 *
 * The drawable is null when loading it runs out of memory.
 */
public class ContentImageSpan extends AlignedDrawableSpan
{
	private Uri uri;
	private int resourceId;
	private Context context;
	private Drawable drawable;
	private String source;

	/**
	 * @param b The bitmap that will be drawn.
	 */
	@Deprecated
	public ContentImageSpan(Bitmap b)
	{
		this(null, b, ALIGN_BOTTOM);
	}

	/**
	 * Sets no drawable, uri or context, so createDrawable yields null.
	 */
	public ContentImageSpan(final int verticalAlignment)
	{
		super(verticalAlignment);
	}

	/**
	 * @param b     The bitmap that will be drawn.
	 * @param align one of {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *              {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	@Deprecated
	public ContentImageSpan(Bitmap b, int align)
	{
		this(null, b, align);
	}

	/**
	 * @param context The application's context.
	 * @param b       The bitmap that will be drawn.
	 */
	public ContentImageSpan(Context context, Bitmap b)
	{
		this(context, b, ALIGN_BOTTOM);
	}

	/**
	 * @param context   The application's context.
	 * @param b         The bitmap that will be drawn.
	 * @param alignment One of {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *                  {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	public ContentImageSpan(Context context, Bitmap b, int alignment)
	{
		super(alignment);
		this.context = context;
		// Without a context the BitmapDrawable is built without resources. Unknown intrinsic sizes
		// (negative) become 0-sized bounds.
		this.drawable = context != null ? new BitmapDrawable(context.getResources(), b) : new BitmapDrawable(b);
		int width = this.drawable.getIntrinsicWidth();
		int height = this.drawable.getIntrinsicHeight();
		this.drawable.setBounds(0, 0,
		                        width > 0 ? width : 0,
		                        height > 0 ? height : 0);
	}

	/**
	 * @param d The drawable that will be drawn.
	 */
	public ContentImageSpan(Drawable d)
	{
		this(d, ALIGN_BOTTOM);
	}

	/**
	 * @param d     The drawable that will be drawn.
	 * @param align One of {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *              {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	public ContentImageSpan(Drawable d, int align)
	{
		super(align);
		// The drawable's bounds are used as given, so the caller must set them before the span is
		// measured.
		this.drawable = d;
	}

	/**
	 * @param d      The drawable that will be drawn.
	 * @param source The text that this span refers to.
	 */
	public ContentImageSpan(Drawable d, String source)
	{
		this(d, source, ALIGN_BOTTOM);
	}

	/**
	 * @param d      The drawable that will be drawn.
	 * @param source The text that this span refers to.
	 * @param align  One of {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *               {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	public ContentImageSpan(Drawable d, String source, int align)
	{
		super(align);
		this.drawable = d;
		this.source = source;
	}

	/**
	 * @param context The application's context.
	 * @param uri     A URI pointing at a bitmap in the application's
	 *                resources.
	 */
	public ContentImageSpan(Context context, Uri uri)
	{
		this(context, uri, ALIGN_BOTTOM);
	}

	/**
	 * @param context The application's context.
	 * @param uri     A URI pointing at a bitmap in the application's
	 *                resources.
	 * @param align   One of {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *                {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	public ContentImageSpan(Context context, Uri uri, int align)
	{
		super(align);
		this.context = context;
		this.uri = uri;
		// uri must not be null.
		this.source = uri.toString();
	}

	/**
	 * @param context    The application's context.
	 * @param resourceId The resource id of a bitmap in the application's
	 *                   resources.
	 */
	public ContentImageSpan(Context context, int resourceId)
	{
		this(context, resourceId, ALIGN_BOTTOM);
	}

	/**
	 * @param context    The application's context.
	 * @param resourceId The resource id of a bitmap in the application's
	 *                   resources.
	 * @param align      One of {@link AlignedDrawableSpan#ALIGN_BOTTOM} or
	 *                   {@link AlignedDrawableSpan#ALIGN_BASELINE}.
	 */
	public ContentImageSpan(Context context, int resourceId, int align)
	{
		super(align);
		this.context = context;
		this.resourceId = resourceId;
	}

	/**
	 * Returns null instead of failing on an OutOfMemoryError.
	 */
	@Override
	protected Drawable getDrawable2()
	{
		// An OutOfMemoryError while creating the drawable yields null. getSize then returns width
		// 0, and draw skips the span.
		try
		{
			return super.getDrawable2();
		} catch (OutOfMemoryError e)
		{
			return null;
		}
	}


	@Override
	public Drawable createDrawable()
	{
		Drawable d = null;
		// The order of precedence is a given drawable, then the uri, then the resource id. A given
		// drawable is also held by a field, so it is returned again even after the weak cache
		// clears.
		if (this.drawable != null)
		{
			d = this.drawable;
		} else if (this.uri != null)
		{
			try
			{
				// Any failure here, including a null context or a failed decode, is logged and
				// leaves d null.
				InputStream is = context.getContentResolver().openInputStream(this.uri);
				try
				{
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					d = new BitmapDrawable(context.getResources(), bitmap);
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				} finally
				{
					is.close();
				}
			} catch (Throwable e)
			{
				Log.e("sms", "Failed to loaded content " + this.uri, e);
			}
		} else
		{
			try
			{
				// Also reached when neither a drawable nor a uri was set. With a null context the
				// exception is caught and null is returned.
				Resources res = context.getResources();
				d = res.getDrawable(resourceId);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			} catch (Throwable e)
			{
				Log.e("sms", "Unable to find resource: " + resourceId);
			}
		}
		return d;
	}

	public String getSource()
	{
		// Null unless a source string or uri constructor was used.
		return this.source;
	}

}
