/*
 * Wraps a Boolean callback: a true value first clears focus on the FocusManager and is then
 * forwarded to next, while false is forwarded without touching focus.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.focus.FocusManager;

public final class BooleanActionHandler implements Function1<Object, Object> {
    public final int kind;
    public final FocusManager owner;
    public final Function1 next;

    public BooleanActionHandler(FocusManager owner, Function1 next, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final Object invoke(Object value) {
        // Both kinds run the same steps. A null or non-Boolean value fails at the cast or the
        // unboxing, before next is called.
        switch (this.kind) {
            case 0:
                boolean expanded = ((Boolean) value).booleanValue();
                if (expanded) {
                    this.owner.clearFocus(false);
                }
                this.next.invoke(Boolean.valueOf(expanded));
                return Unit.INSTANCE;
            default:
                boolean expanded2 = ((Boolean) value).booleanValue();
                if (expanded2) {
                    this.owner.clearFocus(false);
                }
                this.next.invoke(Boolean.valueOf(expanded2));
                return Unit.INSTANCE;
        }
    }
}
