package app.ui;

import app.chat.ArtifactComposablesKt;
import app.chat.BackNavigationBar;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;

/**
 * Restart lambda shared by many composables: variant picks which call to replay, and x, y, z carry
 * its arguments with the meaning each case gives them.
 */
public final class SwitchLambda implements Function2<Object, Object, Object> {
    // Selects which composable call this lambda restarts.
    public final int variant;
    public final Object x;
    public final Object y;
    public final Object z;
    public final int w;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object changedInstance;
        switch (this.variant) {
            case 14:
                Composer composer15 = (Composer) obj;
                ((Number) obj2).intValue();
                BackNavigationBar.BackButton((Function0) this.y, (Modifier) this.x, (IconGlyph) this.z, composer15, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 16:
                Composer composer17 = (Composer) obj;
                ((Number) obj2).intValue();
                ArtifactComposablesKt.AvatarCard((ImageBitmap) this.z, (Function0) this.y, (Modifier) this.x, composer17, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            default:
                // No file constructs another kind: the restarts of the other composables stand apart, out of
                // the build, beside this file.
                throw new IllegalStateException("SwitchLambda: no kind " + this.variant);
        }
        return changedInstance;
    }

    /**
     * Stores obj in z and obj2 in x, the opposite of the boolean overload; the caller must pass
     * arguments in the order its variant's case expects.
     */
    public SwitchLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.z = obj;
        this.x = obj2;
        this.y = obj3;
        this.w = i;
    }

    /**
     * Callback in y, style in z, as case 14 reads them.
     */
    public SwitchLambda(Function0 actionCallback, Modifier modifier2, IconGlyph style, int i) {
        this.variant = 14;
        this.y = actionCallback;
        this.x = modifier2;
        this.z = style;
        this.w = i;
    }
}
