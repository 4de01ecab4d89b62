/*
 * Checked exception for a billing code reported during QBot initialization, with the code appended
 * to a fixed message prefix. Besides the code it carries the bot summary and two suspend
 * functions, in error and result, for whoever catches it.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotSummary;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BillingException extends Exception {
    public final String code;
    public final QbotSummary summary;
    public final Function2<Object, Continuation<? super Boolean>, Object> error;
    public final Function1<Continuation<Object>, Object> result;

    public BillingException(String str, QbotSummary qbotSummary, Function2<Object, Continuation<? super Boolean>, Object> failureProgressStepper, Function1<Continuation<Object>, Object> chatSuspendLambda) {
        super("QBot initialization billing code=".concat(str));
        this.code = str;
        this.summary = qbotSummary;
        this.error = failureProgressStepper;
        this.result = chatSuspendLambda;
    }
}
