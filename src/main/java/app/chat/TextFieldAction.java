/*
 * Wraps one of two composable calls for replay with a Composer. Kind 0 calls
 * DeviceScreens.DeviceVisibilityRow with a Function1 change handler, and kind 1 calls
 * ChatButtons.drawMuteButton with a Function0 click handler. onChange is stored as a plain
 * Function and cast back in invoke.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextFieldAction implements Function2 {
    final public int kind;
    final public String text;
    final public boolean enabled;
    final public boolean singleLine;
    final public float weight;
    final public Function onChange;

    /**
     * Sets kind to 0 whatever the kind argument is, so this constructor pairs a Function1 handler
     * with the DeviceVisibilityRow branch.
     */
    public TextFieldAction(String text, boolean enabled, boolean singleLine, float weight, Function1 onChange, int kind) {
        this.kind = 0;
        this.text = text;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.weight = weight;
        this.onChange = onChange;
    }

    /**
     * Sets kind to 1 whatever the kind argument is, pairing a Function0 handler with the
     * drawMuteButton branch. The different parameter orders keep the two overloads apart.
     */
    public TextFieldAction(boolean enabled, float weight, boolean singleLine, String text, Function0 onChange, int kind) {
        this.kind = 1;
        this.enabled = enabled;
        this.weight = weight;
        this.singleLine = singleLine;
        this.text = text;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Function1 onChange = (Function1) this.onChange;
                Composer $composer = (Composer) p1;
                // The two branches pass different fixed values to updateChangedFlags.
                DeviceScreens.DeviceVisibilityRow(text, enabled, singleLine, weight, onChange, $composer, RecomposeScopeImplKt.updateChangedFlags(3073));
                break;
            }
            default: {
                Function0 onClick = (Function0) this.onChange;
                Composer $composer = (Composer) p1;
                ChatButtons.drawMuteButton(enabled, weight, singleLine, text, onClick, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
