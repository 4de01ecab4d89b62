/*
 * Frame for QbotConversationViewModel.checkProfileAvailable that keeps the view model, a Marker
 * account and the QbotProfileResponse across suspension; invokeSuspend stores the resumed value
 * and re-enters with 0, null and itself.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckProfileAvailableContinuation extends ContinuationImpl {
    public QbotConversationViewModel viewModel;
    public Object result;
    public Marker account;
    public QbotProfileResponse response;
    public int label;
    public int stateFlags;
    public final QbotConversationViewModel owner;

    public CheckProfileAvailableContinuation(QbotConversationViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resume bit goes into stateFlags here, while label is a separate field.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.checkProfileAvailable(0, null, this);
    }
}
