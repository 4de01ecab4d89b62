/*
 * Exposes one static Lock, constructed with 1, reachable from any code.
 */
package app.metrics;

import network.handler.Lock;

public abstract class SharedLimiter {

    public static final Lock sharedLock = new Lock(1);
}
