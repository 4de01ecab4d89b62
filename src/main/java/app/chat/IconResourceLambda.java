/*
 * Composable body that draws one of eight drawable resources, chosen from iconIndex, as an image
 * that fills all available space and has no content description. When the changed word and the
 * composer allow it, the body skips instead of drawing.
 */
package app.chat;

import androidx.compose.ui.res.PainterResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class IconResourceLambda implements Function2<Object, Object, Object> {
    public final int iconIndex;

    public IconResourceLambda(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    @Override
    public Object invoke(Object composerObject, Object changedInt) {
        Composer composer = (Composer) composerObject;
        // Skipping happens only when the low two bits of the changed word equal 2 and the composer
        // reports that skipping is allowed; in every other case the image is emitted.
        if ((((Number) changedInt).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Cycles through eight drawables by index
            int resId;
            // floorMod keeps the case in 0..7 for any int, including negatives. For example, 9
            // picks case 1, and -1 gives 7, which lands in default.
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
            androidx.compose.foundation.ImageKt.Image(PainterResources_androidKt.painterResource(resId, composer, 0), null,
                    androidx.compose.foundation.layout.SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, null, 0.0f, null, composer, 432,
                    120);
        }
        return Unit.INSTANCE;
    }
}
