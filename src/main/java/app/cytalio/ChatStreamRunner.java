/*
 * Restarts one of two composables that both take a label, two booleans and an action. Kind 0 calls
 * UpdateDialogs.showUpdateBanner, and any other kind calls ByteImageComposable.renderActionRow.
 */
package app.cytalio;

import app.chat.ByteImageComposable;
import app.update.UpdateDialogs;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatStreamRunner implements kotlin.jvm.functions.Function2 {
    /**
     * Taken from the last constructor argument; invoke checks only whether it is zero.
     */
    public final int $primaryField;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean visible;
    public final String label;
    public final boolean enabled;

    public ChatStreamRunner(String str, boolean z, boolean z2, kotlin.jvm.functions.Function0 action, int i, int i2) {
        this.$primaryField = i2;
        this.label = str;
        this.visible = z;
        this.enabled = z2;
        this.onClick = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // Both branches pass the same four captured values in the same order and force
            // recomposition with flag 1.
            ByteImageComposable.renderActionRow(this.label, this.visible, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        } else {
            androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            UpdateDialogs.showUpdateBanner(this.label, this.visible, this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
        }
        return kotlin.Unit.INSTANCE;
    }
}
