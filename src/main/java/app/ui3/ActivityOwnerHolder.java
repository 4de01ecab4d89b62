/*
 * Presents a navigation back-stack entry's lifecycle, together with its own new
 * OnBackPressedDispatcher, as an OnBackPressedDispatcherOwner for code that expects an
 * activity-style owner.
 */
package app.ui3;

import androidx.navigation.NavBackStackEntry;

public final class ActivityOwnerHolder implements androidx.activity.OnBackPressedDispatcherOwner {
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry;
    public final androidx.activity.OnBackPressedDispatcher backPressedDispatcher;

    public ActivityOwnerHolder(NavBackStackEntry routeKey) {
        // The cast requires getLifecycle() to return a LifecycleRegistry; any other Lifecycle type
        // throws ClassCastException here.
        this.lifecycleRegistry = (androidx.lifecycle.LifecycleRegistry) routeKey.getLifecycle();
        this.backPressedDispatcher = new androidx.activity.OnBackPressedDispatcher(null);
    }

    @Override
    public final androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backPressedDispatcher;
    }

    @Override
    public final androidx.lifecycle.Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
