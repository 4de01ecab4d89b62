/*
 * Disposal callback that logs a resource-sheet close when its state code is anything other than 0
 * to 3; those four codes dispose silently.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import androidx.compose.runtime.DisposableEffectResult;

public final class SheetCloseAction implements DisposableEffectResult {
    public final int state;

    public SheetCloseAction(int state) {
        this.state = state;
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    private final void onPause() {
    }

    private final void onResume() {
    }

    @Override
    public final void dispose() {
        // For example, state 4 or -1 logs one line on each dispose, while state 2 does nothing.
        switch (state) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "vm_resource_sheet action=close", null);
                break;
        }
    }
}
