package app.chat;

/**
 * Renders one HTML table cell; kind 0 draws the markdown text and any other kind wraps that in a
 * text style, bold for header cells.
 */
public final class ConversationRepository2 implements jc.n_2 {
    public final int kind;
    public final HtmlTableCell cell;

    public ConversationRepository2(HtmlTableCell cell, int kind) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override // jc.n_2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                // Skips the content only when the composer reports nothing changed and is
                // skipping; otherwise it recomposes.
                if ((changed & 3) != 2 || !composer.E()) {
                    MarkdownUtils.MarkdownText(this.cell.markdown, null, false, false, null, composer, 0, 30);
                } else {
                    composer.Y();
                }
                return Vb.r_2.a;
            default:
                if ((changed & 3) != 2 || !composer.E()) {
                    HtmlTableCell htmlTableCell = this.cell;
                    // The inner lambda is the kind 0 variant of this class, so the style is
                    // applied around the same markdown rendering.
                    K0.V0_2.a(new K1.S_2(0L, 0L, htmlTableCell.header ? O1.t_2.g : null, 0L, null, 0, 0, 0L, null, null, 16777211), W0.e_2.e(844083387, composer, new ConversationRepository2(htmlTableCell, 0)), composer, 48);
                } else {
                    composer.Y();
                }
                return Vb.r_2.a;
        }
    }
}
