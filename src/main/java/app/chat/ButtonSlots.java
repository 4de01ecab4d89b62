/*
 * Holds five composable lambda slots, one for each text-button content in ScreenContentLambda2.
 * Each is created once as a static field, so every use shares the same instance.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ButtonSlots {
    /**
     * Each slot pairs its content block with a fixed integer key and a false flag; the same
     * pattern repeats for all five.
     */
    public static final ComposableLambdaImpl textButtonASlot = new ComposableLambdaImpl(1484079500, false, ScreenContentLambda2.textButtonA);
    public static final ComposableLambdaImpl textButtonBSlot = new ComposableLambdaImpl(-1063754968, false, ScreenContentLambda2.textButtonB);
    public static final ComposableLambdaImpl textButtonCSlot = new ComposableLambdaImpl(121439492, false, ScreenContentLambda2.textButtonC);
    public static final ComposableLambdaImpl textButtonDSlot = new ComposableLambdaImpl(1645205865, false, ScreenContentLambda2.textButtonD);
    public static final ComposableLambdaImpl textButtonESlot = new ComposableLambdaImpl(2128646176, false, ScreenContentLambda2.textButtonE);
}
