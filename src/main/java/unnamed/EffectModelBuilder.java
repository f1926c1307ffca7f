/*
 * Assembles EffectModel filter descriptions. The static createFilter overloads are shortcuts over
 * FilterBuilder: they set an enabled adjust value and, in two of them, add one effect in auto
 * mode. FilterBuilder creates a FilterRecipe for layers, params and textures and a FilterAdjust
 * for adjust values and effects only when it first needs them. Each list is handed to its owner
 * when it is created and later adds go into that same list, so the owner sees them without being
 * set again. The file also has three static device checks, on camera count and SDK level.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EffectModelBuilder {

    /**
     * True when the device reports two or more cameras, such as a front and a back one.
     */
    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() >= 2;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isBeforeJellyBeanMr1() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static final EffectModel createFilter(String modelLut) {
        // Uses full strength 1 as the adjust value.
        return createFilter(modelLut, 1.f);
    }

    public static final EffectModel createFilter(String modelLut, float valueLut) {
        return builder(modelLut).setAdjust(valueLut, true).build();
    }

    /**
     * Sets the adjust value to 0 but keeps it enabled, then adds one auto-mode effect.
     */
    public static final EffectModel createFilter(String modelLut, String effectName, float effectValue, int hasScreenLut, int value) {
        return builder(modelLut).setAdjust(0.f, true).addEffect(effectName, effectValue, hasScreenLut, value, true).build();
    }

    public static final EffectModel createFilter(String modelLut, float valueLut, String effectName, float effectValue, int hasScreenLut, int value) {
        return builder(modelLut).setAdjust(valueLut, true).addEffect(effectName, effectValue, hasScreenLut, value, true).build();
    }

    public static final FilterBuilder builder(String name) {
        return new FilterBuilder(name);
    }

    /**
     * Calling build twice returns two models that share the same recipe and adjust objects, so
     * later adds change both.
     */
    public static final class FilterBuilder {

        /**
         * Copied into the model, and into every layer made by addLayer(int, int).
         */
        private String name;
        private FilterRecipe recipe;
        private FilterAdjust adjust;

        // lists are created lazily and attached to their owner on first use
        private List<WatermarkSource> layers;
        private List<FilterParam>     params;
        private List<FilterTexture>   textures;
        /**
         * A single object, so every setAdjust call overwrites the same values.
         */
        private FilterAdjust.AdjustValues adjustValues;
        private List<FilterEffect>    effects;


        public FilterBuilder(String name) {
            this.name = name;
        }

        /**
         * The new layer takes the builder's name.
         */
        public FilterBuilder addLayer(int img, int mask) {
            WatermarkSource source = new WatermarkSource();
            source.setName(name);
            source.setImage(img);
            source.setMask(mask);
            return addLayer(source);
        }

        /**
         * The first add creates the list, and the recipe if there is none yet, then attaches the
         * list. Later adds only append to it.
         */
        public FilterBuilder addLayer(WatermarkSource source) {
            if (layers == null) {
                layers = new ArrayList<>();
                if (recipe == null) {
                    recipe = new FilterRecipe();
                }
                recipe.setLayers(layers);
            }
            layers.add(source);
            return this;
        }

        /**
         * An empty collection still creates and attaches an empty list, and a null collection
         * throws from addAll.
         */
        public FilterBuilder addLayers(Collection<WatermarkSource> source) {
            if (layers == null) {
                layers = new ArrayList<>();
                if (recipe == null) {
                    recipe = new FilterRecipe();
                }
                recipe.setLayers(layers);
            }
            layers.addAll(source);
            return this;
        }

        /**
         * start, end and maxValue are stored as given, with no range check.
         */
        public FilterBuilder addParam(int start, int end, float maxValue) {
            FilterParam filterParam = new FilterParam();
            filterParam.setStart(start);
            filterParam.setEnd(end);
            filterParam.setMaxValue(maxValue);
            return addParam(filterParam);
        }

        public FilterBuilder addParam(FilterParam param) {
            if (params == null) {
                params = new ArrayList<>();
                if (recipe == null) {
                    recipe = new FilterRecipe();
                }
                recipe.setParams(params);
            }
            params.add(param);
            return this;
        }

        /**
         * The parameter shadows the field, which is why the field is reached through this.
         */
        public FilterBuilder addParams(Collection<FilterParam> params) {
            if (this.params == null) {
                this.params = new ArrayList<>();
                if (recipe == null) {
                    recipe = new FilterRecipe();
                }
                recipe.setParams(this.params);
            }
            this.params.addAll(params);
            return this;
        }

        public FilterBuilder addTexture(String effectName, String screenName, int docType, int hasScreenLut) {
            FilterTexture texture = new FilterTexture();
            texture.setEffectName(effectName);
            texture.setScreenName(screenName);
            texture.setDocType(docType);
            texture.setHasScreenLut(hasScreenLut);
            return addTexture(texture);
        }

        public FilterBuilder addTexture(FilterTexture texture) {
            if (textures == null) {
                textures = new ArrayList<>();
                if (recipe == null) {
                    recipe = new FilterRecipe();
                }
                recipe.setTextures(textures);
            }
            textures.add(texture);
            return this;
        }

        public FilterBuilder addTextures(Collection<FilterTexture> textures) {
            if (this.textures == null) {
                this.textures = new ArrayList<>();
                if (recipe == null) {
                    recipe = new FilterRecipe();
                }
                recipe.setTextures(this.textures);
            }
            this.textures.addAll(textures);
            return this;
        }

        /**
         * Repeated calls overwrite one shared AdjustValues, so the last call wins. Despite its
         * name, hasScreenLut sets the enabled flag.
         */
        public FilterBuilder setAdjust(float value, boolean hasScreenLut) {
            if (adjustValues == null) {
                adjustValues = new FilterAdjust.AdjustValues();
                if (adjust == null) {
                    adjust = new FilterAdjust();
                }
                adjust.setAdjustValues(adjustValues);
            }
            adjustValues.setEnabled(hasScreenLut);
            adjustValues.setValue(value);
            return this;
        }

        /**
         * Here hasScreenLut is an int stored on the effect, unlike the boolean in setAdjust.
         */
        public FilterBuilder addEffect(String effectName, float effectValue, int hasScreenLut, int value, boolean autoMode) {
            FilterEffect filterEffect = new FilterEffect();
            filterEffect.setEffectName(effectName);
            filterEffect.setEffectValue(effectValue);
            filterEffect.setHasScreenLut(hasScreenLut);
            filterEffect.setValue(value);
            filterEffect.setAutoMode(autoMode);
            return addEffect(filterEffect);
        }

        /**
         * Effects belong to the adjust object, not the recipe, so they create a FilterAdjust when
         * needed rather than a recipe.
         */
        public FilterBuilder addEffect(FilterEffect filterEffect) {
            if (effects == null) {
                effects = new ArrayList<>();
                if (adjust == null) {
                    this.adjust = new FilterAdjust();
                }
                adjust.setEffects(effects);
            }
            effects.add(filterEffect);
            return this;
        }

        public FilterBuilder addEffects(Collection<FilterEffect> effects) {
            if (this.effects == null) {
                this.effects = new ArrayList<>();
                if (adjust == null) {
                    this.adjust = new FilterAdjust();
                }
                adjust.setEffects(this.effects);
            }
            this.effects.addAll(effects);
            return this;
        }

        /**
         * Fills in an empty recipe and adjust when none was created, so the model never gets null
         * for either.
         */
        public final EffectModel build() {
            EffectModel model = new EffectModel();
            model.setName(name);
            if (recipe == null) {
                recipe = new FilterRecipe();
            }
            model.setRecipe(recipe);
            if (adjust == null) {
                adjust = new FilterAdjust();
            }
            model.setAdjust(adjust);
            return model;
        }
    }

}
