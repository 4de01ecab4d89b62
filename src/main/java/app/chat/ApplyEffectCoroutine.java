/*
 * Runs a single coroutine step that, unless the captured dismissed flag is true, reads the
 * function currently held in a Compose state and calls it with the captured GuideKind. create
 * copies the three captured values onto a new instance bound to the given continuation. invoke
 * builds that copy and drives invokeSuspend once, and invokeSuspend finishes without suspending.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class ApplyEffectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $isDismissed;
    public final GuideKind $tag;
    /**
     * Its value must be a Function1 and is read at run time, so whatever function the state holds
     * at that moment is the one called.
     */
    public final MutableState $tagName$delegate;

    public ApplyEffectCoroutine(boolean z, GuideKind guideKind, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$isDismissed = z;
        this.$tag = guideKind;
        this.$tagName$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyEffectCoroutine(this.$isDismissed, this.$tag, this.$tagName$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyEffectCoroutine coroutine = (ApplyEffectCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (!this.$isDismissed) {
            ProvidableCompositionLocal local = ChatLocals.local;
            ((Function1) this.$tagName$delegate.getValue()).invoke(this.$tag);
        }
        return Unit.INSTANCE;
    }
}
