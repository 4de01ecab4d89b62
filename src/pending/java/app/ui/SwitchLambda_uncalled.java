// Variant 12 of the SwitchLambda restart bag (app/ui/SwitchLambda.java): the restart of ChatMessageUtilsKt's
// renderSourceLink, whose only constructor call (SwitchLambda(glyph, tag, onClick, changed, 12)) is in that renderer,
// which no file calls (it stands in app/chat/ChatMessageUtilsKt.uncalled.kt). The case is moved here line for line,
// out of the build (listed in repeats.txt).
package app.ui;

import app.chat.ChatMessageUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SwitchLambda {
    public final Object invoke(Object obj, Object obj2) {
        Object changedInstance;
        switch (this.variant) {
            case 12:
                Composer composer13 = (Composer) obj;
                ((Number) obj2).intValue();
                ChatMessageUtilsKt.renderSourceLink((Style) this.z, (String) this.x, (Function0) this.y, composer13, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
        }
        return changedInstance;
    }
}
