/*
 * Keeps the view model, item id and step while suspended. On resumption, invokeSuspend stores the
 * result, sets the label's sign bit and calls awaitPreview with 0, null and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotImagePreviewViewModel#loadPreview}.
 */
public final class ImagePreviewLoadContinuation extends ContinuationImpl {

    public ImagePreviewLoadContinuation(QbotImagePreviewViewModel owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotImagePreviewViewModel viewModel;
    public java.lang.String itemId;
    public int step;
    public Object input;
    public int label;

    public final QbotImagePreviewViewModel owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.awaitPreview(0, null, this);
    }
}
