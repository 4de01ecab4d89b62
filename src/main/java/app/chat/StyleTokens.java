/*
 * Holds three shared composable lambdas, each created once when the class loads and each wrapping
 * its own content under a fixed key.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class StyleTokens {
    public static final ComposableLambdaImpl regular;
    public static final ComposableLambdaImpl bold;
    public static final ComposableLambdaImpl emphasis;

    static {
        new ComposableLambdaImpl(159689454, false, StyleTokenContent.BASE);
        regular = new ComposableLambdaImpl(-965697887, false, StyleTokenContent.REGULAR);
        bold = new ComposableLambdaImpl(-1785902424, false, BoldTokenContent.INSTANCE);
        emphasis = new ComposableLambdaImpl(1192629486, false, StyleTokenContent.EMPHASIS);
    }
}
