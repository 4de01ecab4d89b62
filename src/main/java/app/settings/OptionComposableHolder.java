/*
 * Wraps six of the shared DrawerIconComposable bodies (the avatar, badge, archive, macbook,
 * refresh and empty kinds) as ComposableLambdaImpl singletons. Tracking is off and each has its
 * own fixed integer key, so callers can pass them as composable content without allocating a new
 * lambda.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class OptionComposableHolder {
    public static final ComposableLambdaImpl optionComposable1 = new ComposableLambdaImpl(456074729, false, DrawerIconComposable.avatarLambda);
    public static final ComposableLambdaImpl optionComposable2 = new ComposableLambdaImpl(1954398880, false, DrawerIconComposable.badgeLambda);
    public static final ComposableLambdaImpl optionComposable3 = new ComposableLambdaImpl(534089550, false, DrawerIconComposable.archiveIconLambda);
    public static final ComposableLambdaImpl optionComposable4 = new ComposableLambdaImpl(-382769467, false, DrawerIconComposable.macbookIconLambda);
    public static final ComposableLambdaImpl optionComposable5 = new ComposableLambdaImpl(-758602938, false, DrawerIconComposable.refreshIconLambda);
    /**
     * Wraps the kind 7 body, which emits nothing when composed.
     */
    public static final ComposableLambdaImpl optionComposable6 = new ComposableLambdaImpl(1272876697, false, DrawerIconComposable.emptyLambda);
}
