package app.chat;

import app.model.ArtifactPanelData;

/**
 * Composable lambda that renders an artifact panel for the captured data.
 */
public final class ToolbarActionHandler implements jc.n_2 {
    public final int kind;
    public final ArtifactPanelData owner;

    /**
     * The changed argument is ignored; invoke always passes 1.
     */
    public ToolbarActionHandler(ArtifactPanelData panelData, int changed, int kind) {
        this.kind = kind;
        this.owner = panelData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches render the same panel, so kind has no effect.
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ArtifactPanels.renderPanel(this.owner, composer, O0.b_2.K(1));
                return Vb.r_2.a;
            default:
                O0.p_2 composer2 = (O0.p_2) obj;
                ArtifactPanels.renderPanel(this.owner, composer2, O0.b_2.K(1));
                return Vb.r_2.a;
        }
    }
}
