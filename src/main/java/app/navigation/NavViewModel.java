/*
 * Holds a PageOpenTracker in an Android ViewModel so it outlives configuration changes.
 */
package app.navigation;

public final class NavViewModel extends androidx.lifecycle.ViewModel {
    public final PageOpenTracker stateHolder;

    public NavViewModel(PageOpenTracker stateHolder) {
        super();
        this.stateHolder = stateHolder;
    }
}
