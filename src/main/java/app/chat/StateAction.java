/*
 * One Function0 class that serves many small actions over a single Compose state cell, with kind
 * picking the action. Some kinds invoke a Function0 stored in the cell, some return the cell's
 * value, and the rest write a fixed value such as null, TRUE, FALSE or ViewMode.Hidden. Write and
 * invoke kinds return Unit and read kinds return the value. Callers must pick a kind whose cast
 * matches what the cell holds. Any kind outside 0 to 28 writes FALSE.
 */
package app.chat;

import app.ui.ValueBoxes;
import app.ui3.ChatScreenUtils;
import app.chat.ui.SelectionActions;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

public final class StateAction implements Function0<Object> {
    public final int kind;
    public final MutableState state;

    public StateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        String str;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (i) {
            // Kinds 0, 9, 27 and 28 all call the Function0 held in the cell; a null or
            // non-function value there throws.
            case 0:
                ((Function0) mutableState.getValue()).invoke();
                break;
            case 1: {
                Regex pattern = MarkdownUtils.pattern;
                // Returns the cell's content cast to String, which is null when the cell holds
                // null.
                return (String) mutableState.getValue();
            }
            case 2: {
                Regex pattern = MarkdownUtils.pattern;
                PreparedStreamingMarkdown preparedStreamingMarkdown = (PreparedStreamingMarkdown) mutableState.getValue();
                // Returns the markdown's source text, or an empty string when either the cell or
                // its source is null.
                if (preparedStreamingMarkdown == null || (str = preparedStreamingMarkdown.getSource()) == null) {
                    return "";
                }
                return str;
            }
            case 3:
                mutableState.setValue(null);
                break;
            case 4:
                mutableState.setValue(null);
                break;
            case 5:
                // Kind 5 is the only write that goes through ChatScreenUtils.setFlag instead of
                // setValue.
                ChatScreenUtils.setFlag(mutableState, true);
                break;
            case 6:
                mutableState.setValue(null);
                break;
            case 7:
                // Kinds 7 and 8 each log an INFO event first, then set the cell to TRUE or FALSE
                // respectively.
                AppLogger.INSTANCE.log(LogLevel.INFO, "Lumen.State", "remote_device_manual_guide_open", null);
                mutableState.setValue(Boolean.TRUE);
                break;
            case 8:
                AppLogger.INSTANCE.log(LogLevel.INFO, "Lumen.State", "remote_device_manual_guide_dismiss", null);
                mutableState.setValue(Boolean.FALSE);
                break;
            case 9:
                ((Function0) mutableState.getValue()).invoke();
                break;
            case 10:
                // Returns the negation without writing it back; a null cell throws on unboxing.
                return Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue());
            case 11:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 12:
                return (SelectionActions) mutableState.getValue();
            case 13:
                // Kind 13 differs from kind 12 only in returning the copyLabel of the stored
                // SelectionActions instead of the object itself.
                return ((SelectionActions) mutableState.getValue()).copyLabel;
            case 14:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 16:
                // Read and write are separate steps, so a cell holding 4 becomes 5; a null or
                // non-Number cell throws.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                break;
            case 17:
                // Returns the Dp's value re-boxed through ValueBoxes.dp rather than the stored Dp
                // object.
                return ValueBoxes.dp((((Dp) mutableState.getValue())).getValue());
            case 18:
                mutableState.setValue(null);
                break;
            case 19:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 22:
                mutableState.setValue(ViewMode.Hidden);
                break;
            case 23:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 24:
                return (AskUserInputGuardState) mutableState.getValue();
            case 25:
                // Unboxes and reboxes the cell's Boolean, so a null cell throws here as well.
                return Boolean.valueOf(((Boolean) mutableState.getValue()).booleanValue());
            case 26:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 27:
                ((Function0) mutableState.getValue()).invoke();
                break;
            case 28:
                ((Function0) mutableState.getValue()).invoke();
                break;
            default:
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return unit;
    }
}
