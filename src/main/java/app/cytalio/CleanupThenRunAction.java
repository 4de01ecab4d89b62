/*
 * Hides the software keyboard, if there is one, and then runs the wrapped action, as a no-argument
 * callback.
 */
package app.cytalio;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CleanupThenRunAction implements Function0 {
    public final int kind;
    public final SoftwareKeyboardController handle;
    public final Function0 next;

    public CleanupThenRunAction(SoftwareKeyboardController composerFocus, Function0 actionCallback, int i10) {
        this.kind = i10;
        this.handle = composerFocus;
        this.next = actionCallback;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Every kind value, including any unknown one, takes an identical path, so kind has no
        // effect on the result.
        switch (this.kind) {
            case 0:
                SoftwareKeyboardController composerFocus = this.handle;
                // A null controller only skips the hide step. The wrapped action still runs, and
                // it always runs after the hide request.
                if (composerFocus != null) {
                    composerFocus.hide();
                }
                this.next.invoke();
                return unit;
            case 1:
                SoftwareKeyboardController composerFocus2 = this.handle;
                if (composerFocus2 != null) {
                    composerFocus2.hide();
                }
                this.next.invoke();
                return unit;
            default:
                SoftwareKeyboardController composerFocus3 = this.handle;
                if (composerFocus3 != null) {
                    composerFocus3.hide();
                }
                this.next.invoke();
                return unit;
        }
    }
}
