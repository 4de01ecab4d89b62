package app.chat;

import java.util.List;

/**
 * Composable body that forwards its captured arguments to renderBlocks.
 */
public final class BlockRenderer2 implements jc.n_2 {

    public final List blocks;
    public final String text;
    public final boolean selectable;
    public final jc.k_2 onClick;
    public final jc.a_2 header;
    public final jc.a_2 footer;
    public final boolean compact;
    public final a1.r_2 theme;

    /**
     * The last constructor argument is ignored.
     */
    public BlockRenderer2(List blocks, String text, boolean selectable, jc.k_2 onClick, jc.a_2 header, jc.a_2 footer, boolean compact, a1.r_2 theme, int placeholder) {
        this.blocks = blocks;
        this.text = text;
        this.selectable = selectable;
        this.onClick = onClick;
        this.header = header;
        this.footer = footer;
        this.compact = compact;
        this.theme = theme;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        O0.p_2 currentComposer = (O0.p_2)composer;
        // Forces the lowest changed bit so renderBlocks does not treat this call as skippable.
        int changedFlags = O0.b_2.K(1);
        ComposeRenderers.renderBlocks(this.blocks, this.text, this.selectable, this.onClick, this.header, this.footer, this.compact, this.theme, currentComposer, changedFlags);
        return Vb.r_2.a;
    }
}
