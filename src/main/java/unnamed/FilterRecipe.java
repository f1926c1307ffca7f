package unnamed;

import java.util.List;

/**
 * The recipe part of an EffectModel: layers, params and textures.
 */
public class FilterRecipe {

    private List<WatermarkSource> layers;
    private List<FilterParam> params;
    private List<FilterTexture> textures;

    public List<WatermarkSource> getLayers() {
        return layers;
    }

    public void setLayers(List<WatermarkSource> layers) {
        this.layers = layers;
    }

    public List<FilterParam> getParams() {
        return params;
    }

    public void setParams(List<FilterParam> params) {
        this.params = params;
    }

    public List<FilterTexture> getTextures() {
        return textures;
    }

    public void setTextures(List<FilterTexture> textures) {
        this.textures = textures;
    }
}
