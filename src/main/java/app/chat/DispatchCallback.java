/*
 * Composable lambda that renders one annotated string, either as a line of text (mode 0) or as a
 * bullet (any other mode). In both branches the callee gets flag 1, which forces it to run, and
 * the composer's changed value is ignored.
 */
package app.chat;

import androidx.compose.ui.text.AnnotatedString;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchCallback implements Function2 {
    public final AnnotatedString target;
    public final int mode;

    /**
     * The changed argument is dropped; only the mode and the text are kept.
     */
    public DispatchCallback(AnnotatedString target, int changed, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (this.mode) {
            case 0:
                int i = RecomposeScopeImplKt.updateChangedFlags(1);
                // Mode 0 goes to DeviceScreens.LineText; every other mode value falls through to
                // the bullet renderer.
                DeviceScreens.LineText(this.target, composer, i);
                break;
            default:
                int i2 = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactComposablesKt.showBullet(this.target, composer, i2);
                break;
        }
        return Unit.INSTANCE;
    }
}
