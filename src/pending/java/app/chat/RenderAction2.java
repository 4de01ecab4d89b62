package app.chat;

import app.settings.SettingsScreenKt;
import O0.p_2;
import O0.b_2;
import W0.d_2;
import Vb.r_2;
import jc.n_2;

/**
 * Composable content lambda picking one of three renderers by kind; ignoredFlag is unused.
 */
public final class RenderAction2 implements n_2 {
    public final int kind;
    public final String key;
    public final d_2 renderer;

    public RenderAction2(String key, d_2 renderer, int ignoredFlag, int kind) {
        this.kind = kind;
        this.key = key;
        this.renderer = renderer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.kind;
        p_2 composer = (p_2) obj;
        switch (i2) {
            // Kinds 0 and 1 render the same copyable text.
            case 0:
                ChatHelpers.copyableText(this.key, this.renderer, composer, b_2.K(49));
                return r_2.a;
            case 1:
                ChatHelpers.copyableText(this.key, this.renderer, composer, b_2.K(49));
                return r_2.a;
            case 2:
                ChatHelpers.LabeledRow(this.key, this.renderer, composer, b_2.K(49));
                return r_2.a;
            default:
                // Any other kind renders a settings section with different change flags.
                SettingsScreenKt.settingsSection(this.key, this.renderer, composer, b_2.K(55));
                return r_2.a;
        }
    }
}
