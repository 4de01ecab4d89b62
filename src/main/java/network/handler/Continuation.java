/*
 * Wraps one new Object in value; kind 1, 2 or any other code yields the same kind of plain Object.
 */
package network.handler;

import androidx.media3.common.MediaItem;
import requests.RequestQueue;

import java.util.HashMap;

public final class Continuation {
    public final Object value;

    public Continuation(int kind) {
        // Each branch assigns value exactly once, as the final field requires.
        switch(kind) {
            case 1:
                this.value = new Object();
                return;
            case 2:
                this.value = new Object();
                return;
            default:
                this.value = new Object();
        }
    }

    public static BaseHandler createHandler(MediaItem.DrmConfiguration config) {
        new RequestQueue(1);
        new HashMap<>();
        throw null;
    }
}
