package unnamed;

import java.util.List;

/**
 * One person's body joints in frame coordinates.
 */
public class BodyPose {
    public List<Joint> joints;

    public static class Joint {
        public float x;
        public float y;
        public float score;
    }
}
