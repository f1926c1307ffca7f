package unnamed;

/**
 * A texture of a filter recipe: the effect and screen names, the doc type and whether it has a
 * screen lookup table.
 */
public class FilterTexture {

    private String effectName;
    private String screenName;
    private int docType;
    private int hasScreenLut;

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setHasScreenLut(int hasScreenLut) {
        this.hasScreenLut = hasScreenLut;
    }

    /**
     * Drops the texture's names once the engine has taken the recipe; nothing else is held.
     */
    public void release() {
        effectName = null;
        screenName = null;
    }
}
