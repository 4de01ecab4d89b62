package app.chat;

import app.model.ArtifactListItem;
import app.model.ConversationArtifactContent;
import app.model.MessageSource;

/**
 * Composable lambda that forwards every captured argument to ByteImageComposable.render.
 */
public final class ComposableRenderer implements jc.n_2 {
    public final int kind;
    public final ArtifactListItem model;
    public final ConversationArtifactContent style;
    public final ApprovalCallback state;
    public final MessageSource theme;
    public final jc.a_2 onAction;
    public final jc.k_2 onSelect;
    public final jc.n_2 content;
    public final int flags;

    public ComposableRenderer(ArtifactListItem compilerArtifactData, ConversationArtifactContent bridgeArtifact, ApprovalCallback approvalCallback, MessageSource bridgeTheme, jc.a_2 onAction, jc.k_2 onSelect, jc.n_2 content, int flags, int kind) {
        this.kind = kind;
        this.model = compilerArtifactData;
        this.style = bridgeArtifact;
        this.state = approvalCallback;
        this.theme = bridgeTheme;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case makes the same call, so kind does not change the output.
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                // OR-ing 1 into the captured flags sets the lowest bit before conversion. For
                // example, flags 6 become 7 and flags 7 stay 7.
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 1:
                O0.p_2 composer2 = (O0.p_2) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer2, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 2:
                O0.p_2 composer3 = (O0.p_2) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer3, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            case 3:
                O0.p_2 composer4 = (O0.p_2) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer4, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            default:
                O0.p_2 composer5 = (O0.p_2) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer5, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
        }
    }
}
