/*
 * Keeps QbotImagePreviewViewModel.displayText's values while it is suspended. On resumption,
 * invokeSuspend stores the result, marks the label with its sign bit and calls displayText with 0
 * and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotImagePreviewViewModel#displayText}.
 */
public final class ImagePreviewDisplayContinuation extends ContinuationImpl {

    public ImagePreviewDisplayContinuation(QbotImagePreviewViewModel owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotImagePreviewViewModel viewModel;
    public int step;
    public Object input;
    public int label;

    public final QbotImagePreviewViewModel owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.displayText(0, this);
    }
}
