/*
 * Builds and edits one GPU filter chain for face beautification. The constructor puts a face-warp
 * filter, one skin filter and an optional sticker into a FaceDetectSingleLineGroup. Later calls
 * append mask, effect or extra filters to the end of that group. The active skin filter is one of
 * aiSkinFilter and skinFilter, and switchSkinFilter swaps between them while keeping that rule.
 * Filters taken out of the chain go through releaseFilter, which hands them to renderer or
 * outputTarget, both of which are set from outside. Filters sit in the order they were added,
 * except that adding the effect filter moves the sticker back to the end.
 */
package unnamed;

import com.talvetra.wowo.moment.R;
import com.talvetra.wwutil.DisplayUtils;
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup;
import com.dorviria.mcamera.mask.FaceLightingFilter;
import com.dorviria.mcamera.mask.FaceWarpFilter;
import com.dorviria.mcamera.mask.FacialEffectGroupFilter;
import com.dorviria.mcamera.mask.FacialMaskFilter;
import com.dorviria.mcamera.mask.SkinChooseFilter;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.dorviria.mcamera.mask.skin.AISkinChooseFilter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.ext.GLProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;

/**
 * Holds one face-filter chain. Filters added later through AddEndFilter go after those built at
 * construction. Filters dropped from the chain are passed to releaseFilter.
 */
public class BeautyFilterManager {
  /**
   * Supplied by the caller and may be null; when present it is moved back to the last place each
   * time the effect filter is added.
   */
  private StickerAdjustFilter stickerFilter;
  private SkinChooseFilter skinFilter;
  private AISkinChooseFilter aiSkinFilter;
  private FaceLightingFilter lightingFilter;
  /**
   * Both this and renderer are public and set from outside; releaseFilter prefers renderer and
   * falls back to this pipeline's destroy queue.
   */
  public GLProcessingPipeline outputTarget;
  public FilterRenderer renderer;
  /**
   * At most one extra filter is attached at a time; addExtraFilter ignores new ones until
   * removeExtraFilter clears this.
   */
  private BasicFilter extraFilter;
  private FaceDetectSingleLineGroup filterGroup;
  private FacialMaskFilter maskFilter;
  private FacialEffectGroupFilter effectFilter;


  public BeautyFilterManager(boolean openSkin, boolean openLighting, StickerAdjustFilter stickerFilter) {
    // Must be assigned before buildFilters runs, because buildFilters reads this field to decide
    // whether to append the sticker.
    this.stickerFilter = stickerFilter;
    // the lighting filter is always left out here
    buildFilters(openSkin, false);
  }

  /**
   * The chain order is warp, then lighting when openLighting is true, then exactly one skin
   * filter, then the sticker if present. whiteningVersion is read here, so changing it only
   * affects managers built afterwards.
   */
  private void buildFilters(boolean openSkin, boolean openLighting) {
    List<BasicFilter> filters = new ArrayList<>();
    filters.add(new FaceWarpFilter());
    if (openLighting) {
      // The default value 1 selects _8version; any other value selects originWhiten.
      if (whiteningVersion == 1) {
        lightingFilter = new FaceLightingFilter(FaceLightingFilter.WhiteningVersionEnum._8version);
      } else {
        lightingFilter = new FaceLightingFilter(FaceLightingFilter.WhiteningVersionEnum.originWhiten);
      }
      filters.add(lightingFilter);
    }

    // skin beauty filter
    if (openSkin) {
      // Uses the same 0.25f argument that switchSkinFilter uses when it recreates this filter.
      aiSkinFilter = new AISkinChooseFilter(0.25f);
      filters.add(aiSkinFilter);
    } else {
      skinFilter = new SkinChooseFilter(false, 0, SkinChooseFilter.SKIN_TYPE_SMOOTH_DEFAULT);
      filters.add(skinFilter);
    }

    // sticker
    if (stickerFilter != null) filters.add(stickerFilter);
    filterGroup = new FaceDetectSingleLineGroup(filters);
  }

  /**
   * Applies the level to whichever skin filter exists; the other one is null and is skipped.
   */
  public void setSkinLevel(float level) {
    if (aiSkinFilter != null) aiSkinFilter.setSkinLevel(level);
    if (skinFilter != null) skinFilter.setSkinLevel(level);
  }

  /**
   * Does nothing unless lightingFilter was created, which only happens in buildFilters when
   * openLighting is true.
   */
  public void setLightingScale(float scale) {
    if (lightingFilter != null) lightingFilter.setSkinLightingScale(scale);
  }

  /**
   * Returns 0 while the non-AI skinFilter is active, even after setSkinLevel, because only
   * aiSkinFilter is queried.
   */
  public float getSkinLevel() {
    if (aiSkinFilter == null) return 0;
    return aiSkinFilter.getSkinLevel();
  }

  public FaceDetectSingleLineGroup getFilterGroup() {
    return filterGroup;
  }

