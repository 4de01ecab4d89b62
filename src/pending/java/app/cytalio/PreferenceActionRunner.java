package app.cytalio;

import app.chat.WaveformView;
import app.core.AppUtils;

/**
 * Selector 0 is QbotCheckFrame with changed flags fixed at 49. Any other value is
 * WaveformView.render with flags 1.
 */
public final class PreferenceActionRunner implements jc.Function2 {
    public final int $primaryField;
    public final boolean checked;
    public final W0.d_2 content;

    /**
     * The third int is not stored.
     */
    public PreferenceActionRunner(boolean z, W0.d_2 contentSlot, int i, int i2) {
        this.$primaryField = i2;
        this.checked = z;
        this.content = contentSlot;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            O0.Composer composer = (O0.Composer) obj;
            ((Integer) obj2).intValue();
            WaveformView.render(this.checked, this.content, composer, O0.b_2.K(1));
        } else {
            O0.Composer composer2 = (O0.Composer) obj;
            ((Integer) obj2).intValue();
            AppUtils.QbotCheckFrame(this.checked, this.content, composer2, O0.b_2.K(49));
        }
        return Vb.Unit.INSTANCE;
    }
}
