/*
 * Coroutine body that checks a restore request: when the visible flag is set, the effect is
 * enabled and the lifecycle is RESUMED, it clears the flag. Then, if restoreOnResume is set and
 * the root window reports the keyboard hidden, it logs the request and calls onRestore. invoke
 * builds a fresh copy through create and runs invokeSuspend straight through, since nothing here
 * suspends. Because the flag is cleared before the keyboard check, each true value leads to at
 * most one restore attempt.
 */
package app.chat;

import android.view.View;
import androidx.lifecycle.Lifecycle;
import java.util.WeakHashMap;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.core.view.WindowInsetsCompat;

public final class ImeRestoreEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final boolean restoreOnResume;
    public final View view;
    public final Function0 onRestore;
    public final MutableState visibleState;
    public final MutableState lifecycleState;

    public ImeRestoreEffect(boolean enabled, boolean restoreOnResume, View view, Function0 onRestore, MutableState visibleState, MutableState lifecycleState, Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
        this.restoreOnResume = restoreOnResume;
        this.view = view;
        this.onRestore = onRestore;
        this.visibleState = visibleState;
        this.lifecycleState = lifecycleState;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope scope = (CoroutineScope) o;
        // create copies every captured field into a new instance bound to the given continuation;
        // the scope argument itself is not kept.
        ImeRestoreEffect effect = (ImeRestoreEffect) create(scope, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        MutableState visibleState = this.visibleState;
        MutableState lifecycleState = this.lifecycleState;
        return new ImeRestoreEffect(enabled, restoreOnResume, view, onRestore, visibleState, lifecycleState, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        float cardPadding = ComposerScreenKt.CardPadding;
        MutableState visibleState = this.visibleState;
        boolean booleanValue = (Boolean) visibleState.getValue();
        Unit unit = Unit.INSTANCE;
        // If any of the three conditions is false, the flag is left as it is, so a later run with
        // the lifecycle resumed can still act on it.
        if (booleanValue && enabled && (Lifecycle.State) lifecycleState.getValue() == Lifecycle.State.RESUMED) {
            // The flag is cleared even when restoreOnResume is false or the keyboard is showing,
            // so the request is used up without a restore.
            visibleState.setValue(Boolean.FALSE);
            if (restoreOnResume) {
                // A null result, as for a view not attached to a window, skips the restore but
                // leaves the flag cleared.
                WindowInsetsCompat windowInfo = androidx.core.view.ViewCompat.getRootWindowInsets(view);
                // 8 is the IME insets type: restore only while the keyboard is hidden
                if (windowInfo != null && !windowInfo.isVisible(8)) {
                    AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "automation_draft_ime_restore requested=true", null);
                    onRestore.invoke();
                }
            }
        }
        return unit;
    }
}
