/*
 * Logs, at INFO level, that duplicate task-list status sections were resolved by the render
 * fallback, as a Kotlin suspend lambda that never suspends. invoke builds a fresh instance bound
 * to the given continuation through create, then runs invokeSuspend on it. invokeSuspend reads the
 * session's scope name and the fallback result's duplicate count and section list, and joins them
 * into one message line.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RenderFallbackLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StatusTaskListState session;
    public final StatusSectionNormalizationResult fallbackState;

    public RenderFallbackLogger(StatusTaskListState session, StatusSectionNormalizationResult fallbackState, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.fallbackState = fallbackState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // create copies the two captured fields onto a new instance with the new continuation, so
        // each call runs on its own object; Unit is only the resume value.
        return ((RenderFallbackLogger) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenderFallbackLogger(this.session, this.fallbackState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure result, so nothing is logged in
        // that case.
        ResultKt.throwOnFailure(obj);
        String strScopeName = TaskListKt.scopeName(this.session.getScope());
        int i = this.fallbackState.duplicateCount;
        // A limit of -1 means no limit, so every section is joined with commas and the "..."
        // truncation marker is never added; each element is first rendered by MultiCaseLambda(4).
        String str = CollectionsKt.joinToString(this.fallbackState.involvedSections, ",", "", "", -1, "...", (kotlin.jvm.functions.Function1) new MultiCaseLambda(4));
        // The builder prefix reads, for scope X and 2 duplicates,
        // "task_list_status_duplicate_resolved source=render_fallback scope=X duplicate_count=2
        // sections=", and the joined sections are passed with it to TextUtils2.appendAndGet, whose
        // result is the logged text.
        AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", TextUtils2.INSTANCE.appendAndGet(new StringBuilder("task_list_status_duplicate_resolved source=render_fallback scope=").append(strScopeName).append(" duplicate_count=").append(i).append(" sections="), str, "message"), null);
        return Unit.INSTANCE;
    }
}
