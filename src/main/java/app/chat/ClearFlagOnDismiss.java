package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

/**
 * Resets a boolean flag to false when it should not be kept.
 */
public final class ClearFlagOnDismiss extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $flagState$delegate;
    public final boolean $keepFlag;

    public ClearFlagOnDismiss(boolean z, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$keepFlag = z;
        this.$flagState$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ClearFlagOnDismiss) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearFlagOnDismiss(this.$keepFlag, this.$flagState$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // When keepFlag is true the state is left as it is, including any earlier false.
        if (!this.$keepFlag) {
            this.$flagState$delegate.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
