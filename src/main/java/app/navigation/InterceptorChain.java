/*
 * Combines a list of interceptors into one, asking them in list order and stopping at the first
 * that yields a transition.
 */
package app.navigation;

import app.util5.PageTransitionsKt;

import java.util.ArrayList;

public final class InterceptorChain implements app.navigation.Interceptor {
    public final java.util.ArrayList interceptors;

    public InterceptorChain(ArrayList interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * Returns the first non-null result of the chained interceptors.
     */
    @java.lang.Override()
    public final app.navigation.TransitionType intercept(app.navigation.PageTransitionRequest request) {
        // Each interceptor goes through resolvePageTransition rather than being called directly;
        // the list is raw, so an element that is not an Interceptor throws ClassCastException when
        // reached.
        for (Interceptor interceptor : (ArrayList<Interceptor>) interceptors) {
            TransitionType result = PageTransitionsKt.resolvePageTransition(interceptor, request);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
