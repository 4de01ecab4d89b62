/*
 * Coroutine body that records one "artifact_viewed" event through the captured ArtifactRoutes. The
 * artifact id itself is never sent: only its type, its source and a flag telling whether an id was
 * present reach logEvent. create copies all captures into a fresh instance, and invoke runs that
 * copy at once and returns Unit whatever the body produced.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ArtifactViewedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactRoutes this$0;
    public final String $artifactId;
    public final String $artifactType;
    public final String $source;

    public ArtifactViewedCoroutine(ArtifactRoutes artifactRoutes, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.this$0 = artifactRoutes;
        this.$artifactId = str;
        this.$artifactType = str2;
        this.$source = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ArtifactViewedCoroutine artifactViewedCoroutine = (ArtifactViewedCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        artifactViewedCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ArtifactViewedCoroutine(this.this$0, this.$artifactId, this.$artifactType, this.$source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null id still logs the event, with the presence flag set to false.
        boolean z = this.$artifactId != null;
        this.this$0.logEvent("artifact_viewed", this.$artifactType, this.$source, z);
        return Unit.INSTANCE;
    }
}
