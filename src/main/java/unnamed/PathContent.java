/*
 * Supplies an even-odd Path for one shape from a keyframe animation, optionally trimmed. The
 * constructor registers the animation with the container and listens to it. A change from the
 * animation or from a chosen trim group clears pathValid and calls invalidateSelf on the
 * lottieDrawable object. getPath rebuilds the path only while pathValid is false.
 */
package unnamed;

import android.graphics.Path;
import android.support.annotation.Nullable;

import java.util.List;

public class PathContent implements DrawingContent,
        KeyframeAnimation.AnimationListener {

    private final String name;
    private final com.airbnb.lottie.g lottieDrawable;
    private final KeyframeAnimation<?, Path> animation;

    private final Path path = new Path();

    @Nullable
    private FloatAnimationGroup trimPath;

    private boolean pathValid;

    public PathContent(com.airbnb.lottie.g lottieDrawable, AnimationContainer animationContainer, ShapeData data) {
        name = data.getName();
        this.lottieDrawable = lottieDrawable;

        animation = data.getShapePath().createAnimation();
        animationContainer.addAnimation(animation);
        animation.addListener(this);
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    private void invalidate() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    /**
     * Scans only the contents that come before this one. Each group in Simultaneously mode gets
     * this object as a listener, and the last such group is kept for trimming.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof FloatAnimationGroup) {
                FloatAnimationGroup trimPath = (FloatAnimationGroup) content;
                if (trimPath.getMergeMode() == Merge.Mode.Simultaneously) {
                    this.trimPath = trimPath;
                    this.trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();

        path.set(animation.getValue());
        // The fill type is set after set(), so the even-odd rule holds whatever fill type the
        // animation's path used.
        path.setFillType(android.graphics.Path.FillType.EVEN_ODD);

        PathUtils.applyTrimPath(path, trimPath);

        pathValid = true;
        return path;
    }

    @Override
    public String getName() {
        return name;
    }
}
