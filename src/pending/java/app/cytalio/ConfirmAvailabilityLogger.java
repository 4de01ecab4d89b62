package app.cytalio;

import app.diagnostics.AppLogger;

/**
 * Coroutine that writes a confirm-availability log line carrying the question id.
 */
public final class ConfirmAvailabilityLogger extends bc.i_2 implements jc.n_2 {

    public final String questionId;

    public ConfirmAvailabilityLogger(String questionId, Zb.d_2 completion) {
        super(2, completion);
        this.questionId = questionId;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((ConfirmAvailabilityLogger) k((Zb.d_2) o1, (Bd.B_2) o)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object o) {
        return new ConfirmAvailabilityLogger(questionId, completion);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        // A null questionId is written out as the text "null".
        String message = "qbot_question event=confirm_availability " + questionId;
        AppLogger.instance.v(message);
        return Vb.r_2.a;
    }
}
