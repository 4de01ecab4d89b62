/*
 * Coroutine body that records an archive-tap analytics event through the view model's analytics
 * context and then writes one info-level navigation log line; it never suspends and returns Unit.
 */
package app.chat;

import app.telemetry.AnalyticsTracker;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.ResultKt;

public final class ArchiveNavigation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatViewModel archive;

    public ArchiveNavigation(ChatViewModel chatViewModel, Continuation continuation) {
        super(2, continuation);
        this.archive = chatViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        final CoroutineScope coroutineScope = (CoroutineScope)p0;
        // The scope argument is only cast; create builds a fresh copy bound to the given
        // continuation, and that copy runs the body rather than this instance.
        return ((ArchiveNavigation) create(coroutineScope, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ArchiveNavigation navigation = new ArchiveNavigation(this.archive, continuation);
        return navigation;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // A failure carried in the resume value is rethrown here, so no event is tracked or logged
        // after a failed resume.
        ResultKt.throwOnFailure(o);
        AnalyticsTracker.trackEvent(this.archive.analyticsContext, "task_list_view_archived_tapped");
        AppLogger.INSTANCE.log(LogLevel.INFO, "Atlas.Nav", "navigation_archive opened=true", (Throwable)null);
        return Unit.INSTANCE;
    }
}
