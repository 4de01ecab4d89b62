/*
 * Compose restart callback for AskUserComposables.TextAnswerField. It stores the eleven call
 * arguments plus the two flag ints, and replays them unchanged whenever the runtime asks for a
 * recomposition of that field.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextAnswerFieldLambda implements Function2<Object, Object, Object> {
    public final String $key;
    public final String $title;
    public final Function1 $onChange;
    public final boolean $enabled;
    public final String $watermark;
    public final boolean $checked;
    public final boolean $visible;
    public final Function0 $onLongClick;
    public final InputIcon $icon;
    public final Function1 $onValueChange;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    /**
     * Parameter names do not match the fields: onClick is stored as $onValueChange and
     * longPressAction as $modifier. Go by position when changing this.
     */
    public TextAnswerFieldLambda(String str, String str2, Function1 function1, boolean z, String str3, boolean z2, boolean z3, Function0 function0, InputIcon icon, Function1 onClick, Modifier longPressAction, int i, int i2) {
        this.$key = str;
        this.$title = str2;
        this.$onChange = function1;
        this.$enabled = z;
        this.$watermark = str3;
        this.$checked = z2;
        this.$visible = z3;
        this.$onLongClick = function0;
        this.$icon = icon;
        this.$onValueChange = onClick;
        this.$modifier = longPressAction;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Arguments are passed in constructor order. The runtime's int is ignored, and 1 is or-ed
        // into $$changed so the replay is forced.
        AskUserComposables.TextAnswerField(this.$key, this.$title, this.$onChange, this.$enabled, this.$watermark, this.$checked, this.$visible, this.$onLongClick, this.$icon, this.$onValueChange, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
