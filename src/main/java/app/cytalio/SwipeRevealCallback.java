/*
 * A no-argument callback that links a Boolean callback to a MutableState flag for swipe-reveal UI.
 * Depending on kind, it hides then sets the flag, forwards the flag's current value, or resets
 * both through ChatScreenKt.setAndNotify.
 */
package app.cytalio;

import app.chat.ChatScreenKt;

public final class SwipeRevealCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final androidx.compose.runtime.MutableState flag;

    public SwipeRevealCallback(final kotlin.jvm.functions.Function1 callback, final androidx.compose.runtime.MutableState flag, final int kind) {
        this.kind = kind;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 have their own branches. Every other kind calls setAndNotify with false.
        switch (kind) {
        default: {
            ChatScreenKt.setAndNotify(this.callback, this.flag, false);
            break;
        }
        // The callback receives false first, and only then is the flag set to true. Keep this
        // order if observers react to the callback.
        case 0: {
            final kotlin.jvm.functions.Function1 callback = this.callback;
            final Boolean hidden = Boolean.FALSE;
            callback.invoke(hidden);
            // Reads the shared reveal state before the flag is set.
            final Object revealState = QbotListItems.swipeRevealState;
            this.flag.setValue(Boolean.TRUE);
            break;
        }
        case 1: {
            final kotlin.jvm.functions.Function1 callback2 = this.callback;
            // The flag must hold a non-null Boolean here, since the cast and booleanValue would
            // fail on null.
            final Boolean b = (Boolean)this.flag.getValue();
            b.booleanValue();
            callback2.invoke(b);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
