/*
 * Two shared composable lambdas created once at class load, each wrapping a lambda object from
 * LightColorScheme with a fixed key and with tracking turned off.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class MotionSpecs {

    public static final ComposableLambdaImpl firstContent;

    public static final ComposableLambdaImpl secondContent;

    static {
        LightColorScheme firstLambda = LightColorScheme.first;
        firstContent = new ComposableLambdaImpl(1123862790, false, firstLambda);
        LightColorScheme secondLambda = LightColorScheme.second;
        secondContent = new ComposableLambdaImpl(-747998939, false, secondLambda);
    }
}
