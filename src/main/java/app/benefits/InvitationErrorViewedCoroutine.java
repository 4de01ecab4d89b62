/*
 * Coroutine body that reports invitation_code_error_viewed while the sheet is visible and
 * validation has failed. Once it reports, submitVersion equals inputVersion, so repeat runs on the
 * same input are skipped. INVALID maps to invalid_code and ERROR to validation_unavailable. Every
 * other state returns without tracking.
 */
package app.benefits;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

// Coroutine
public final class InvitationErrorViewedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InvitationViewModel model;

    public InvitationErrorViewedCoroutine(InvitationViewModel invitationViewModel, Continuation continuation) {
        super(2, continuation);
        this.model = invitationViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineScope coroutineScope = (CoroutineScope) p0;
        ((InvitationErrorViewedCoroutine) create(coroutineScope, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvitationErrorViewedCoroutine(this.model, continuation);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        ResultKt.throwOnFailure(p0);

        InvitationViewModel model = this.model;
        MutableStateFlow stateFlow = model.stateFlow;
        ChannelUiState state = (ChannelUiState) stateFlow.getValue();
        InviteCodeState validation = state.validation;

        // Equal versions mean this input was already reported.
        if (!((ChannelUiState) stateFlow.getValue()).visible || model.submitVersion == model.inputVersion) {
            return Unit.INSTANCE;
        }

        String errorReason;
        // For example, IDLE, CHECKING and VALID return here without touching submitVersion, so a
        // later failure on the same input can still be reported.
        switch (validation) {
            case INVALID:
                errorReason = "invalid_code";
                break;
            case ERROR:
                errorReason = "validation_unavailable";
                break;
            default:
                return Unit.INSTANCE;
        }

        // The version is stored before tracking, so the same failed input is not reported twice.
        model.submitVersion = model.inputVersion;
        model.trackEvent(
                "invitation_code_error_viewed",
                MapsKt.mapOf(new kotlin.Pair("reason", errorReason))
        );
        return Unit.INSTANCE;
    }
}
