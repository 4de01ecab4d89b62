/*
 * Forwards a composable invocation with the stored state, content and style. Opcodes 0 and 1 go to
 * ChatUtilKt.SetupSection, and any other opcode goes to UpdateDialogs.showUpdateSheet.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.update.UpdateDialogs;
import input.ChatUtilKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatActionDispatcher implements Function2 {
    public final int opcode;
    public final QbotSetupState state;
    public final Function1 content;
    public final Modifier style;

    /**
     * flags is not stored, because every branch sends the fixed changed value 0x181 instead.
     */
    public ChatActionDispatcher(QbotSetupState state, Function1 content, Modifier style, int flags, int opcode) {
        this.opcode = opcode;
        this.state = state;
        this.content = content;
        this.style = style;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int opcode = this.opcode;
        // The second argument is cast to Integer only as a type check, and the incoming changed
        // value is not used.
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();

        switch (opcode) {
            case 0: {
                // 0x181 (385) passes through updateChangedFlags here, and the same constant is
                // used in the other three branches.
                ChatUtilKt.SetupSection(state, content, style, composer, RecomposeScopeImplKt.updateChangedFlags(0x181));
                break;
            }

            case 1:
                ChatUtilKt.SetupSection(state, content, style, composer, RecomposeScopeImplKt.updateChangedFlags(0x181));
                break;

            case 2:
                UpdateDialogs.showUpdateSheet(state, content, style, composer, RecomposeScopeImplKt.updateChangedFlags(0x181));
                break;

            default:
                UpdateDialogs.showUpdateSheet(state, content, style, composer, RecomposeScopeImplKt.updateChangedFlags(0x181));
                break;
        }

        return Unit.INSTANCE;
    }
}
