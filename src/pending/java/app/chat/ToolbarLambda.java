package app.chat;

/**
 * Both kind branches render the same Content call.
 */
public final class ToolbarLambda implements jc.n_2 {
    public final int kind;
    public final SessionComposerState controller;
    public final SessionComposerActions state;
    public final ComposerStyle config;
    public final AutomationConfig toolbar;
    public final jc.o_2 onClick;
    public final int flags;

    public ToolbarLambda(SessionComposerState controller, SessionComposerActions state, ComposerStyle config,
            AutomationConfig toolbar, jc.o_2 onClick, int flags, int kind) {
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
                // Bit 0 is forced on in the flags passed to Content.
                int b0 = O0.b_2.K(flags | 1);
                ChatButtons.Content(controller, state, config, toolbar, onClick, (O0.p_2) composer, b0);
                break;
            default:
                ((Integer) changedInt).getClass();
                int b1 = O0.b_2.K(flags | 1);
                ChatButtons.Content(controller, state, config, toolbar, onClick, (O0.p_2) composer, b1);
                break;
        }
        return Vb.r_2.a;
    }
}
