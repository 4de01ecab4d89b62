package app.cytalio;

import app.coroutines.CoroutineContinuation;
import app.coroutines.impl.ContinuationFrame;
import app.executor.MediaTypeParser;

/**
 * Suspension frame for MediaTypeParser.parse, with no locals beyond the result.
 */
public final class QbotResumeContinuation extends ContinuationFrame {
    public int flags;
    public Object result;

    public QbotResumeContinuation(CoroutineContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume so parse continues from this frame.
        this.flags |= Integer.MIN_VALUE;
        return MediaTypeParser.parse(null, null, null, this);
    }
}
