package app.ui3;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.ui.SkippableNoOpLambda;

/**
 * R8's holder of the home screen composables' singleton lambdas, as
 * DefaultsComposable (the task sheet's restart frame) reads it; only the member that frame reads is written.
 * defaultContent is an empty content slot (a guess: the frame reads it only to initialize this holder).
 */
public final class KeyValueStore {
    public static final ComposableLambdaImpl defaultContent = new ComposableLambdaImpl(-1437502313, false, SkippableNoOpLambda.INSTANCE);
}
