/*
 * Switches an intensity stage in and out behind a fixed pass-through entry, so the effect can be
 * toggled at runtime without building a new group. A non-null effectFilter means on: the
 * pass-through feeds it, and it is the terminal that feeds this group. When it is null the
 * pass-through itself is the terminal. enableEffect and disableEffect rewire the links under the
 * group lock.
 */
package unnamed;

/**
 *
 * 实现滤镜的开关效果，在打开时生成相应的滤镜，
 * 关闭时清除滤镜。
 *
 */
public class EffectSwitchFilter extends FilterGroup {
	PassThroughFilter bypassFilter;
	IntensityFilter effectFilter;

	public EffectSwitchFilter(boolean enable) {
		bypassFilter = new PassThroughFilter();
		registerInitialFilter(bypassFilter);

		if (enable) {
			effectFilter = new IntensityFilter();

			bypassFilter.addTarget(effectFilter);
			effectFilter.addTarget(this);

			registerFilter(effectFilter);

			registerTerminalFilter(effectFilter);
		} else {
			registerTerminalFilter(bypassFilter);
			bypassFilter.addTarget(this);
		}
	}

	public void enableEffect() {
		synchronized (getLockObject()) {
			if (effectFilter != null) {
				return;
			}

			effectFilter = new IntensityFilter();

			// The old terminal link is removed first so the pass-through does not output to this
			// group and to the effect at the same time.
			removeTerminalFilter(bypassFilter);
			bypassFilter.removeTarget(this);

			registerFilter(effectFilter);

			bypassFilter.addTarget(effectFilter);
			effectFilter.addTarget(this);
			registerTerminalFilter(effectFilter);
		}
	}

	public void disableEffect() {
		synchronized (getLockObject()) {
			if (effectFilter != null) {
				removeTerminalFilter(effectFilter);
				effectFilter.removeTarget(this);
				bypassFilter.removeTarget(effectFilter);

				registerTerminalFilter(bypassFilter);
				bypassFilter.addTarget(this);
				// Destroyed only after it is unlinked, then nulled so the next enableEffect builds
				// a fresh one.
				effectFilter.destroy();
				effectFilter = null;
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (effectFilter != null) {
			effectFilter.destroy();
		}
	}

	public void setIntensity(float strength) {
		if (effectFilter != null) {
			effectFilter.setIntensity(strength);
		}
	}
}
