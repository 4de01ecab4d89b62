package app.settings;

public abstract class ProfileComposableHolder {
    /**
     * Stable composable wrapper for the profile icon lambda.
     */
    public static final W0.d_2 profileComposable = new W0.d_2(DrawerIconComposable.profileIconLambda, false, -354166246);
}
