/*
 * Records named events with start and end times plus named Stat objects, and every read or write
 * of the two collections happens while holding one shared lock. Events accumulate until
 * clearEvents or clear empties them, and clear also releases each stored Stat before dropping it.
 */
package com.talvetra.moment.mediautils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventRecorder {
    Object lock = new Object();
    private List<Event> events = new ArrayList<Event>();
    private Map<String, Stat> stats = new HashMap<String, Stat>();

    /**
     * A timed entry; the three-argument constructor marks it incomplete.
     */
    public class Event{
        public String name;
        public long startTime;
        public long endTime;
        public Boolean complete;
        public Event(String name, long startTime, long endTime){
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
            this.complete = false;
        }
        public Event(String name, long startTime, long endTime, boolean complete){
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
            this.complete = complete;
        }
    }

    public void putStats(String name, Stat stat) {
        synchronized (lock) {
            this.stats.put(name, stat);
        }
    }

    public void addEvent(String name, long startTime, long endTime, boolean complete){
        synchronized (lock) {
            events.add(new Event(name, startTime, endTime, complete));
        }
    }

    public void addEvent(String name, long startTime, long endTime) {
        synchronized (lock) {
            events.add(new Event(name, startTime, endTime, false));
        }
    }

    /**
     * Returns the live map held by the recorder, not a copy, so later putStats or clear calls
     * change what the caller holds.
     */
    public Map<String, Stat> getStats() {
        synchronized (lock) {
            return stats;
        }
    }

    /**
     * Like getStats, returns the live list, so a later add or clear shows through to the caller.
     */
    public List<Event> getEvents() {
        synchronized (lock) {
            return events;
        }
    }

    public void clearEvents() {
        synchronized (lock) {
            if (events != null) {
                events.clear();
            }
        }
    }

    /**
     * Each Stat is released before the map is emptied, and only when both collections exist.
     */
    public void clear() {
        synchronized (lock) {
            if (stats != null && events != null) {
                for (Stat stat : stats.values()) {
                    stat.release();
                }
                stats.clear();
            }
            if (events != null) {
                events.clear();
            }
        }
    }

}
