/*
 * Base for handlers that receive a Bundle for named actions, ordered by priority with higher
 * first. Each instance draws a number from a shared atomic counter when it is created, and
 * compareReceiver uses that number to break priority ties, so the earlier-made receiver comes
 * first. equals is not overridden, so only the same object compares as 0. ReceiverSet calls
 * onReceive in this order until one returns true.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MessageReceiver implements Comparable<Object> {
    private List<String> actions = new ArrayList<String>(4);

    private int priority;

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final long sequence = SEQUENCE.getAndIncrement();

    @Override
    public int compareTo(Object another){
        return compareReceiver((MessageReceiver)another);
    }

    public MessageReceiver(int priority, String... actions) {
        for (int i = 0, len = actions.length; i < len; i++) {
            this.actions.add(actions[i]);
        }
        this.priority = priority;
    }

    /**
     * Without a priority argument the priority stays 0.
     */
    public MessageReceiver(String... actions) {
        for (int i = 0, len = actions.length; i < len; i++) {
            this.actions.add(actions[i]);
        }
    }

    public abstract boolean onReceive(Bundle bundle, String action);

    /**
     * A sorted set places a receiver when it is inserted, so change the priority only before
     * adding it, or remove the receiver and add it again.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void addAction(String action) {
        this.actions.add(action);
    }

    /**
     * Returns the live list, so a caller's changes alter this receiver's actions; duplicate names
     * are kept.
     */
    public List<String> getActions() {
        return this.actions;
    }

    /**
     * Example: with priorities 5 and 3, the 5 receiver gets -1 against the 3 one, and the 3 one
     * gets 1 against the 5, so 5 sorts first.
     */
    public int compareReceiver(MessageReceiver mr) {
        if (mr == null) {
            throw new NullPointerException("the message receiver shouldn't be null!");
        }
        int result = 1;
        if (this.equals(mr)){
            result = 0;
        }else if (this.priority > mr.priority){
            result = -1;
        }else if (this.priority == mr.priority && this.sequence < mr.sequence){
            // Equal priorities keep the order the receivers were made in, so that each of two
            // receivers does not sort after the other and a TreeSet can find and remove them.
            result = -1;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AbsMessageReceiver [actions=").append(this.actions).append(", priority=").append(this.priority).append("]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (actions == null ? 0 : actions.hashCode());
        result = prime * result + priority;
        return result;
    }
}
