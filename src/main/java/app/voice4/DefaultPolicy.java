/*
 * One shared composable lambda wrapping VoiceComposables.content, built once when the class loads.
 */
package app.voice4;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultPolicy {
    public static final ComposableLambdaImpl DEFAULT = new ComposableLambdaImpl(643636403, false, VoiceComposables.content);
}
