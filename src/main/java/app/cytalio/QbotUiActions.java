/*
 * Many small no-argument UI callbacks share this class: the selector picks one of 30 branches,
 * each acting on the single MutableState it holds. A branch may set the state to true, false or
 * null, toggle it, increment it or read it. Others complete a Deferred kept in the state or run a
 * Function0 kept in it, and a few also write an info log line. Each selector expects a specific
 * type in the state, and a wrong type fails with ClassCastException.
 */
package app.cytalio;

import app.chat.ComposerImeLogFrame;
import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import androidx.compose.runtime.MutableState;

public final class QbotUiActions implements Function0<Object> {
    /**
     * Values 0 to 28 have their own branch; any other value, negatives included, falls to the
     * default branch, which runs the stored Function0.
     */
    public final int selector;
    public final MutableState state;

    public QbotUiActions(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                // Returns the stored number as a boxed int, so the state may hold any Number; a
                // Long above Integer.MAX_VALUE is narrowed by intValue.
                return ((Number) this.state.getValue()).intValue();
            case 2:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 3:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.TRUE);
                AppLogger logger = AppLogger.instance;
                logger.infoState("qbot_conversation event=more_menu_opened");
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                // Clears the state to null rather than false before logging the dismissal.
                this.state.setValue(null);
                AppLogger logger2 = AppLogger.instance;
                logger2.infoState("qbot_notification_hint event=dismiss");
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.TRUE);
                AppLogger logger3 = AppLogger.instance;
                logger3.infoState("qbot_schedule event=more_opened");
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 15:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 16:
                // A null state is skipped. A non-null one must be a CompletableDeferred, and if it
                // is already completed the earlier completion stays. This branch returns false,
                // not Unit.
                Deferred q = (Deferred) this.state.getValue();
                if (q != null) {
                    ((CompletableDeferred) q).complete(Unit.INSTANCE);
                }
                return false;
            case 17:
                // Returns the negation of the stored function's Boolean result, so true gives
                // false.
                return !((Boolean) ((Function0) this.state.getValue()).invoke()).booleanValue();
            case 18:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                // Increments in place, so 4 becomes 5, and Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE.
                this.state.setValue(Integer.valueOf(((Number) this.state.getValue()).intValue() + 1));
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 22:
                // Flips the stored Boolean; a null state throws NullPointerException on unboxing.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 26:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            case 27:
                // Returns the stored function's result cast to ComposerImeLogFrame; a null result
                // passes the cast.
                return (ComposerImeLogFrame) ((Function0) this.state.getValue()).invoke();
            case 28:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
            default:
                ((Function0) this.state.getValue()).invoke();
                return Unit.INSTANCE;
        }
    }
}
