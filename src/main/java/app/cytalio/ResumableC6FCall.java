/*
 * A continuation whose invokeSuspend re-enters the repository's updateItem with itself, so that
 * function can read back its saved fields and label and carry on.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;

import kotlin.coroutines.Continuation;

/**
 * Saved state for QbotRepository.updateItem, keeping the item and its index across the
 * suspension.
 */
public final class ResumableC6FCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object input;
    public QbotItem item;
    public int index;
    public Object result;
    public int label;
    public final QbotRepository owner;

    public ResumableC6FCall(QbotRepository Object, Continuation continuation) {
        super(continuation);
        this.owner = Object;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, which Kotlin suspend functions check to recognise a resume
        // of their own continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateItem(null, 0, this);
    }
}
