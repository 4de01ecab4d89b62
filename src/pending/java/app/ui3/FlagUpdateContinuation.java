package app.ui3;

import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;

/**
 * Coroutine body that turns the chat view model's flag on or off to match enabled. The enabled
 * value is captured at construction and copied into each new instance.
 */
public final class FlagUpdateContinuation extends bc.i_2 implements jc.n_2 {
    public final ChatViewModel viewModel;
    public final boolean enabled;

    public FlagUpdateContinuation(ChatViewModel viewModel, boolean enabled, Zb.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        // A fresh instance is built for each run so that the captured view model and flag stay
        // bound to that call's continuation.
        FlagUpdateContinuation continuation = (FlagUpdateContinuation) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        continuation.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new FlagUpdateContinuation(viewModel, enabled, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        AtomicLong atomicLong = ChatViewModel.idSequence;
        // The second argument is always false here, whatever the value of enabled.
        this.viewModel.updateFlag(this.enabled, false);
        return Vb.r_2.a;
    }
}
