package app.voice6;

import androidx.lifecycle.Lifecycle;

/**
 * Suspend lambda that reports whether the received lifecycle state is at least RESUMED.
 */
public final class ResumedStateCollector extends bc.i_2 implements jc.n_2 {
    public Object lifecycleOwner;

    public ResumedStateCollector(int arity, Zb.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // Despite its name, lifecycleOwner holds the Lifecycle.State passed to k; any other type
        // fails this cast.
        return ((Lifecycle.State)lifecycleOwner).isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        ResumedStateCollector collector = new ResumedStateCollector(2, completion);
        collector.lifecycleOwner = value;
        return collector;
    }

    @Override
    public final Object invoke(Object state, Object completion) {
        return ((ResumedStateCollector)k((Zb.d_2)completion, (Lifecycle.State)state)).n(Vb.r_2.a);
    }
}
