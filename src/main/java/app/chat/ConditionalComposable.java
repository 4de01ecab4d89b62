/*
 * Shows a content slot in two ways chosen by kind, and both ways honor Compose's skip check. Kind
 * 0 decides during composition whether to put the slot inside a SelectionContainer, which makes
 * its text selectable. Any other kind hands the enabled flag and the slot to WaveformView.render.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.foundation.text.selection.SelectionContainerKt;

/**
 * Kind 0 shows the slot, wrapped through androidx.compose.foundation.text.selection.SelectionContainerKt.d when enabled and the picker local is false;
 * other kinds render a waveform.
 */
public final class ConditionalComposable implements Function2<Object, Object, Object> {
    public final int kind;
    public final boolean enabled;
    public final ComposableLambdaImpl content;

    public ConditionalComposable(boolean enabled, ComposableLambdaImpl slot, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = slot;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        switch (this.kind) {
            case 0: {
                Composer c0 = (Composer) obj;
                // When the low two bits of the mask equal 2 and the composer is skipping, nothing
                // changed and drawing is skipped.
                if ((((Number)other).intValue() & 3) == 2 && c0.getSkipping()) {
                    c0.skipToGroupEnd();
                } else {
                    c0.startReplaceGroup(-563049016);
                    // This is true only when enabled is set and the picker local reads false.
                    // Despite its name, true means the slot gets wrapped for selection. The read
                    // sits in its own replace group so its slot position stays fixed.
                    boolean isInactive = this.enabled && !((Boolean)c0.consume(ComposerActionsHost.pickerLocal)).booleanValue();
                    c0.endReplaceGroup();
                    ComposableLambdaImpl slot = this.content;
                    // The wrapped and plain paths use replace groups with distinct keys. Switching
                    // between them therefore replaces the group instead of reusing slots laid out
                    // for the other path.
                    if (isInactive) {
                        c0.startReplaceGroup(-274590697);
                        SelectionContainerKt.SelectionContainer(null, (kotlin.jvm.functions.Function2) slot, c0, 0, 1);
                        c0.endReplaceGroup();
                    } else {
                        c0.startReplaceGroup(-274525101);
                        // Passes 0 as the changed mask, so the slot makes its own change checks.
                        slot.invoke(c0, 0);
                        c0.endReplaceGroup();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer c1 = (Composer) obj;
                if ((((Number)other).intValue() & 3) == 2 && c1.getSkipping()) {
                    c1.skipToGroupEnd();
                } else {
                    ComposableLambdaImpl slot = this.content;
                    // The non-zero kinds draw a waveform from the same flag and slot, passing 0 as
                    // the changed mask.
                    WaveformView.render(this.enabled, slot, c1, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
