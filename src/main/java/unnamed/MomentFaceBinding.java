/*
 * Immutable pairing of a face with the listener for its fetch. The private constructor means
 * instances come only from the Builder, which checks nothing, so either part may be null.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;

class MomentFaceBinding {
    private MomentFace face;
    private MomentFaceListener listener;

    private MomentFaceBinding(MomentFace face, MomentFaceListener listener) {
        this.face = face;
        this.listener = listener;
    }

    public MomentFace getFace() {
        return face;
    }

    /**
     * Package-private, so only code in this package can reach the listener.
     */
    MomentFaceListener getListener() {
        return listener;
    }

    static class Builder {
        private MomentFace face;
        private MomentFaceListener listener;

        public Builder setFace(MomentFace face) {
            this.face = face;
            return this;
        }

        public Builder setListener(MomentFaceListener listener) {
            this.listener = listener;
            return this;
        }

        public MomentFaceBinding build() {
            return new MomentFaceBinding(face, listener);
        }
    }
}
