/*
 * Binds one object, a boolean and changed bits into a Function2 that Compose calls with a composer
 * and an integer, then routes to one of seven composables chosen by dispatch. Cases 0 to 5 each
 * cast t to a different type, and the default case treats t as a one-argument callback. Every
 * branch forwards the stored boolean, the composer and the changed bits with bit 1 set, and the
 * call returns Unit. A wrong type in t shows up only as a ClassCastException once invoke runs.
 */
package app.cytalio;

import app.chat.Bullet;
import app.chat.EnvironmentScreensKt;
import app.chat.TaskItem2;
import app.chat.TaskItemsKt;
import app.chat.ToolUseComposablesKt;
import app.model.RemoteEnvironment;
import app.voice4.PendingInteractionKt;
import app.voice4.RealtimeVoiceScreenKt;
import app.voice4.VoiceHeaderScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchingComposeLambda implements Function2<Object, Object, Object> {

    /**
     * Its type depends on the branch: CompletionRequest, RemoteEnvironment, TaskItem2, Bullet, a
     * Function0, VoiceHeaderScope or, for any other dispatch value, a Function1.
     */
    public final Object t;
    public final boolean busy;
    public final int changed;

    /**
     * Chooses the composable in invoke; any value outside 0 to 5, negative ones included, falls to
     * PendingInteraction.
     */
    public final int dispatch;
    public DispatchingComposeLambda(Object t, boolean busy, int changed, int dispatch) {
        this.dispatch = dispatch;
        this.t = t;
        this.busy = busy;
        this.changed = changed;
    }

    /**
     * Stores the same four fields as the other constructor, with the first two parameters swapped.
     */
    public DispatchingComposeLambda(boolean busy, Object t, int changed, int dispatch) {
        this.dispatch = dispatch;
        this.busy = busy;
        this.t = t;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.dispatch) {
            case 0:
                {
                    CompletionRequest completionRequest = (CompletionRequest) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).intValue();
                    // ORs 1 into the stored bits before updateChangedFlags, so 4 becomes 5; every
                    // branch repeats this step.
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Here the boolean comes before the request, while in cases 1 to 3 the object
                    // leads.
                    QbotNotificationHintKt.notificationHint(this.busy, completionRequest, composerOrNull, MIN_VALUE);
                    break;
                }
            case 1:
                {
                    RemoteEnvironment environment = (RemoteEnvironment) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).intValue();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    EnvironmentScreensKt.EnvironmentItem(environment, this.busy, composerOrNull, MIN_VALUE);
                    break;
                }
            case 2:
                {
                    TaskItem2 taskItem = (TaskItem2) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).getClass();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    TaskItemsKt.TaskItemRow(taskItem, this.busy, composerOrNull, MIN_VALUE);
                    break;
                }
            case 3:
                {
                    Bullet bullet = (Bullet) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).getClass();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    TaskItemsKt.BulletRow(bullet, this.busy, composerOrNull, MIN_VALUE);
                    break;
                }
            case 4:
                {
                    Function0 action = (Function0) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).intValue();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Boolean first, then the action callback, in the same order as case 0.
                    ToolUseComposablesKt.ToolUseToggle(this.busy, action, composerOrNull, MIN_VALUE);
                    break;
                }
            case 5:
                {
                    VoiceHeaderScope voiceHeaderScope = (VoiceHeaderScope) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).intValue();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    RealtimeVoiceScreenKt.HeaderStatus(voiceHeaderScope, this.busy, composerOrNull, MIN_VALUE);
                    break;
                }
            // Reached for dispatch 6 and every other unmatched value; t must then be a Function1.
            default:
                {
                    Function1 callback = (Function1) this.t;
                    Composer composerOrNull = (Composer) p0;
                    ((Integer) p1).intValue();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    PendingInteractionKt.PendingInteraction(this.busy, callback, composerOrNull, MIN_VALUE);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
