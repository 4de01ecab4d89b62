package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Copies the value out of the incoming result box into a ResultBox.
 */
public final class ValueWrapCoroutine extends bc.i_2 implements Function2 {
    public Object value;

    @Override
    public final Object invoke(Object result, Object continuation) {
        Object boxed = ((Vb.m_2) result).a;
        // The value is rewrapped before k, so n unwraps the same inner value again.
        return ((ValueWrapCoroutine) k((Continuation) continuation, new Vb.m_2(boxed))).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object value) {
        ValueWrapCoroutine coroutine = new ValueWrapCoroutine(2, continuation);
        coroutine.value = value;
        return coroutine;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        Object boxed = ((Vb.m_2) value).a;
        return new ResultBox(boxed);
    }

    public ValueWrapCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
