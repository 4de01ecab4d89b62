/*
 * A deferred call to one of two dialog composables. It packs the arguments into fields so the
 * composer can replay the call later. Each constructor fixes kind, and kind decides both how the
 * shared fields are typed and which composable invoke calls. The first constructor sets kind 1 and
 * feeds MessageRenderer.MessageBody. The second sets kind 0 and feeds
 * app.bot.JsonUtil.showConfirmDialog.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.chat.MessageRenderer;

public final class DeferredOptionsDialog implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String title;
    public final String message;
    public final androidx.compose.ui.Modifier style;
    public final String hint;
    /**
     * first, second and third hold different types per kind. With kind 1 they hold two Function1
     * callbacks and a ComposableLambdaImpl. With kind 0 they hold a String, a Function2 and a
     * Function0. The casts in invoke depend on kind matching the constructor used.
     */
    public final Object first;
    public final kotlin.Function second;
    public final kotlin.Function third;
    public final boolean flagA;
    public final boolean flagB;
    public final int codeA;
    public final int codeB;

    /**
     * Sets kind 1. Here the modifier is stored before the hint, and the content slot goes into
     * third.
     */
    public DeferredOptionsDialog(final String title, final String text, final androidx.compose.ui.Modifier modifier2, final String s, final kotlin.jvm.functions.Function1 firstCallback, final kotlin.jvm.functions.Function1 secondCallback, final boolean flagA, final boolean flagB, final ComposableLambdaImpl contentSlot, final int codeA, final int codeB) {
        this.kind = 1;
        this.title = title;
        this.message = text;
        this.style = modifier2;
        this.hint = s;
        this.first = firstCallback;
        this.second = secondCallback;
        this.flagA = flagA;
        this.flagB = flagB;
        this.third = contentSlot;
        this.codeA = codeA;
        this.codeB = codeB;
    }

    /**
     * Sets kind 0. Here the second String s2 goes into first, and the trailing Function0 goes into
     * third.
     */
    public DeferredOptionsDialog(final String title, final String text, final String s, final String s2, final androidx.compose.ui.Modifier modifier2, final boolean flagA, final boolean flagB, final kotlin.jvm.functions.Function2 function2, final kotlin.jvm.functions.Function0 action, final int codeA, final int codeB) {
        this.kind = 0;
        this.title = title;
        this.message = text;
        this.hint = s;
        this.first = s2;
        this.style = modifier2;
        this.flagA = flagA;
        this.flagB = flagB;
        this.second = function2;
        this.third = action;
        this.codeA = codeA;
        this.codeB = codeB;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The default branch covers kind 0. Only the second constructor ever produces that kind,
        // so its casts to String, Function2 and Function0 line up.
        switch (this.kind) {
        default: {
            final String str = (String)this.first;
            final kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2)this.second;
            final kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0)this.third;
            final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
            ((Number)o2).intValue();
            // codeA has bit 0x1 ORed in before updateChangedFlags, which forces that lowest flag
            // bit whatever codeA held. codeB is passed through unchanged as the final argument.
            final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.codeA | 0x1);
            app.bot.JsonUtil.showConfirmDialog(this.title, this.message, this.hint, str, this.style, this.flagA, this.flagB, function2, action, composer, updateChangedFlags, this.codeB);
            break;
        }
        case 1: {
            final kotlin.jvm.functions.Function1 firstCallback = (kotlin.jvm.functions.Function1)this.first;
            final kotlin.jvm.functions.Function1 secondCallback = (kotlin.jvm.functions.Function1)this.second;
            final ComposableLambdaImpl contentSlot = (ComposableLambdaImpl)this.third;
            final androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)o;
            ((Number)o2).intValue();
            final int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.codeA | 0x1);
            // The content slot is cast to Function4 for MessageBody. The hint comes after the
            // modifier here, which is the reverse of the order in showConfirmDialog.
            MessageRenderer.MessageBody(this.title, this.message, this.style, this.hint, firstCallback, secondCallback, this.flagA, this.flagB, (kotlin.jvm.functions.Function4) contentSlot, composer2, updateChangedFlags2, this.codeB);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
