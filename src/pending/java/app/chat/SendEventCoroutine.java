package app.chat;

import app.diagnostics.AppLogger;

/**
 * Coroutine body that only logs its message at info level.
 */
public final class SendEventCoroutine extends bc.i_2 implements jc.n_2 {
    public final String message;

    public SendEventCoroutine(String str, Zb.d_2 continuation) {
        super(2, continuation);
        this.message = str;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object obj) {
        return new SendEventCoroutine(message, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendEventCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows a failure result before any work runs.
        V6.g_2.H(obj);
        AppLogger.INSTANCE.infoState(message);
        return Vb.r_2.a;
    }
}
