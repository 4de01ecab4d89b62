package app.navigation;

public interface Interceptor {

    /**
     * Interceptor entry point. Return null to indicate no interception, continue navigating.
     */
    public app.navigation.TransitionType intercept(app.navigation.PageTransitionRequest request);
}
