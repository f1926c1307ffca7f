/*
 * Pairs each mask shape with two animations built from it, one for its path and one for its size.
 * Both lists are filled once in the constructor in input order, so index i in either list belongs
 * to inputs.get(i). The inputs list is kept by reference, and later changes to it do not reach the
 * animation lists.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathKeyframes {

    private final List<MaskShape> inputs;

    private final List<KeyframeAnimation<ShapeData, Path>> pathKeyframes;

    private final List<KeyframeAnimation<Integer, Integer>> sizeKeyframes;

    public PathKeyframes(List<MaskShape> inputs) {
        this.inputs = inputs;
        pathKeyframes = new ArrayList<>(inputs.size());
        sizeKeyframes = new ArrayList<>(inputs.size());
        for (int i = 0; i < inputs.size(); i++) {
            pathKeyframes.add(inputs.get(i).getPath().createAnimation());
            sizeKeyframes.add(inputs.get(i).getSize().createAnimation());
        }
    }

    public List<MaskShape> getInputs() {
        return inputs;
    }


    public List<KeyframeAnimation<ShapeData, Path>> getPathKeyframes() {
        return pathKeyframes;
    }


    public List<KeyframeAnimation<Integer, Integer>> getSizeKeyframes() {
        return sizeKeyframes;
    }

}
