package app.chat;

import app.diagnostics.AppLogger;
import app.model.VmHistoryScope;
import app.model.VmResourceRequest;
import app.startup2.TextUtils2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Logs a VM resource state line with session id, state, cache flag and derived failure visibility.
 */
public final class ResourceStateLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $failureVisible;
    public final boolean $hasFailure;
    public final boolean $isCacheRetry;
    public final VmResourceRequest $resource;
    public final String $state;

    public ResourceStateLogger(VmResourceRequest vmResourceRequest, String str, boolean z, boolean z2, boolean z3, Continuation continuation) {
        super(2, continuation);
        this.$resource = vmResourceRequest;
        this.$state = str;
        this.$isCacheRetry = z;
        this.$failureVisible = z2;
        this.$hasFailure = z3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ResourceStateLogger) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResourceStateLogger(this.$resource, this.$state, this.$isCacheRetry, this.$failureVisible, this.$hasFailure, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        ResultKt.throwOnFailure(obj);
        String str;
        VmHistoryScope scope;
        VmResourceRequest resource = this.$resource;
        // A missing resource or scope logs sid=null rather than failing.
        if (resource != null && (scope = resource.getScope()) != null) {
            str = scope.getSessionID();
        } else {
            str = null;
        }
        boolean z2 = this.$isCacheRetry;
        // A failure counts as visible when flagged directly, or when a failure exists and this is
        // not a cache retry. Example: hasFailure true with isCacheRetry true gives false unless
        // failureVisible.
        if (this.$failureVisible || (this.$hasFailure && !z2)) {
            z = true;
        } else {
            z = false;
        }
        AppLogger.INSTANCE.infoState(TextUtils2.INSTANCE.buildStrings("vm_resource_state sid=", str, " state=", this.$state, " cached=").append(z2).append(" failure_visible=").append(z).toString());
        return Unit.INSTANCE;
    }
}
