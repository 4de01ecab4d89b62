/*
 * Effect body that writes one info line listing the inputs of the task list's empty-state policy.
 * Six flags are fixed at construction, and the onlineFilter state is read when the effect runs.
 * create copies all seven captured values, so a restarted effect logs the same fixed flags next to
 * a fresh filter value. The empty_window value is logged as the inverse of emptyWindowHidden.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.bridge.StringFormatter;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import app.voice.text.ToStringHelper;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class TaskListPolicyLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean all;
    public final boolean online;
    public final boolean connectionGuidance;
    public final boolean composerAllowed;
    public final boolean directoryReady;
    public final boolean emptyWindowHidden;
    public final MutableState onlineFilter;

    public TaskListPolicyLogger(boolean all, boolean online, boolean connectionGuidance, boolean composerAllowed, boolean directoryReady, boolean emptyWindowHidden, MutableState onlineFilter, Continuation continuation) {
        super(2, continuation);
        this.all = all;
        this.online = online;
        this.connectionGuidance = connectionGuidance;
        this.composerAllowed = composerAllowed;
        this.directoryReady = directoryReady;
        this.emptyWindowHidden = emptyWindowHidden;
        this.onlineFilter = onlineFilter;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        TaskListPolicyLogger taskListPolicyLogger = (TaskListPolicyLogger) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        taskListPolicyLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        boolean emptyWindowHidden = this.emptyWindowHidden;
        MutableState onlineFilter = this.onlineFilter;
        return new TaskListPolicyLogger(this.all, this.online, this.connectionGuidance, this.composerAllowed, this.directoryReady, emptyWindowHidden, onlineFilter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ProvidableCompositionLocal emptyStateHolder = TaskListKt.EmptyStateHolder;
        // onlineFilter must hold a Boolean; a null value fails the unboxing.
        boolean onlineFilterValue = ((Boolean) this.onlineFilter.getValue()).booleanValue();
        // For example, emptyWindowHidden false is logged as empty_window=true, and true as false.
        boolean emptyWindow = !this.emptyWindowHidden;
        // The label and value arguments alternate across the builder calls, and each call ends
        // with the label for the next value. all and online go with the first two labels, and
        // online_filter waits for the next call.
        StringBuilder builder = TextUtils2.INSTANCE.buildWithBooleans("task_list_empty_policy all=", " online=", this.all, this.online, " online_filter=");
        StringFormatter.appendFlag(builder, onlineFilterValue, " connection_guidance=", this.connectionGuidance, " composer_allowed=");
        StringFormatter.appendFlag(builder, this.composerAllowed, " directory_ready=", this.directoryReady, " empty_window=");
        // emptyWindow is the value handed to finish, after the " empty_window=" label passed by
        // the previous call.
        String message = ToStringHelper.finish(builder, emptyWindow, "message");
        // The level is passed explicitly as INFO rather than through a level-specific helper.
        LogLevel logLevel = LogLevel.INFO;
        // Logged under the "Alnevio.State" tag with no throwable.
        AppLogger.INSTANCE.log(logLevel, "Alnevio.State", message, null);
        return Unit.INSTANCE;
    }
}
