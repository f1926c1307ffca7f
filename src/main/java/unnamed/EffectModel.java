package unnamed;

/**
 * A filter as EffectModelBuilder assembles it: its name, the recipe (layers, params, textures)
 * and the adjust part (adjust values and effects).
 */
public class EffectModel {

    private String name;
    private FilterRecipe recipe;
    private FilterAdjust adjust;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FilterRecipe getRecipe() {
        return recipe;
    }

    public void setRecipe(FilterRecipe recipe) {
        this.recipe = recipe;
    }

    public FilterAdjust getAdjust() {
        return adjust;
    }

    public void setAdjust(FilterAdjust adjust) {
        this.adjust = adjust;
    }
}
