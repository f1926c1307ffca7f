/*
 * Stroke layer whose paint colour follows a keyframe animation. The constructor passes cap, join,
 * opacity, width and dash settings to BaseStrokeContent. It registers the colour animation with
 * this layer as listener and with the container. Each draw copies the current animated colour into
 * the paint before the base class draws. Value callbacks can override the colour or install a
 * colour-filter animation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.support.annotation.Nullable;

public class ColorLayer extends BaseStrokeContent {
    private final KeyframeAnimation<Integer, Integer> colorAnimation;
    private final String layerName;

    @Nullable
    private KeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorLayer(com.airbnb.lottie.g lottieDrawable, AnimationContainer animationContainer, ColorLayerData colorLayerData) {
        super(lottieDrawable, animationContainer, colorLayerData.getCapType().toPaintCap(), colorLayerData.getJoinType().toPaintJoin(),
                colorLayerData.getOpacity(), colorLayerData.getWidth(), colorLayerData.getLineDashPattern(), colorLayerData.getDashOffset());
        layerName = colorLayerData.getName();
        colorAnimation = colorLayerData.getColor().createAnimation();
        // Registering as listener lets value changes reach this layer, and adding the animation to
        // the container lets the container advance it.
        colorAnimation.addListener(this);
        animationContainer.addAnimation(colorAnimation);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // The colour is set on every draw, so the stroke always uses the animation's current value
        // rather than one fixed at construction.
        paint.setColor(colorAnimation.getValue());
        super.drawLayer(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return layerName;
    }

    @Override
    public <T> void setValueCallback(T property, @Nullable ValueCallback<T> callback) {
        // The base class handles every property first; the branches below only add handling for
        // the two constants compared by identity.
        super.setValueCallback(property, callback);
        if (property == com.airbnb.lottie.i.b) {
            colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
        } else if (property == com.airbnb.lottie.i.x) {
            // A null callback removes the colour-filter animation instead of wrapping null.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new KeyframeValueAnimator<>(callback);
            }
        }
    }
}
