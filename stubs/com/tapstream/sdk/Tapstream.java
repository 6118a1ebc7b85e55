/*
 * Keeps fired event names in memory and sends nothing to Tapstream.
 */
package com.tapstream.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tapstream SDK's event tracker, which no registry serves: it keeps the names
 * of the fired events in memory, in order, and records a one-time event only once.
 */
public class Tapstream {

    private static Tapstream instance;

    private final List<String> firedEvents = new ArrayList<String>();

    public static synchronized Tapstream getInstance() {
        if (instance == null) {
            instance = new Tapstream();
        }
        return instance;
    }

    public synchronized void fireEvent(Event event) {
        if (event.oneTimeOnly && firedEvents.contains(event.name)) {
            return;
        }
        firedEvents.add(event.name);
    }
}
