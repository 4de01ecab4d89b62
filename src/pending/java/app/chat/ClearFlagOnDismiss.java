package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Resets a boolean flag to false when it should not be kept.
 */
public final class ClearFlagOnDismiss extends SuspendLambda implements Function2 {
    public final O0.a0_2 $flagState$delegate;
    public final boolean $keepFlag;

    public ClearFlagOnDismiss(boolean z, O0.a0_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.$keepFlag = z;
        this.$flagState$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ClearFlagOnDismiss) k((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new ClearFlagOnDismiss(this.$keepFlag, this.$flagState$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V6.g_2.H(obj);
        // When keepFlag is true the state is left as it is, including any earlier false.
        if (!this.$keepFlag) {
            this.$flagState$delegate.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
