/*
 * Passes its input through unchanged until a mask is set, then blends the input with a pixellated
 * copy that also receives the mask bitmap. The first setMaskBitmap rewires the group so the input
 * filter feeds the blend's first input directly and its second input through PixellateFilter and
 * GraffitiMosaicBlendFilter. Later calls only swap the mask.
 */
package com.talvetra.wowo.moment.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.NormalBlendFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;
import project.android.imageprocessing.filter.effect.PixellateFilter;

public class MosaicBlendFilter extends GroupFilter{
	NormalBlendFilter blendFilter;
	private NormalFilter filter = new NormalFilter();
	private GraffitiMosaicBlendFilter graffitiMosaicBlendFilter;
	private PixellateFilter pixellateFilter;
	private boolean hasBitmap;
	public MosaicBlendFilter(){
		filter.addTarget(this);
		registerInitialFilter(filter);
		registerTerminalFilter(filter);
	}
	public void setMaskBitmap( Bitmap maskBitmap ) {
		synchronized (getLockObject()) {
			// hasBitmap makes the rewiring run once; it is never reset, so the mosaic path stays
			// in place after the first mask.
			if(!hasBitmap){
				filter.removeTarget(this);
				removeTerminalFilter(filter);
				registerFilter(filter);
				blendFilter = new NormalBlendFilter();
				blendFilter.addTarget(this);
				pixellateFilter = new PixellateFilter(0.02f,1);
				graffitiMosaicBlendFilter = new GraffitiMosaicBlendFilter();
				filter.addTarget(blendFilter);
				filter.addTarget(pixellateFilter);
				pixellateFilter.addTarget(graffitiMosaicBlendFilter);
				graffitiMosaicBlendFilter.addTarget(blendFilter);
				// Fixes which source fills which blend input: the plain image at 0 and the masked
				// mosaic at 1.
				blendFilter.registerFilterLocation(filter, 0);
				blendFilter.registerFilterLocation(graffitiMosaicBlendFilter, 1);
				blendFilter.addTarget(this);
				registerTerminalFilter(blendFilter);
				hasBitmap = true;
			}
			graffitiMosaicBlendFilter.setBlendBitmap(maskBitmap);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if(blendFilter != null){
			blendFilter.destroy();
		}
		if(pixellateFilter != null){
			pixellateFilter.destroy();
		}
		if(graffitiMosaicBlendFilter != null){
			graffitiMosaicBlendFilter.destroy();
		}
		if(filter != null){
			filter.destroy();
		}
	}
}
