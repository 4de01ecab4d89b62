package app.feedback2;

import Ed.C0_2;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the navigation title and clears the submitting flag when a message is
 * given.
 */
public final class EmailSubmitter extends bc.i_2 implements Function2 {
    public final String message;
    public final NavigationController repository;
    public final FeedbackViewModel $viewModel;

    public EmailSubmitter(String str, NavigationController navigationController, FeedbackViewModel feedbackViewModel, Continuation continuation) {
        super(2, continuation);
        this.message = str;
        this.repository = navigationController;
        this.$viewModel = feedbackViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        EmailSubmitter submitter = (EmailSubmitter) k((Continuation) obj2, scope);
        Unit unit = Unit.INSTANCE;
        submitter.n(unit);
        return unit;
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new EmailSubmitter(this.message, this.repository, this.$viewModel, continuation);
    }

    @Override
    public final Object n(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.message;
        // A null message leaves both the title and the state unchanged.
        if (str != null) {
            this.repository.setTitle(str);
            C0_2 uiState = this.$viewModel.uiState;
            Object value;
            // Retry loop that resets the submitting flag on the latest state without losing
            // concurrent updates.
            while (!uiState.k(value = uiState.getValue(),
                    FeedbackUiState.copy$default((FeedbackUiState) value, null, null, null, null, null, null, null, false, false, null, null, null, false,
                    null, null, 32767))) {}
        }
        return Unit.INSTANCE;
    }
}
