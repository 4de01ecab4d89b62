package app.chat;

import K1.Label;
import Vb.Unit;
import jc.Function2;

/**
 * Composable callback whose mode picks the renderer: 0 draws line text, any other value draws a
 * bullet.
 */
public final class DispatchCallback implements Function2 {
    public final Label target;
    public final int mode;

    /**
     * The changed argument is accepted but never stored.
     */
    public DispatchCallback(Label target, int changed, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Number) changedArg).intValue();
        switch (this.mode) {
            case 0:
                int i = O0.b_2.K(1);
                DeviceScreens.LineText(this.target, composer, i);
                break;
            default:
                int i2 = O0.b_2.K(1);
                ArtifactComposablesKt.showBullet(this.target, composer, i2);
                break;
        }
        return Unit.INSTANCE;
    }
}
