/*
 * Runs as a DataStore preferences edit block that sets the captured key to true in the
 * MutablePreferences it receives. The block never suspends, so invoke returns Unit right after the
 * write.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

public final class UpdateFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The MutablePreferences for this edit, attached in create; invokeSuspend casts it back before
     * writing.
     */
    public Object preferences;

    public final androidx.datastore.preferences.core.Preferences.Key key;

    public UpdateFlagCoroutine(androidx.datastore.preferences.core.Preferences.Key key, Continuation continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        UpdateFlagCoroutine updateFlagCoroutine = (UpdateFlagCoroutine) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updateFlagCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // Each edit gets its own instance, so the receiver is bound per run and the original
        // instance's preferences field is never set.
        UpdateFlagCoroutine updateFlagCoroutine = new UpdateFlagCoroutine(this.key, continuation);
        updateFlagCoroutine.preferences = receiver;
        return updateFlagCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows right away if resumed with a failure, before the preferences are touched.
        ResultKt.throwOnFailure(result);
        // Stores true under the key.
        (((MutablePreferences) this.preferences)).set(this.key, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
