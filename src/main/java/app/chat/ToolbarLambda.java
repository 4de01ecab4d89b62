/*
 * Restartable composable body that redraws the chat buttons. Each invoke passes the captured
 * state, actions, style, automation and onClick callback to ChatButtons.Content with the given
 * Composer. Both values of kind make the same call.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ToolbarLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * These five values are passed to Content in field order, ahead of the Composer.
     */
    public final SessionComposerState controller;
    public final SessionComposerActions state;
    public final ComposerStyle config;
    public final ComposerAutomation toolbar;
    public final Function3 onClick;
    /**
     * Changed word captured at construction; invoke sets bit 0 and passes it through
     * updateChangedFlags.
     */
    public final int flags;

    public ToolbarLambda(SessionComposerState controller, SessionComposerActions state, ComposerStyle config,
            ComposerAutomation toolbar, Function3 onClick, int flags, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.state = state;
        this.config = config;
        this.toolbar = toolbar;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changedInt) {
        switch (kind) {
            case 0:
                ((Integer) changedInt).getClass();
                // The Integer argument is only type-checked; its value is ignored.
                int b0 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ChatButtons.Content(controller, state, config, toolbar, onClick, (Composer) composer, b0);
                break;
            default:
                ((Integer) changedInt).getClass();
                int b1 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ChatButtons.Content(controller, state, config, toolbar, onClick, (Composer) composer, b1);
                break;
        }
        return Unit.INSTANCE;
    }
}
