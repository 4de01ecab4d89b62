/*
 * Runnable that, when run, calls putExtra on the stored NavigationController with the captured
 * NavScope and key.
 */
package app.ui;

import java.lang.Runnable;
import app.navigation.NavScope;
import app.navigation.NavigationController;

public final class DeferredCallback implements Runnable {
    public final int caseId;
    public final NavigationController store;
    public final NavScope item;
    public final String key;

    /**
     * All references are stored as given with no null check, so a null store only fails once run
     * is called.
     */
    public DeferredCallback(NavigationController navigationController, NavScope navScope, String key, int caseId) {
        this.caseId = caseId;
        this.store = navigationController;
        this.item = navScope;
        this.key = key;
    }

    @Override
    public final void run() {
        // Every branch, default included, makes the same putExtra call, so any caseId leads to the
        // same result.
        switch (this.caseId) {
            case 0:
                store.putExtra(item, key);
                break;
            case 1:
                store.putExtra(item, key);
                break;
            case 2:
                store.putExtra(item, key);
                break;
            case 3:
                store.putExtra(item, key);
                break;
            default:
                store.putExtra(item, key);
                break;
        }
    }
}
