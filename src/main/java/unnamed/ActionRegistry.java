/*
 * Routes a Bundle to the MessageReceiver objects registered for an action string. register adds a
 * receiver to one ReceiverSet for each action it declares, creating a set the first time an action
 * is seen, and unregister removes the receiver from each of those sets. dispatch looks up the set
 * for a single action and hands it the bundle. The map is only touched while the instance lock is
 * held, but dispatch releases the lock before calling the set, so receivers run outside it.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {
    private Map<String, ReceiverSet> actionGroups = new HashMap<>();

    /**
     * Throws IllegalArgumentException when a receiver declares no actions. A receiver with several
     * actions joins the set for each one.
     */
    public synchronized void register(MessageReceiver receiver) {
        if (receiver.getActions().size() == 0) {
            throw new IllegalArgumentException("actions.length==0");
        }
        ReceiverSet group;
        for (String action : receiver.getActions()) {
            group = this.getActionGroup(action);
            if (group == null) {
                group = new ReceiverSet(action);
                this.actionGroups.put(action, group);
            }
            group.addReceiver(receiver);
        }
    }

    /**
     * Returns true if the receiver was removed from at least one set. Sets that become empty stay
     * in the map, and dispatch then treats them as absent.
     */
    public synchronized boolean unregister(MessageReceiver receiver) {
        boolean result = false;
        for (String action : receiver.getActions()) {
            ReceiverSet actionGroup = this.getActionGroup(action);
            if (actionGroup != null && actionGroup.remove(receiver)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only the lookup is locked, so a register or unregister can run while the set is dispatching.
     */
    public boolean dispatch(Bundle bundle, String action) {
        ReceiverSet actionGroup;
        synchronized (this) {
            actionGroup = this.getActionGroup(action);
        }
        //不存在指定action的receiver
        if (actionGroup == null || actionGroup.isEmpty()) {
            return false;
        }
        //分发给该action的receiver
        actionGroup.dispatch(bundle);
        return true;
    }


    /**
     * Every caller in this class holds the instance lock first, because a HashMap is not
     * synchronized.
     */
    protected final ReceiverSet getActionGroup(String action) {
        return this.actionGroups.get(action);
    }
}
