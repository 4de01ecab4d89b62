/*
 * Coroutine body that, given a non-null message, sets it as the title on the navigation controller
 * and then clears one boolean flag in the feedback view model's UI state. invoke builds a fresh
 * instance bound to the caller's continuation through create and runs invokeSuspend on it at once.
 * Nothing here suspends, so Unit comes straight back.
 */
package app.feedback2;


import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class EmailSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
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
        EmailSubmitter submitter = (EmailSubmitter) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        submitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmailSubmitter(this.message, this.repository, this.$viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure; invoke always passes Unit.
        ResultKt.throwOnFailure(obj);
        String str = this.message;
        // A null message skips both the title change and the state update.
        if (str != null) {
            this.repository.setTitle(str);
            MutableStateFlow uiState = this.$viewModel.uiState;
            Object value;
            FeedbackUiState s;
            // Compare-and-set retry: it re-reads the state and copies it with every field kept
            // except the boolean slot between the active screen recording and the submitted id,
            // which becomes false. If another writer changed the state in between, it tries again.
            while (!uiState.compareAndSet(value = uiState.getValue(), (s = (FeedbackUiState) value).copy(s.getDescription(), s.getContactEmail(),
                    s.getRequiresContactEmail(), s.getDescriptionError(), s.getContactEmailError(), s.getFeedbackSource(), s.getSessionId(),
                    s.getSourceSessionId(), s.getShowsDesktopLogConsent(), s.getAgreesToDesktopLogCollection(), s.getSelectedImageUris(),
                    s.getRecordingAttachment(), s.getActiveScreenRecording(), false, s.getSubmittedFeedbackId(), s.getToastMessage()))) {}
        }
        return Unit.INSTANCE;
    }
}
