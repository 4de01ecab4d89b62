/*
 * Records that an update was dismissed. When run over a MutablePreferences, it writes the
 * manager's current clock time and the dismissed version number under the manager's two dismissal
 * keys. The body never suspends, so invoke runs it straight through.
 */
package app.update;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

public final class UpdateStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final UpdateFatigueManager fatigueManager;
    public final int dismissedVersion;

    public UpdateStateCollector(UpdateFatigueManager fatigueManager, int dismissedVersion, Continuation completion) {
        super(2, completion);
        this.fatigueManager = fatigueManager;
        this.dismissedVersion = dismissedVersion;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        MutablePreferences settings = (MutablePreferences) p1;
        Continuation continuation = (Continuation) p2;
        // Each call gets a fresh instance, so the preferences of one run are not stored on an
        // instance shared with another run.
        UpdateStateCollector updateStateCollector = new UpdateStateCollector(this.fatigueManager, this.dismissedVersion, continuation);
        updateStateCollector.preferences = settings;
        updateStateCollector.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    // Stores the dismissal time and the dismissed version in the preferences
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the lambda was resumed with a failed result, before any key is written.
        ResultKt.throwOnFailure(result);
        MutablePreferences settings = (MutablePreferences) this.preferences;
        // The timestamp is whatever the manager's clock function returns at write time.
        settings.set(UpdateFatigueManager.DISMISS_TIMESTAMP_KEY, this.fatigueManager.clock.invoke());
        settings.set(UpdateFatigueManager.DISMISSED_VERSION_KEY, new Integer(this.dismissedVersion));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Used by the coroutine machinery to start a run; the given value becomes the preferences
        // to write.
        UpdateStateCollector updateStateCollector = new UpdateStateCollector(this.fatigueManager, this.dismissedVersion, completion);
        updateStateCollector.preferences = value;
        return updateStateCollector;
    }
}
