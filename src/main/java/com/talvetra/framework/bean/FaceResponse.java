package com.talvetra.framework.bean;

import java.util.List;

/**
 * The server's answer for one tracked face: the people it matched (best first) and the state of
 * the vote over several frames for this track.
 */
public class FaceResponse extends WowoBaseBean {

    private int trackId;
    private String uniqueTrackId;
    private int featureId;
    private List<UserTagBean> people;
    private VoteBean vote;

    public int getTrackId() {
        return trackId;
    }

    public String getUniqueTrackId() {
        return uniqueTrackId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public List<UserTagBean> getPeople() {
        return people;
    }

    public VoteBean getVote() {
        return vote;
    }

    /**
     * isFinished 1 closes the vote; otherwise the client sends more frames, turning the face to
     * eulerAngles, until timeout seconds have passed.
     */
    public static class VoteBean extends WowoBaseBean {

        private int isFinished;
        private long timeout;
        private long startVoteTime;
        private EulerAnglesBean eulerAngles;

        public int isFinished() {
            return isFinished;
        }

        public long getTimeout() {
            return timeout;
        }

        public long getStartVotTime() {
            return startVoteTime;
        }

        public void setStartVoteTime(long startVoteTime) {
            this.startVoteTime = startVoteTime;
        }

        public EulerAnglesBean getEulerAngles() {
            return eulerAngles;
        }

        public static class EulerAnglesBean extends WowoBaseBean {

            private float pitch;
            private float yaw;
            private float roll;

            public float getPitch() {
                return pitch;
            }

            public float getYaw() {
                return yaw;
            }

            public float getRoll() {
                return roll;
            }
        }
    }
}