  /**
   * The filter is created on the first call with need true and appended to the current end of the
   * chain, which places it after the sticker. With need false the call returns the current filter,
   * which is null until one is created. Repeated calls return the same instance.
   */
  public FacialMaskFilter getMaskFilter(boolean need) {
    if (need && maskFilter == null) {
      maskFilter = new FacialMaskFilter();
      filterGroup.AddEndFilter(maskFilter);
    }
    return maskFilter;
  }

  /**
   * Like getMaskFilter, this filter is created once, on the first call with need true. It also
   * loads two drawables and a fixed landmark set, and it then moves the sticker behind itself.
   */
  public FacialEffectGroupFilter getEffectFilter(boolean need) {
    if (need && effectFilter == null) {
      effectFilter = new FacialEffectGroupFilter();
      effectFilter.setBitmapImage(DisplayUtils.decodeResource(R.drawable.yanzu));
      effectFilter.setMaskBitmap(DisplayUtils.decodeResource(R.drawable.yanzu_m));

      // Holds 274 floats stored as x,y pairs, which is 137 points; this length matches fPoints
      // exactly.
      float[] landMarks = new float[]{
              0.438491f, 0.950856f, 0.549152f, 0.935338f, 0.645657f, 0.892643f, 0.725545f, 0.836147f,
              0.786178f, 0.764353f, 0.820128f, 0.679626f, 0.836954f, 0.587766f, 0.844106f, 0.491328f,
              0.831082f, 0.328625f, 0.784909f, 0.168486f, 0.643726f, 0.055742f, 0.436414f, 0.028213f,
              0.245485f, 0.067526f, 0.124038f, 0.184579f, 0.093031f, 0.340456f, 0.090122f, 0.497259f,
              0.100104f, 0.586983f, 0.118169f, 0.673161f, 0.14443f, 0.752163f, 0.189172f, 0.823678f,
              0.252209f, 0.884188f, 0.334607f, 0.931752f, 0.302376f, 0.72762f, 0.316004f, 0.743293f,
              0.32954f, 0.75462f, 0.346137f, 0.764229f, 0.364758f, 0.772196f, 0.38552f, 0.777789f,
              0.409686f, 0.781323f, 0.434501f, 0.781733f, 0.461139f, 0.780719f, 0.48577f, 0.777072f,
              0.508892f, 0.770182f, 0.530637f, 0.762373f, 0.549557f, 0.752861f, 0.566008f, 0.741431f,
              0.583545f, 0.725434f, 0.559145f, 0.717363f, 0.533678f, 0.711639f, 0.508619f, 0.706783f,
              0.482141f, 0.703342f, 0.456045f, 0.704066f, 0.431559f, 0.709393f, 0.408412f, 0.704914f,
              0.385501f, 0.704269f, 0.362911f, 0.708457f, 0.341152f, 0.713383f, 0.321037f, 0.719188f,
              0.315148f, 0.728694f, 0.343251f, 0.737157f, 0.370902f, 0.742561f, 0.402668f, 0.74592f,
              0.434752f, 0.74825f, 0.468469f, 0.746129f, 0.502741f, 0.741741f, 0.536113f, 0.735928f,
              0.569078f, 0.726215f, 0.532395f, 0.724666f, 0.499113f, 0.722755f, 0.465449f, 0.72325f,
              0.432491f, 0.725859f, 0.401833f, 0.724304f, 0.372765f, 0.724527f, 0.343938f, 0.726471f,
              0.382558f, 0.438505f, 0.377523f, 0.477487f, 0.368072f, 0.51648f, 0.354533f, 0.554135f,
              0.335553f, 0.593425f, 0.360995f, 0.619458f, 0.392364f, 0.626835f, 0.421714f, 0.629709f,
              0.454558f, 0.624015f, 0.49329f, 0.616541f, 0.521087f, 0.586573f, 0.494304f, 0.547399f,
              0.480702f, 0.510382f, 0.474493f, 0.472928f, 0.473398f, 0.434846f, 0.491612f, 0.598335f,
              0.44999f, 0.607037f, 0.394529f, 0.610261f, 0.360112f, 0.602045f, 0.415782f, 0.581622f,
              0.418955f, 0.523311f, 0.420908f, 0.464951f, 0.422391f, 0.405826f, 0.263552f, 0.425779f,
              0.331758f, 0.438632f, 0.318414f, 0.427153f, 0.305061f, 0.417894f, 0.284855f, 0.410165f,
              0.262469f, 0.407086f, 0.23907f, 0.407808f, 0.218424f, 0.412264f, 0.204112f, 0.41997f,
              0.188552f, 0.430986f, 0.207117f, 0.436897f, 0.222315f, 0.441783f, 0.239872f, 0.444991f,
              0.260554f, 0.446293f, 0.279837f, 0.445498f, 0.296886f, 0.443518f, 0.315328f, 0.442503f,
              0.611232f, 0.427292f, 0.543902f, 0.441444f, 0.554912f, 0.42858f, 0.568006f, 0.418441f,
              0.586944f, 0.410607f, 0.606444f, 0.40872f, 0.629844f, 0.41105f, 0.648233f, 0.414742f,
              0.661813f, 0.42322f, 0.678399f, 0.434629f, 0.66049f, 0.441422f, 0.646356f, 0.444755f,
              0.627632f, 0.447701f, 0.607938f, 0.447924f, 0.590046f, 0.446265f, 0.577147f, 0.445106f,
              0.559595f, 0.443614f, 0.502266f, 0.355882f, 0.556604f, 0.320449f, 0.632291f, 0.312223f,
              0.705813f, 0.328819f, 0.747755f, 0.371455f, 0.694398f, 0.355427f, 0.631189f, 0.347297f,
              0.565841f, 0.353563f, 0.129318f, 0.381179f, 0.159069f, 0.337146f, 0.222172f, 0.319683f,
              0.291692f, 0.325906f, 0.342567f, 0.361054f, 0.283903f, 0.359608f, 0.225904f, 0.35474f,
              0.172326f, 0.36332f
      };

      // interleaved x/y pairs become all x values followed by all y values
      List<Float> pList = new ArrayList<>();
      // Sized for the 274 values of landMarks; a longer literal would throw
      // ArrayIndexOutOfBoundsException in the copy loop below.
      float[] fPoints = new float[274];

      // For [x0, y0, x1, y1] the two passes give [x0, x1, y0, y1], so fPoints[0..136] hold the x
      // values and fPoints[137..273] hold the y values.
      for (int i = 0; i < landMarks.length; i += 2) {
        pList.add(landMarks[i]);
      }
      for (int i = 1; i < landMarks.length; i += 2) {
        pList.add(landMarks[i]);
      }
      for (int i = 0; i < pList.size(); i++) {
        fPoints[i] = pList.get(i);
      }
      effectFilter.setLandmarks(fPoints);
      filterGroup.AddEndFilter(effectFilter);
      // Without this step the sticker would stay in front of the effect filter.
      reattachSticker();
    }
    return effectFilter;
  }

