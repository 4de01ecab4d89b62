package app.chat;

import app.cytalio.ColumnLists;

/**
 * Draws one of eight icons chosen from iconIndex.
 */
public final class IconResourceLambda implements jc.n_2 {
    public final int iconIndex;

    public IconResourceLambda(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    @Override
    public Object invoke(Object composerObject, Object changedInt) {
        O0.p_2 composer = (O0.p_2) composerObject;
        // When the changed bits equal 2 and the composer can skip, drawing is skipped entirely.
        if ((((Number) changedInt).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            // Cycles through eight drawables by index
            int resId;
            // floorMod keeps negatives in range: -1 gives 7, 9 gives 1.
            switch (Math.floorMod(iconIndex, 8)) {
                case 0:
                    resId = 2131230912;
                    break;
                case 1:
                    resId = 2131230919;
                    break;
                case 2:
                    resId = 2131230913;
                    break;
                case 3:
                    resId = 2131230914;
                    break;
                case 4:
                    resId = 2131230915;
                    break;
                case 5:
                    resId = 2131230916;
                    break;
                case 6:
                    resId = 2131230917;
                    break;
                default:
                    resId = 2131230918;
                    break;
            }
            com.google.android.gms.internal.measurement.v1_2.j(ColumnLists.loadPainter(resId, 0, composer), null,
                    androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f), null, null, 0.0f, null, composer, 432,
                    120);
        }
        return Vb.r_2.a;
    }
}
