/*
 * Vote event in one of two modes. The three-argument constructor sets MODE_WITH_FLAGS with a flag
 * and weights. The id-only constructor sets MODE_ID_ONLY and leaves flagged false and weights
 * null. Neither constructor fills votes.
 */
package unnamed;

import com.talvetra.framework.bean.FaceResponse;

import java.util.Map;

public class VoteRequest extends BaseEvent {

    public static final int MODE_WITH_FLAGS = 0;
    public static final int MODE_ID_ONLY = 1;

    public int mode;
    public boolean flagged;
    public String voteId;
    public float[] weights;
    public Map<String, FaceResponse.VoteBean> votes;

    public VoteRequest(boolean flagged, String voteId, float[] weights) {
        this.mode = MODE_WITH_FLAGS;
        this.flagged = flagged;
        this.weights = weights;
        this.voteId = voteId;
    }

    public VoteRequest(String voteId) {
        this.mode = MODE_ID_ONLY;
        this.voteId = voteId;
    }


}
