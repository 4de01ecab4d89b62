/*
 * Restart callback that shows one VM history item through
 * ConversationComponents.showContentOrError. All three classId branches make the same call. None
 * of them uses a captured changed mask; each derives its flags from the constant 1.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import app.model.VmHistoryItem;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeSlotLambda implements Function2 {
    /**
     * Chosen by the constructor's third argument; 0, 1 and any other value lead to the same call.
     */
    public final int classId;
    public final VmHistoryItem item;

    public ComposeSlotLambda(VmHistoryItem vmHistoryItem, int i, int i2) {
        this.classId = i2;
        this.item = vmHistoryItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int $changed;
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationComponents.showContentOrError(this.item, composer, $changed);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationComponents.showContentOrError(this.item, composer2, $changed);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationComponents.showContentOrError(this.item, composer3, $changed);
                break;
        }
        return Unit.INSTANCE;
    }
}
