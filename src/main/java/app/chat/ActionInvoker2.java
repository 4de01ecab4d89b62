/*
 * Renders one of two composables for a conversation thread and model, acting as a two-argument
 * callback that takes a Composer and change flags and returns Unit. The variant fixed at
 * construction decides which part of the screen is drawn each time the callback runs.
 */
package app.chat;

import app.model.AvailableModel;
import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionInvoker2 implements Function2<Object, Object, Object> {
    // Selects which composable this shared lambda class renders.
    public final int variant;
    public final ConversationThread thread;
    public final AvailableModel model;

    public ActionInvoker2(ConversationThread thread, AvailableModel model, int changed, int variant) {
        this.variant = variant;
        this.thread = thread;
        this.model = model;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // Variant 0 draws the header bar, and every other value, negative ones included, falls
        // through to the source details card.
        switch (variant) {
            case 0:
                {
                    // Both branches pass updateChangedFlags(1) instead of the incoming flags, so
                    // the callee gets the same flag value on every call.
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    DeviceScreens.headerBar(thread, this.model, currentComposer, flags);
                    break;
                }
            default:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    DeviceScreens.SourceDetailsCard(thread, this.model, currentComposer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
