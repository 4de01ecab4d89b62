/*
 * Coroutine body that tracks invitation_code_sheet_viewed while the sheet is visible. It uses the
 * model's loading flag as a one-shot guard. The event carries the state's saved value.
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
public final class InvitationSheetViewedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InvitationViewModel model;

    public InvitationSheetViewedCoroutine(InvitationViewModel invitationViewModel, Continuation continuation) {
        super(2, continuation);
        this.model = invitationViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineScope coroutineScope = (CoroutineScope) p0;
        // Returns invokeSuspend's result, which is Unit on every path.
        return ((InvitationSheetViewedCoroutine) create(coroutineScope, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvitationSheetViewedCoroutine(this.model, continuation);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        ResultKt.throwOnFailure(p0);

        InvitationViewModel model = this.model;
        MutableStateFlow stateFlow = model.stateFlow;
        ChannelUiState state = (ChannelUiState) stateFlow.getValue();

        if (!state.visible) return Unit.INSTANCE;

        // Once loading is true, each later run returns here, so the event fires once while the
        // flag stays set.
        if (model.loading) {
            return Unit.INSTANCE;
        }

        model.loading = true;

        ChannelUiState currentState = (ChannelUiState) stateFlow.getValue();
        // The flow is read again, and its saved value is sent as has_invitation_code.
        Boolean hasInviteCode = currentState.saved;

        model.trackEvent("invitation_code_sheet_viewed", MapsKt.mapOf(
                new kotlin.Pair("has_invitation_code", hasInviteCode)));

        return Unit.INSTANCE;
    }
}
