/*
 * A coroutine body that pauses every playing stream of the captured SoundPool through autoPause,
 * unless the captured flag is true, in which case it does nothing. It runs straight through
 * without suspending.
 */
package app.cytalio;

import android.media.SoundPool;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Pauses all streams of the sound pool unless it is still active.
 */
public final class SoundPoolAutoPauseAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public SoundPoolAutoPauseAction(boolean active, SoundPool soundPool, Continuation c) {
        super(2, c);
        this.active = active;
        this.soundPool = soundPool;
    }

    public final boolean active;
    public final SoundPool soundPool;

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        // Each call works on a fresh copy built by create; the first argument only has to pass
        // this CoroutineScope cast.
        SoundPoolAutoPauseAction action = (SoundPoolAutoPauseAction) create(coroutineScope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and Unit is returned directly.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SoundPoolAutoPauseAction(active, soundPool, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any pause happens.
        ResultKt.throwOnFailure(result);

        if (!active) {
            soundPool.autoPause();
        }
        return Unit.INSTANCE;
    }
}
