/*
 * Function of a Composer and an Integer that redraws one timeline item through
 * ConversationComponents.showMessage. It passes the item's enabled and selected flags, its content
 * slot, and its select and dismiss callbacks. The variant field picks a switch branch, but both
 * branches make the identical call.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.model.VmTimelineItem;

public final class DeferredDispatch implements Function2 {
    public final VmTimelineItem item;
    public final boolean enabled;
    public final Function2 content;
    public final Function1 onSelect;
    public final boolean selected;
    public final Function1 onDismiss;
    public final int variant;

    @Override
    public final Object invoke(Object obj, Object object2) {
        switch (variant) {
            case 0: {
                final Composer composer = (Composer) obj;
                ((Integer) object2).getClass();
                // The changed argument is the constant 1 passed through updateChangedFlags,
                // independent of anything given to the constructor.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationComponents.showMessage(item, this.enabled, this.content, onSelect, this.selected, onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) obj;
                ((Integer) object2).getClass();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationComponents.showMessage(item, this.enabled, this.content, onSelect, this.selected, onDismiss, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The arguments are stored in the order item, enabled, content, onSelect, selected, onDismiss,
     * which invoke passes to showMessage unchanged; the flags argument is accepted but not stored.
     */
    public DeferredDispatch(VmTimelineItem item, boolean enabled, Function2 content, Function1 onSelect, boolean selected, Function1 onDismiss, int flags, int variant) {
        this.variant = variant;
        this.item = item;
        this.enabled = enabled;
        this.content = content;
        this.onSelect = onSelect;
        this.selected = selected;
        this.onDismiss = onDismiss;
    }
}
