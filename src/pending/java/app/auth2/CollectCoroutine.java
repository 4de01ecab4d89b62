package app.auth2;

import app.navigation.Router;

import java.util.Set;

/**
 * Suspend block that currently only resumes and returns unit; the captured set, router and
 * callback are not used.
 */
public final class CollectCoroutine extends bc.i_2 implements jc.n_2 {
    public final Set $items;
    public final Router $state;
    public final jc.a_2 $onCaptchaClosed;

    public CollectCoroutine(Set items, Router state2, jc.a_2 onCaptchaClosed, Zb.d_2 continuation) {
        super(2, continuation);
        this.$items = items;
        this.$state = state2;
        this.$onCaptchaClosed = onCaptchaClosed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CollectCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new CollectCoroutine(this.$items, this.$state, this.$onCaptchaClosed, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        return Vb.r_2.a;
    }
}
