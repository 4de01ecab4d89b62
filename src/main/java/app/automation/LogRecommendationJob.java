/*
 * Coroutine body that logs, in one info-state line, the number of templates in the captured
 * AutomationUiState next to the number of visible items.
 */
package app.automation;

import app.diagnostics.AppLogger;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogRecommendationJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutomationUiState $state;
    public final List $visibleItems;

    /**
     * The state and the visible list are captured when the job is created, but their sizes are
     * read only when the body runs.
     */
    public LogRecommendationJob(AutomationUiState automationUiState, List list, Continuation continuation) {
        super(2, continuation);
        this.$state = automationUiState;
        this.$visibleItems = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke creates a copy through create and runs its body straight away. The body does not
        // suspend, so Unit is returned.
        LogRecommendationJob logRecommendationJob = (LogRecommendationJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logRecommendationJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogRecommendationJob(this.$state, this.$visibleItems, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Example: 10 templates with 4 visible items logs "total=10 visible=4".
        AppLogger.INSTANCE.infoState("automation_recommendation_projection total=" + this.$state.getTemplates().size() + " visible=" + this.$visibleItems.size());
        return Unit.INSTANCE;
    }
}
