package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LocalIconTintHolder {

    /**
     * Composition local for icon tint, with its default from ComposableContent.
     */
    public static final ComposableLambdaImpl LocalIconTint;

    static {
        ComposableContent getLambda1 = ComposableContent.INSTANCE;

        LocalIconTint =
                new ComposableLambdaImpl(1686231971, false, getLambda1);
    }

}