  /**
   * Moves the sticker to the end by removing it and appending it again; it is not released, since
   * it stays in use.
   */
  private void reattachSticker() {
    if (stickerFilter != null) {
      filterGroup.removeTarget(stickerFilter);
      filterGroup.AddEndFilter(stickerFilter);
    }
  }

  /**
   * Only the first filter passed in is attached, at the current end of the chain; later calls are
   * ignored until removeExtraFilter runs.
   */
  public void addExtraFilter(BasicFilter filter) {
    if (filterGroup == null) return;
    if (extraFilter == null) {
      this.extraFilter = filter;
      filterGroup.AddEndFilter(extraFilter);
    }
  }

  public void removeExtraFilter() {
    if (filterGroup == null) return;
    if (extraFilter != null) {
      // The filter returned by removeTarget is released, and the field is then cleared so that a
      // new extra filter can be added.
      releaseFilter(filterGroup.removeTarget(extraFilter));
      extraFilter = null;
    }
  }

  /**
   * With val true, aiSkinFilter becomes the skin filter; with val false, skinFilter does. The
   * filter that is kept is reused if it exists and is removed and re-added, so it ends up last in
   * the chain. The other filter is removed, released and set to null. Calling twice with the same
   * value only moves the filter to the end. A newly created filter has not had setSkinLevel
   * applied.
   */
  public void switchSkinFilter(boolean val) {
    if (filterGroup == null) return;
    if (val) {
      if (aiSkinFilter == null) {
        aiSkinFilter = new AISkinChooseFilter(0.25f);
      } else {
        filterGroup.removeTarget(aiSkinFilter);
      }
      if (skinFilter != null) {
        releaseFilter(filterGroup.removeTarget(skinFilter));
        skinFilter = null;
      }
      filterGroup.AddEndFilter(aiSkinFilter);
    } else {
      if (skinFilter == null) {
        skinFilter = new SkinChooseFilter(false, 0, SkinChooseFilter.SKIN_TYPE_SMOOTH_DEFAULT);
      } else {
        filterGroup.removeTarget(skinFilter);
      }
      if (aiSkinFilter != null) {
        releaseFilter(filterGroup.removeTarget(aiSkinFilter));
        aiSkinFilter = null;
      }
      filterGroup.AddEndFilter(skinFilter);
    }
  }

  /**
   * Ignores null. When neither renderer nor outputTarget is set, the filter is handed to neither.
   */
  private void releaseFilter(BasicFilter filter) {
    if (filter == null) return;
    if (renderer != null) renderer.release(filter);
    else if (outputTarget != null) outputTarget.addFilterToDestroy(filter);
  }

  /**
   * Clears only outputTarget; renderer, if set, is still used by releaseFilter.
   */
  public void detachRenderer() {
    outputTarget = null;
  }

  /**
   * Read only while the chain is built, so it affects only managers constructed after it changes.
   */
  public static int whiteningVersion = 1;
}
