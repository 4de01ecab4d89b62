/*
 * Holds the captured arguments of one of three composable calls and replays that call when invoked
 * with a Composer and an Integer. kind is fixed by the constructor used and picks the target: 0
 * renders an action button for a QbotItem, 1 shows the update dialog, and 2 renders a byte image.
 * The five Object slots and the flag are shared between kinds, so each branch casts them back to
 * the types its own constructor stored. Every branch passes count and flags on, with count's
 * lowest bit set by the OR with 1 before updateChangedFlags.
 */
package app.cytalio;

import app.chat.ByteImageComposable;
import kotlin.collections.IndexedValue;
import app.update.UpdateDialogs;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DispatchLambdaB implements Function2 {
    public final int kind;
    public final boolean flag;
    public final int flags;
    public final Object first;
    public final Object fifth;
    public final Object fourth;
    public final int count;
    public final Object second;
    public final Object third;

    /**
     * Kind 0 fills the slots first to fifth with the item, callbacks, draft, panel state and
     * modifier, in that order.
     */
    public DispatchLambdaB(
            QbotItem item,
            IndexedValue callbacks,
            QbotCardDraft draft,
            QbotPanelState states,
            boolean flag,
            Modifier modifier,
            int count,
            int flags) {
        this.kind = 0;
        this.first = item;
        this.second = callbacks;
        this.third = draft;
        this.fourth = states;
        this.flag = flag;
        this.fifth = modifier;
        this.count = count;
        this.flags = flags;
    }

    /**
     * Kind 1 takes only String text arguments, with the Function1 in second.
     */
    public DispatchLambdaB(String first, Function1 second, boolean flag, String third, String fourth, String fifth, int count, int flags) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.count = count;
        this.flags = flags;
    }

    /**
     * Kind 2 puts the Modifier into fifth and the Function3 into fourth. invoke reads them back in
     * that crossed order, so the target receives (first, second, third, modifier, flag, function).
     */
    public DispatchLambdaB(String first, String second, String third, Modifier fifth, boolean flag, Function3 fourth, int count, int flags) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.flag = flag;
        this.fourth = fourth;
        this.count = count;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        // Any kind other than 1 or 2, kind 0 included, falls to the default branch.
        switch (this.kind) {
            case 1:
                String first = (String) this.first;
                Function1 second = (Function1) this.second;
                boolean flag = this.flag;
                String third = (String) this.third;
                String fourth = (String) this.fourth;
                String fifth = (String) this.fifth;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // The Integer argument is only type-checked by getClass and its value is ignored;
                // a null or non-Integer second argument throws before the dialog is shown.
                UpdateDialogs.showUpdateDialog(first, second, flag, third, fourth, fifth, composer, RecomposeScopeImplKt.updateChangedFlags(this.count | 1), this.flags);
                break;
            case 2:
                String first2 = (String) this.first;
                String second2 = (String) this.second;
                boolean flag2 = this.flag;
                String third2 = (String) this.third;
                Modifier fifth2 = (Modifier) this.fifth;
                Function3 fourth2 = (Function3) this.fourth;
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).getClass();
                ByteImageComposable.renderByteImage(first2, second2, third2, fifth2, flag2, fourth2, composer2, RecomposeScopeImplKt.updateChangedFlags(this.count | 1), this.flags);
                break;
            default:
                QbotItem item = (QbotItem) this.first;
                IndexedValue callbacks = (IndexedValue) this.second;
                QbotCardDraft draft = (QbotCardDraft) this.third;
                QbotPanelState states = (QbotPanelState) this.fourth;
                boolean flag3 = this.flag;
                Modifier modifier = (Modifier) this.fifth;
                Composer composer3 = (Composer) arg1;
                ((Integer) arg2).getClass();
                QbotItemRenderer.renderActionButton(item, callbacks, draft, states, flag3, modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(this.count | 1), this.flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
