/*
 * Holds one ActionLambda2 in a volatile field, so a write is seen by other threads.
 */
package app.voice4;

import app.chat.ActionLambda2;

public final class ServiceHolder {
    public volatile ActionLambda2 service;
}
