/*
 * Composable callback that draws either a glyph button (kind 0) or a status card (kind 1) from the
 * same five display values. The constructor that is used sets kind, and the two constructors
 * differ only in parameter order. invoke passes the stored values in one shared order and takes
 * the Composer from its first argument.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.chat.ChatButtons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import app.ui.IconGlyph;

public final class DispatchTextTask implements Function2 {
    public final int kind;
    public final String name;
    public final String path;
    public final Function0 callback;
    public final IconGlyph model;
    public final boolean flag;
    public final int first;
    public final int second;

    public DispatchTextTask(IconGlyph iconGlyph, String str, String str2, boolean z10, Function0 actionCallback, int i10, int i11) {
        this.kind = 0;
        this.model = iconGlyph;
        this.name = str;
        this.path = str2;
        this.flag = z10;
        this.callback = actionCallback;
        this.first = i10;
        this.second = i11;
    }

    public DispatchTextTask(String str, String str2, Function0 actionCallback, IconGlyph iconGlyph, boolean z10, int i10, int i11) {
        this.kind = 1;
        this.name = str;
        this.path = str2;
        this.callback = actionCallback;
        this.model = iconGlyph;
        this.flag = z10;
        this.first = i10;
        this.second = i11;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first field is sent with its lowest bit forced on, so a stored 0 becomes 1 and a
        // stored 4 becomes 5. The second field is passed as it is.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                QbotScreenKt.showGlyphButton(this.name, this.path, this.callback, this.model, this.flag, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.first | 1), this.second);
                return unit;
            // Any kind other than 0 draws the status card. Only the second constructor produces
            // such a value.
            default:
                ChatButtons.INSTANCE.drawStatusCard(this.name, this.path, this.callback, this.model, this.flag, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.first | 1), this.second);
                return unit;
        }
    }
}
