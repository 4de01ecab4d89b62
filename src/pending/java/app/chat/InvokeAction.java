package app.chat;

/**
 * The constructor used fixes the variant: the first gives 0 and renders the voice button, the
 * second gives 1 and renders the preview sheet.
 */
public final class InvokeAction implements jc.n_2 {

    public final int variant;

    public final String primaryText;

    public final String secondaryText;

    public final jc.a_2 onClick;

    public final boolean enabled;

    public final String detailText;

    public InvokeAction(String primaryText, String secondaryText, String detailText, boolean enabled, jc.a_2 onClick, int flags) {
        // The flags parameter is never stored or read.
        this.variant = 0;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.detailText = detailText;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                O0.p_2 composer = (O0.p_2) composerArg;
                ((Integer) changedArg).getClass();
                // K(1) forces this call to recompose instead of reusing the last result.
                ComposeRenderers.renderVoiceButton(O0.b_2.K(1), composer, this.primaryText, this.secondaryText, this.detailText, this.onClick, this.enabled);
                return Vb.r_2.a;
            default:
                O0.p_2 composer2 = (O0.p_2) composerArg;
                ((Integer) changedArg).getClass();
                DiagramPreviewKt.renderPreviewSheet(O0.b_2.K(1), composer2, this.primaryText, this.secondaryText, this.detailText, this.onClick, this.enabled);
                return Vb.r_2.a;
        }
    }

    /**
     * Parameter order differs from the first constructor, which is how the two variants are told
     * apart.
     */
    public InvokeAction(String primaryText, String secondaryText, jc.a_2 onClick, boolean enabled, String detailText, int flags) {
        this.variant = 1;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.onClick = onClick;
        this.enabled = enabled;
        this.detailText = detailText;
    }
}
