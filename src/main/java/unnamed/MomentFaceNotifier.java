/*
 * Process-wide Observable that hands a face to every registered observer.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;

import java.util.Observable;

/**
 * 用于各种业务之间进行通信
 */
public class MomentFaceNotifier extends Observable {

    private MomentFaceNotifier() {
    }

    public static MomentFaceNotifier getInstance() {
        return Holder.INSTANCE;
    }


    public void notifyFace(MomentFace face) {
        synchronized (this) {
            // Observable skips notification unless the changed flag is set; doing both steps under
            // the lock keeps concurrent notifyFace calls from interleaving.
            setChanged();
            notifyObservers(face);
        }
    }

    private static class Holder {
        private static final MomentFaceNotifier INSTANCE = new MomentFaceNotifier();
    }
}
