/*
 * Recomposition callback that restarts DeviceScreens.toggleSettingRow with the captured title,
 * subtitle, two preserve flags, label, style flag and content callback.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TextBlockContent2 implements Function2 {
    public final String $title;
    public final String $subtitle;
    public final boolean $preserveBaseline;
    public final boolean $preserveIntrinsic;
    public final String $label;
    public final boolean $style;
    public final Function1 $content;

    /**
     * The trailing int argument is not stored.
     */
    public TextBlockContent2(String str, String str2, boolean z, boolean z2, String str3, boolean z3, Function1 content, int i) {
        this.$title = str;
        this.$subtitle = str2;
        this.$preserveBaseline = z;
        this.$preserveIntrinsic = z2;
        this.$label = str3;
        this.$style = z3;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags are the fixed value 24577 instead of a captured value, so every restart passes
        // the same flags to updateChangedFlags.
        int iK = RecomposeScopeImplKt.updateChangedFlags(24577);
        DeviceScreens.toggleSettingRow(this.$title, this.$subtitle, this.$preserveBaseline, this.$preserveIntrinsic, this.$label, this.$style, this.$content, composer, iK);
        return Unit.INSTANCE;
    }
}
