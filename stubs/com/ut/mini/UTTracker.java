/*
 * Stand-in for com.ut.mini.UTTracker of the UT analytics SDK (no registry serves it): the default tracker that
 * sends one hit of values. The stand-in keeps the last hit sent and sends nothing anywhere.
 */
package com.ut.mini;

import java.util.Map;

public final class UTTracker {
    private volatile Map lastHit;

    public void send(Map values) {
        if (values != null) {
            lastHit = values;
        }
    }
}
