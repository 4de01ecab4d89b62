/*
 * Coroutine body that copies an integer state into a float state when the value lies in an
 * accepted range. invoke builds a fresh copy through create, bound to the new continuation, and
 * runs invokeSuspend once. That step reads usageState and writes it into settings only if cacheKey
 * is null and the value lies between 200 and maxValue inclusive.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PageSizeClampEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Integer cacheKey;
    public final int maxValue;
    /**
     * Declared as FloatState but written through a cast to MutableFloatState. The caller must pass
     * a mutable instance, or the write throws ClassCastException.
     */
    public final FloatState settings;
    public final State usageState;

    public PageSizeClampEffect(Integer num, int i, FloatState floatState, State readableState, Continuation continuation) {
        super(2, continuation);
        this.cacheKey = num;
        this.maxValue = i;
        this.settings = floatState;
        this.usageState = readableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((PageSizeClampEffect) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FloatState floatState = this.settings;
        State readableState = this.usageState;
        return new PageSizeClampEffect(this.cacheKey, this.maxValue, floatState, readableState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float contentPaddingLarge = HomeScreenKt.contentPaddingLarge;
        State readableState = this.usageState;
        int intValue = ((Number) readableState.getValue()).intValue();
        // Example with maxValue 800: a usage of 500 is copied as 500.0. A usage of 150 or 900
        // leaves settings untouched, and so does any non-null cacheKey.
        if (this.cacheKey == null && 200 <= intValue && intValue <= this.maxValue) {
            float f = ((Number) readableState.getValue()).intValue();
            FloatState floatState = this.settings;
            ((MutableFloatState) floatState).setFloatValue(f);
        }
        return Unit.INSTANCE;
    }
}
