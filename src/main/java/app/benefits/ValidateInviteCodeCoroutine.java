/*
 * Coroutine body that refreshes the invitation sheet's saved flag from the store. It looks up a
 * cached credit channel for the configured website URL. It then writes back a new ChannelUiState
 * that keeps visibility, input and validation and replaces only saved.
 */
package app.benefits;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

// Coroutine
public final class ValidateInviteCodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InvitationViewModel model;

    public ValidateInviteCodeCoroutine(InvitationViewModel invitationViewModel, Continuation continuation) {
        super(2, continuation);
        this.model = invitationViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineScope coroutineScope = (CoroutineScope) p0;
        ValidateInviteCodeCoroutine coroutine = (ValidateInviteCodeCoroutine) create(coroutineScope, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is ignored and Unit returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValidateInviteCodeCoroutine(this.model, continuation);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        ResultKt.throwOnFailure(p0);

        InvitationViewModel model = this.model;

        MutableStateFlow stateFlow = model.stateFlow;
        ChannelUiState state = (ChannelUiState) stateFlow.getValue();

        String cachedCode = model.store.getCachedCreditChannel(app.auth3.EndpointConfig.INSTANCE.getWebsiteUrl());
        // A null or zero-length value counts as not saved, and any other string counts as saved.
        boolean codeSaved = !(cachedCode == null || cachedCode.length() == 0);

        // setValue replaces the whole state. MutableStateFlow skips the emission when the new
        // state equals the current one.
        stateFlow.setValue(new ChannelUiState(state.visible, state.getInput(), codeSaved, state.validation));

        return Unit.INSTANCE;
    }
}
