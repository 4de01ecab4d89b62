/*
 * Holds four static composable lambdas, each wrapping a placeholder line from
 * QbotPlaceholderContent under its own fixed integer key with tracking off.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class KeyHolder {
    public static final ComposableLambdaImpl keyOne = new ComposableLambdaImpl(-395475873, false, QbotPlaceholderContent.todoLine);
    public static final ComposableLambdaImpl keyTwo = new ComposableLambdaImpl(-713480170, false, QbotPlaceholderContent.calendarLine);
    public static final ComposableLambdaImpl keyThree = new ComposableLambdaImpl(1775983831, false, QbotPlaceholderContent.artifactLine);
    public static final ComposableLambdaImpl keyFour = new ComposableLambdaImpl(-29519464, false, QbotPlaceholderContent.settingsLine);

}
