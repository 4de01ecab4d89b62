/*
 * Coroutine body that takes a rendered avatar held in Compose state and copies it to an avatar
 * holder and an avatar cache. invoke creates a fresh job for the given continuation, runs it at
 * once and returns Unit. The cache entry is keyed by the avatar id and URL of the current profile.
 */
package app.cytalio;

import kotlinx.coroutines.CoroutineScope;
import app.avatar.AvatarHolder;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import com.alnevio.mobile.features.qbot.QbotProfile;

public final class ProfileApplyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState stateFlow;
    public final AvatarHolder listener;
    public final AvatarCache callback;
    public final QbotProfileState profileSource;

    public ProfileApplyJob(MutableState state, AvatarHolder holder, AvatarCache renderer, QbotProfileState qbotProfileState, Continuation continuation) {
        super(2, continuation);
        this.stateFlow = state;
        this.listener = holder;
        this.callback = renderer;
        this.profileSource = qbotProfileState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProfileApplyJob profileApplyJob = (ProfileApplyJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileApplyJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AvatarCache renderer = this.callback;
        QbotProfileState qbotProfileState = this.profileSource;
        return new ProfileApplyJob(this.stateFlow, this.listener, renderer, qbotProfileState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ProvidableCompositionLocal local = QbotLocals.profileLocal;
        // The state value is cast to a rendered avatar. A value of any other type throws a
        // ClassCastException, and a null value makes the whole job do nothing.
        QbotRenderedAvatar value = (QbotRenderedAvatar) this.stateFlow.getValue();
        if (value != null) {
            AvatarHolder holder = this.listener;
            // The holder and the cache are each optional. Either one can be null and the other is
            // still updated.
            if (holder != null) {
                holder.current = value;
            }
            AvatarCache renderer = this.callback;
            if (renderer != null) {
                QbotProfile qbotProfile = this.profileSource.getProfile();
                // When there is no profile, both keys are null, so the avatar is stored under a
                // null id and a null URL instead of being skipped.
                renderer.put(qbotProfile != null ? qbotProfile.getAvatarId() : null, qbotProfile != null ? qbotProfile.getAvatarUrl() : null, value);
            }
        }
        return Unit.INSTANCE;
    }
}
