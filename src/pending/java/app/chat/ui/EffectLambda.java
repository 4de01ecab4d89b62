package app.chat.ui;

import app.support.AppUtils;

/**
 * Re-invokes bindListStateEffect with the captured source; both kinds make the same call.
 */
public final class EffectLambda implements jc.n_2 {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    public final n0.a1_2 source;
    public final int index;

    public EffectLambda(n0.a1_2 source, int index, int kind) {
        this.kind = kind;
        this.source = source;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) first;
        ((Integer) second).intValue();
        switch (kind) {
            case 0:
                // index serves as the changed flags here, with bit 0 forced on before K.
                int changedFlags = O0.b_2.K(index | 1);
                AppUtils.bindListStateEffect(source, composer, changedFlags);
                break;
            default:
                int changedFlags2 = O0.b_2.K(index | 1);
                AppUtils.bindListStateEffect(source, composer, changedFlags2);
                break;
        }
        return Vb.r_2.a;
    }
}
