/*
 * Function of a Composer and an Integer that redraws one of three list views with the captured
 * items. Variant 0 calls AskUserComposables.ThemedContainer, variant 1 calls
 * ConversationTimelineKt.renderTags, and any other value calls SystemNoticesKt.SystemNotices.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import notices.SystemNoticesKt;

public final class ListPatchAction implements Function2 {
    public final List items;
    public final int variant;

    /**
     * The arguments arrive in the order flags, variant, list; flags is not stored, so every branch
     * passes the constant updateChangedFlags(1) as its changed value.
     */
    public ListPatchAction(int flags, int variant, List list) {
        this.variant = variant;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(this.variant) {
            case 0: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AskUserComposables.ThemedContainer(items, (Composer)composer, changed);
                break;
            }
            case 1: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationTimelineKt.renderTags(items, composer, changed);
                break;
            }
            default: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SystemNoticesKt.SystemNotices(items, composer, changed);
            }
        }

        return Unit.INSTANCE;
    }
}
