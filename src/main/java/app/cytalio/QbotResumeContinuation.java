/*
 * Resumption frame for a suspended MediaTypeParser.parse call. It stores the resumed value in
 * result and re-enters parse.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.executor.MediaTypeParser;

public final class QbotResumeContinuation extends ContinuationImpl {
    public int flags;
    public Object result;

    public QbotResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of flags marks this call as a resumption. The three leading null arguments
        // carry no input.
        this.flags |= Integer.MIN_VALUE;
        return MediaTypeParser.parse(null, null, null, this);
    }
}
