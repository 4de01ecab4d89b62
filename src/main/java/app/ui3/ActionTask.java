/*
 * Runnable that runs one of two fixed operations on a DetailCache, chosen by kind: 0 trims the
 * cache to an empty set, and any other value clears the selection by calling select(null, false,
 * false).
 */
package app.ui3;

import app.chat.DetailCache;
import kotlin.collections.EmptyList;
import java.lang.Runnable;

public final class ActionTask implements Runnable {
    public final DetailCache service;
    public final int kind;

    public ActionTask(DetailCache detailCache, int kind) {
        this.kind = kind;
        this.service = detailCache;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.service.trimTo(kotlin.collections.EmptySet.INSTANCE);
                break;
            default:
                this.service.select(null, false, false);
                break;
        }
    }
}
