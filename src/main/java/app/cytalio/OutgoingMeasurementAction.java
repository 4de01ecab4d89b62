/*
 * Saves an outgoing message and a callback so the message bubble can be redrawn later through
 * QbotScreenKt.OutgoingBubble. The callback is handed on and not called here.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotOutgoing;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OutgoingMeasurementAction implements Function2 {
    public final QbotOutgoing outgoing;
    public final int kind;
    public final Function1 callback;

    /**
     * Only the last int is kept, as kind.
     */
    public OutgoingMeasurementAction(QbotOutgoing qbotOutgoing, Function1 Function2, int i, int i2) {
        this.kind = i2;
        this.outgoing = qbotOutgoing;
        this.callback = Function2;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        Composer composer = (Composer) a0;
        ((Integer) a1).getClass();
        // Both branches pass the same arguments and a changed mask built from 1 alone, so kind
        // does not change the output.
        switch (kind) {
            case 0:
                QbotScreenKt.OutgoingBubble(this.outgoing, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                QbotScreenKt.OutgoingBubble(this.outgoing, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
