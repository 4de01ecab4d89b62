/*
 * Composable callback that draws SettingsScreenKt.ProgressBar with the stored radius on the
 * ComposerImpl passed first. It always uses updateChangedFlags(1) as the flags and returns Unit.
 */
package app.settings;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RadiusLambda implements Function2 {

    public final float radius;

    public RadiusLambda(float radius, int n) {
        this.radius = radius;
    }

    @Override
    public Object invoke(Object t0, Object t1) {
        SettingsScreenKt.ProgressBar(this.radius, (ComposerImpl) t0, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
