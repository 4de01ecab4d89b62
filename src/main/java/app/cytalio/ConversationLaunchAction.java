/*
 * Restart callback for the AvatarColumn composable. It keeps every argument of one AvatarColumn
 * call, and when invoked with a Composer and an Integer it calls ColumnLists.AvatarColumn again
 * with those same values. Both mode values take identical paths.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ConversationLaunchAction implements Function2<Object, Object, Object> {
    /**
     * Taken from the last constructor argument; no value changes behaviour, because both switch
     * branches match.
     */
    public final int mode;
    public final Function1 onChange;
    public final QbotAvatarContent avatar;
    public final boolean enabled;
    public final Function1 onAvatarClick;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final ComposableLambdaImpl content;
    public final int changedFlags;

    public final int id;
    public final int score;

    /**
     * The arguments arrive in a different order from the fields: i becomes id, i2 becomes score,
     * i4 becomes changedFlags and i5 becomes mode.
     */
    public ConversationLaunchAction(int i, int i2, boolean z, Function1 onChange, QbotAvatarContent qbotAvatarContent, Function1 onAvatarClick, Function1 onSelect, Modifier modifier, ComposableLambdaImpl content, int i4, int i5) {
        this.mode = i5;
        this.id = i;
        this.score = i2;
        this.enabled = z;
        this.onChange = onChange;
        this.avatar = qbotAvatarContent;
        this.onAvatarClick = onAvatarClick;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The flags are rebuilt on every call from the stored changedFlags with the lowest
                // bit set, so repeated invocations pass the same value; for changedFlags 6,
                // updateChangedFlags receives 7.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ColumnLists.AvatarColumn(this.id, this.score, this.enabled, this.onChange, this.avatar, this.onAvatarClick, this.onSelect, this.modifier, this.content, composer, flags);
                unit = Unit.INSTANCE;
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ColumnLists.AvatarColumn(this.id, this.score, this.enabled, this.onChange, this.avatar, this.onAvatarClick, this.onSelect, this.modifier, this.content, composer2, flags2);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
