/*
 * Restart lambda for three text composables chosen by kind: 0 calls NoteText, 1 calls
 * showWarningText, and any other value calls SettingsNoteText. Each branch passes the adjusted
 * first mask, the second mask, the composer, the captured modifier and the text, in that order.
 */
package app.auth2;

import app.chat.ChatMessageUtilsKt;
import app.settings.SettingsNoteKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class RouteDispatchAction implements Function2<Object, Object, Object> {
    public final int kind;
    public final Modifier composable;
    public final String text;
    public final int $$changed;
    public final int $$changed1;

    /**
     * Always kind 0; here the two masks come first, while in the five-argument constructor they
     * come after text and modifier and the last int is the kind.
     */
    public RouteDispatchAction(int changed, int changed1, Modifier composable, String str) {
        this.kind = 0;
        this.composable = composable;
        this.text = str;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    public RouteDispatchAction(String str, Modifier composable, int i, int i2, int i3) {
        this.kind = i3;
        this.text = str;
        this.composable = composable;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The boxed Integer in the second argument is null-checked through getClass() and
                // otherwise ignored.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // OR-ing 1 sets the lowest bit of the first mask before updateChangedFlags: 4
                // becomes 5, and 5 stays 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The second mask is passed through unchanged.
                int i = this.$$changed1;
                NoteTextKt.NoteText(updateChangedFlags, i, composer, this.composable, this.text);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int i2 = this.$$changed1;
                ChatMessageUtilsKt.showWarningText(updateChangedFlags2, i2, composer2, this.composable, this.text);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int i3 = this.$$changed1;
                SettingsNoteKt.SettingsNoteText(updateChangedFlags3, i3, composer3, this.composable, this.text);
                return Unit.INSTANCE;
        }
    }
}
