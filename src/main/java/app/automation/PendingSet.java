/*
 * Mutable holder of one insertion-ordered set. FlushPendingSetJob iterates it as
 * AutomationHomeViewModel entries.
 */
package app.automation;

import java.util.LinkedHashSet;

public final class PendingSet {
    public final LinkedHashSet items = new LinkedHashSet<>();
}
