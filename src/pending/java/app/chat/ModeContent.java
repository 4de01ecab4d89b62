package app.chat;

import app.model.ConversationArtifactContent;

/**
 * Renders one mode item; every kind value leads to the same call.
 */
public final class ModeContent implements jc.n_2 {
    public final int kind;
    public final ConversationArtifactContent host;
    public final boolean flag;
    public final W0.d_2 slot;
    public final h1.e_2 source;
    public final boolean toggle;
    public final int index;
    public final int count;

    public ModeContent(ConversationArtifactContent host, boolean flag, W0.d_2 slot, h1.e_2 source, boolean toggle, int index, int count, int kind) {
        this.kind = kind;
        this.host = host;
        this.flag = flag;
        this.slot = slot;
        this.source = source;
        this.toggle = toggle;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        O0.p_2 c = (O0.p_2) composer;
        ((Integer) changed).intValue();
        switch (this.kind) {
            case 0: {
                // Sets the low bit on index to form the change flags; count is passed separately
                // as the trailing argument.
                int y = O0.b_2.K(this.index | 1);
                ComposeRenderers.renderModeItem(
                        this.host,
                        this.flag,
                        this.slot,
                        this.source,
                        this.toggle,
                        c,
                        y,
                        this.count
                );
                break;
            }
            case 1: {
                int y = O0.b_2.K(this.index | 1);
                ComposeRenderers.renderModeItem(
                        this.host,
                        this.flag,
                        this.slot,
                        this.source,
                        this.toggle,
                        c,
                        y,
                        this.count
                );
                break;
            }
            default: {
                int y = O0.b_2.K(this.index | 1);
                ComposeRenderers.renderModeItem(
                        this.host,
                        this.flag,
                        this.slot,
                        this.source,
                        this.toggle,
                        c,
                        y,
                        this.count
                );
                break;
            }
        }
        return Vb.r_2.a;
    }
}
