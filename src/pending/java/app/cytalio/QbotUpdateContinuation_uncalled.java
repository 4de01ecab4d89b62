/*
 * Resumption frame for a suspended QbotSupport.refreshQbotItem call. It keeps an update, a
 * feedback action and the resumed value across the suspension.
 */
package app.cytalio;

import app.camera.tasks.QbotSupport;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.feedback.UnexpectedStatusException;
import app.feedback2.DeferredFeedbackAction;
import com.alnevio.mobile.features.qbot.QbotUpdate;

public final class QbotUpdateContinuation extends ContinuationImpl {
    public int flags;
    public DeferredFeedbackAction profile;
    public Object result;
    public QbotUpdate update;

    public QbotUpdateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of flags marks a resumption. All four leading arguments are null, so the
        // call can draw only on what this frame saved.
        this.flags |= Integer.MIN_VALUE;
        return QbotSupport.refreshQbotItem(null, null, null, null, this);
    }
}
