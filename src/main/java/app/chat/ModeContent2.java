package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Title content that mode sends to one of three screens.
 */
public final class ModeContent2 implements Function2 {
    public final String $title;
    public final int changedBits;
    public final int mode;
    public final boolean $isError;

    public ModeContent2(int i, int i2, String str, boolean z) {
        // This constructor fixes mode at 1 and drops its first argument.
        this.mode = 1;
        this.$title = str;
        this.$isError = z;
        this.changedBits = i2;
    }

    public ModeContent2(String str, boolean z, int i, int i2, byte b) {
        this.mode = i2;
        this.$title = str;
        this.$isError = z;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                ScreenActions.TitleText(RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), composer, this.$title, this.$isError);
                break;
            case 1:
                // Unlike the other cases, changed flags go in raw, and K(1) is the separate
                // argument.
                MermaidDiagramUi.renderCaption(this.$title, this.$isError, composer, RecomposeScopeImplKt.updateChangedFlags(1), this.changedBits);
                break;
            default:
                DeviceScreens.ShowArtifactList(RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), composer, this.$title, this.$isError);
                break;
        }
        return Unit.INSTANCE;
    }
}
