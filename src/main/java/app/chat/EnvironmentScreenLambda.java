/*
 * A composable callback that renders one remote environment and picks the screen by $r8$classId.
 * Id 0 draws EnvironmentSizeLabel, and every other id draws EnvironmentPanel.
 */
package app.chat;

import app.model.RemoteEnvironment;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class EnvironmentScreenLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final RemoteEnvironment remoteEnvironment;

    /**
     * The middle int argument is not stored; only the environment and the id are kept.
     */
    public EnvironmentScreenLambda(RemoteEnvironment remoteEnvironment, int i, int i2) {
        this.$r8$classId = i2;
        this.remoteEnvironment = remoteEnvironment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        RemoteEnvironment remoteEnvironment = this.remoteEnvironment;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                EnvironmentScreensKt.EnvironmentSizeLabel(remoteEnvironment, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                EnvironmentScreensKt.EnvironmentPanel(remoteEnvironment, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                EnvironmentScreensKt.EnvironmentPanel(remoteEnvironment, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
