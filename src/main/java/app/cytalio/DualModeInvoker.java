/*
 * Replays one of two composables when Compose restarts a scope. The String constructor sets mode 0
 * and replays ThinkingIndicator, and the Function0 constructor sets mode 1 and replays
 * showReturnPrompt. payload holds the String or the callback, and the three booleans are forwarded
 * in their stored order.
 */
package app.cytalio;

import app.chat.ChatHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DualModeInvoker implements Function2<Object, Object, Object> {
    public final int mode;
    /**
     * Holds a String in mode 0 and a Function0 in mode 1. invoke casts it to match, so a
     * mismatched payload throws ClassCastException.
     */
    public final Object payload;
    public final boolean enabledFlag;
    public final boolean verboseFlag;
    public final boolean strictFlag;

    /**
     * The booleans are stored in parameter order: value becomes enabledFlag, showValue becomes
     * verboseFlag and showAmount becomes strictFlag.
     */
    public DualModeInvoker(String label, boolean value, boolean showValue, boolean showAmount, int changed) {
        this.mode = 0;
        this.payload = label;
        this.enabledFlag = value;
        this.verboseFlag = showValue;
        this.strictFlag = showAmount;
    }

    public DualModeInvoker(boolean showValue, boolean showAmount, boolean showEnabled, Function0 callback, int changed) {
        this.mode = 1;
        this.enabledFlag = showValue;
        this.verboseFlag = showAmount;
        this.strictFlag = showEnabled;
        this.payload = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.mode) {
            case 0: {
                String label = (String) payload;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // Both modes pass flags built from the lowest bit alone.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotChatKt.ThinkingIndicator(label, enabledFlag, verboseFlag, strictFlag, composer, changed);
                break;
            }
            default: {
                Function0 callback = (Function0) payload;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatHelpers.showReturnPrompt(enabledFlag, verboseFlag, strictFlag, callback, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
