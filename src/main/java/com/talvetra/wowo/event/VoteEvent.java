/*
 * Event that carries a map from integer keys to FaceResponse.VoteBean entries. The constructor
 * stores the given map reference as is.
 */
package com.talvetra.wowo.event;

import com.talvetra.framework.bean.FaceResponse;
import com.talvetra.framework.event.BaseEvent;

import java.util.Map;

public class VoteEvent extends BaseEvent {
    public Map<Integer, FaceResponse.VoteBean>vote;

    public VoteEvent(Map<Integer, FaceResponse.VoteBean>vote){
        this.vote=vote;
    }
}
