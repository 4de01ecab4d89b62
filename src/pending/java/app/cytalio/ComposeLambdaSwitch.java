package app.cytalio;

import app.chat.ChatMessageUtilsKt;
import app.ui.qbot.QbotUiKt;

/**
 * One lambda class serves two composables, picked by kind: 0 renders TextActionButton and any
 * other value renders showClickableLabel.
 */
public final class ComposeLambdaSwitch implements jc.n_2 {
    public final int kind;
    public final String tag;
    public final a1.r_2 modifier;
    public final jc.a_2 block;
    public final int flags;

    public ComposeLambdaSwitch(int flags, int kind, a1.r_2 modifier, String tag, jc.a_2 block) {
        this.kind = kind;
        this.tag = tag;
        this.modifier = modifier;
        this.block = block;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        int i = this.kind;
        O0.p_2 composer = (O0.p_2) value;
        ((Integer) changed).getClass();
        switch (i) {
            case 0:
                // OR-ing 1 into flags sets the lowest bit before the value is handed on as the
                // changed mask.
                QbotUiKt.TextActionButton(O0.b_2.K(this.flags | 1), composer, this.modifier, this.tag, this.block);
                break;
            default:
                ChatMessageUtilsKt.showClickableLabel(O0.b_2.K(this.flags | 1), composer, this.modifier, this.tag, this.block);
                break;
        }
        return Vb.r_2.a;
    }
}
