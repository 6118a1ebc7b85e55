/*
 * Holds a name and a one-time flag.
 */
package com.tapstream.sdk;

/**
 * Stand-in for the Tapstream SDK's Event, which no registry serves: a named event, and whether
 * it counts only the first time it is fired.
 */
public class Event {

    final String name;
    final boolean oneTimeOnly;

    public Event(String name, boolean oneTimeOnly) {
        this.name = name;
        this.oneTimeOnly = oneTimeOnly;
    }
}
