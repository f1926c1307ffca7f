package unnamed;

import android.graphics.Bitmap;

/**
 *
 * 叠加两个Filter的效果，实现蒙版的叠加效果
 *
 */
public class LookupBlendFilter extends FilterGroup {

	private BitmapMapFilter lookupFilter;
	MultiInputFilter mixFilter;
	private boolean initialized;

	private PassThroughFilter passFilter = new PassThroughFilter();

	/**
	 * Acts as a plain pass-through until the first bitmap arrives.
	 */
	public LookupBlendFilter() {
		super();

		passFilter.addTarget(this);
		registerInitialFilter(passFilter);

		registerTerminalFilter(passFilter);
	}

	/**
	 * The first call rewires the group once. Input reaches the mixer directly as input 0, and
	 * through the range filter and the bitmap map filter as input 1.
	 */
	public void setBitmap(Bitmap bitmap) {
		synchronized (getLockObject()) {
			if (!initialized) {
				passFilter.removeTarget(this);
				removeTerminalFilter(passFilter);
				registerFilter(passFilter);

				mixFilter = new MultiInputFilter();
				mixFilter.addTarget(this);

				RangeFilter alphaRangeFilter = new RangeFilter(0.02f, 1.0f);
				lookupFilter = new BitmapMapFilter();

				passFilter.addTarget(mixFilter);
				passFilter.addTarget(alphaRangeFilter);

				alphaRangeFilter.addTarget(lookupFilter);
				lookupFilter.addTarget(mixFilter);

				mixFilter.registerFilterLocation(passFilter, 0);
				mixFilter.registerFilterLocation(lookupFilter, 1);
				mixFilter.addTarget(this);
				registerTerminalFilter(mixFilter);

				initialized = true;
			}

			// Later calls only swap the bitmap.
			lookupFilter.setBitmap(bitmap);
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
