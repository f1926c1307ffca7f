/*
 * Group filter that starts as a plain pass-through and, on the first setBitmap, rewires itself
 * into a mosaic blend. After that the input goes straight to a NormalBlendFilter and also through
 * a PixellateFilter and a GraffitiMosaicBlendFilter carrying the bitmap, and the blend combines
 * the two. Later setBitmap calls only swap the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.talvetra.wowo.moment.filter.GraffitiMosaicBlendFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.NormalBlendFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;
import project.android.imageprocessing.filter.effect.PixellateFilter;

/**
 *
 * 叠加两个Filter的效果，实现蒙版的叠加效果
 *
 */
public class LookupBlendFilter extends GroupFilter {

	private GraffitiMosaicBlendFilter lookupFilter;
	NormalBlendFilter mixFilter;
	private boolean initialized;

	private NormalFilter passFilter = new NormalFilter();

	public LookupBlendFilter() {
		super();

		passFilter.addTarget(this);
		registerInitialFilter(passFilter);

		registerTerminalFilter(passFilter);
	}

	public void setBitmap(Bitmap bitmap) {
		synchronized (getLockObject()) {
			if (!initialized) {
				// The pass-through's direct output and terminal role are removed first so the
				// group does not also emit the unblended image.
				passFilter.removeTarget(this);
				removeTerminalFilter(passFilter);
				registerFilter(passFilter);

				mixFilter = new NormalBlendFilter();
				mixFilter.addTarget(this);

				PixellateFilter alphaRangeFilter = new PixellateFilter(0.02f, 1.0f);
				lookupFilter = new GraffitiMosaicBlendFilter();
				registerFilter(alphaRangeFilter);
				registerFilter(lookupFilter);

				passFilter.addTarget(mixFilter);
				passFilter.addTarget(alphaRangeFilter);

				alphaRangeFilter.addTarget(lookupFilter);
				lookupFilter.addTarget(mixFilter);

				// Slot 0 takes the original image and slot 1 the mosaic result, which fixes the
				// role of each input in the blend.
				mixFilter.registerFilterLocation(passFilter, 0);
				mixFilter.registerFilterLocation(lookupFilter, 1);
				mixFilter.addTarget(this);
				registerTerminalFilter(mixFilter);

				initialized = true;
			}

			lookupFilter.setBlendBitmap(bitmap);
		}
	}

	@Override
	public void destroy() {
		super.destroy();

		if (mixFilter != null) {
			mixFilter.destroy();
		}

		if (passFilter != null) {
			passFilter.destroy();
		}
	}
}
