package app.chat;

import android.view.View;
import androidx.lifecycle.Lifecycle;
import java.util.WeakHashMap;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;

/**
 * Effect that may restore the keyboard once the sheet has been seen while resumed.
 */
public final class ImeRestoreEffect extends bc.i_2 implements jc.n_2 {
    public final boolean enabled;
    public final boolean restoreOnResume;
    public final View view;
    public final jc.a_2 onRestore;
    public final O0.a0_2 visibleState;
    public final O0.a0_2 lifecycleState;

    public ImeRestoreEffect(boolean enabled, boolean restoreOnResume, View view, jc.a_2 onRestore, O0.a0_2 visibleState, O0.a0_2 lifecycleState, Zb.d_2 completion) {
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
        Bd.B_2 scope = (Bd.B_2) o;
        ImeRestoreEffect effect = (ImeRestoreEffect) k((Zb.d_2) o1, scope);
        Vb.r_2 unit = Vb.r_2.a;
        effect.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object o) {
        O0.a0_2 visibleState = this.visibleState;
        O0.a0_2 lifecycleState = this.lifecycleState;
        return new ImeRestoreEffect(enabled, restoreOnResume, view, onRestore, visibleState, lifecycleState, completion);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        float cardPadding = ComposerScreenKt.CardPadding;
        O0.a0_2 visibleState = this.visibleState;
        // A null visibility value would fail when it is unboxed.
        boolean booleanValue = (Boolean) visibleState.getValue();
        Vb.r_2 unit = Vb.r_2.a;
        // The visible flag is cleared only when enabled and resumed, so the effect runs at most
        // once per visible period.
        if (booleanValue && enabled && (Lifecycle.State) lifecycleState.getValue() == Lifecycle.State.RESUMED) {
            // Visibility is cleared even when restoreOnResume is false or the keyboard is already
            // shown.
            visibleState.setValue(Boolean.FALSE);
            if (restoreOnResume) {
                WeakHashMap viewCompatMap = p2.N_2.a;
                p2.u0_2 windowInfo = p2.H_2.a(view);
                // 8 is the IME insets type: restore only while the keyboard is hidden
                if (windowInfo != null && !windowInfo.a.q(8)) {
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "automation_draft_ime_restore requested=true", null);
                    onRestore.invoke();
                }
            }
        }
        return unit;
    }
}
