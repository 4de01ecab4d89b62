package app.cytalio;

import app.chat.ByteImageComposable;
import app.update.UpdateDialogs;

/**
 * Selector 0 renders the update banner. Any other value renders the byte-image action row, with
 * the same four arguments.
 */
public final class ChatStreamRunner implements jc.Function2 {
    public final int $primaryField;
    public final jc.Function0 onClick;
    public final boolean visible;
    public final String label;
    public final boolean enabled;

    /**
     * The int before i2 is ignored.
     */
    public ChatStreamRunner(String str, boolean z, boolean z2, jc.Function0 action, int i, int i2) {
        this.$primaryField = i2;
        this.label = str;
        this.visible = z;
        this.enabled = z2;
        this.onClick = action;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            O0.Composer composer = (O0.Composer) obj;
            ((Integer) obj2).intValue();
            ByteImageComposable.renderActionRow(this.label, this.visible, this.enabled, this.onClick, composer, O0.b_2.K(1));
        } else {
            O0.Composer composer2 = (O0.Composer) obj;
            ((Integer) obj2).intValue();
            UpdateDialogs.showUpdateBanner(this.label, this.visible, this.enabled, this.onClick, composer2, O0.b_2.K(1));
        }
        return Vb.Unit.INSTANCE;
    }
}
