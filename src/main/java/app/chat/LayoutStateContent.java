package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Composable wrapper that renders the approval status text. Both modes make the same call.
 */
public final class LayoutStateContent implements Function2 {
    public final ApprovalStatus $approvalStatus;
    public final int changedBits;
    public final int mode;

    public LayoutStateContent(ApprovalStatus approvalStatus, int i, int i2) {
        this.mode = i2;
        this.$approvalStatus = approvalStatus;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // OR-ing 1 into the changed bits forces recomposition of the callee.
                ToolRowsKt.StatusText(this.$approvalStatus, Modifier.Companion, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), 0);
                break;
            default:
                ToolRowsKt.StatusText(this.$approvalStatus, Modifier.Companion, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
