/*
 * Re-runs one of two composables with a stored action and callback. Which composable runs is fixed
 * by which constructor was used: each constructor sets kind from its parameter order, not from its
 * int argument.
 */
package app.chat;

import app.sellerel.AgentUiUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SlotContentInvoker implements Function2 {
    public final int kind;
    public final Function0 action;
    public final Function1 callback;

    /**
     * Action-first order sets kind 1, which calls AutomationScreensKt.sessionContent.
     */
    public SlotContentInvoker(Function0 actionCallback, Function1 valueCallback2, int i) {
        this.kind = 1;
        this.action = actionCallback;
        this.callback = valueCallback2;
    }

    /**
     * Callback-first order sets kind 0, which calls DeviceScreens.INSTANCE.readerScreen.
     */
    public SlotContentInvoker(Function1 valueCallback2, Function0 actionCallback, int i) {
        this.kind = 0;
        this.callback = valueCallback2;
        this.action = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int selector = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (selector) {
            case 0:
                // The changed value is always RecomposeScopeImplKt.updateChangedFlags(1), no matter what was passed in.
                DeviceScreens.INSTANCE.readerScreen(callback, action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                // Passes action first and then callback, matching this branch's constructor order.
                app.automationui.AutomationScreensKt.sessionContent(action, callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
