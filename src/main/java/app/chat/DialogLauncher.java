/*
 * Function of a Composer and an Integer shared by two screens, chosen by which constructor built
 * it. The first constructor sets variant 0 and puts a file list, an environment draft, a second
 * action and a value callback in the untyped slots first to fourth. The second sets variant 1 and
 * puts an icon glyph and three strings there. invoke casts the slots back to those types and
 * redraws ChatHelpers.ChoiceList or SettingsScreenKt.CacheSizeRow.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.IconGlyph;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.model.RemoteEnvironment;
import app.settings.SettingsScreenKt;

public final class DialogLauncher implements Function2 {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Function0 action;
    public final int variant;
    /**
     * Untyped slots whose meaning depends on variant; they must only be read through the matching
     * branch of invoke, otherwise the casts throw ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DialogLauncher(List files, boolean firstFlag, RemoteEnvironment draft, boolean secondFlag, Function0 action, Function0 secondAction, boolean thirdFlag, Function1 valueCallback, int flags) {
        this.variant = 0;
        this.first = files;
        this.firstFlag = firstFlag;
        this.second = draft;
        this.secondFlag = secondFlag;
        this.action = action;
        this.third = secondAction;
        this.thirdFlag = thirdFlag;
        this.fourth = valueCallback;
    }

    public DialogLauncher(IconGlyph glyph, String firstText, String secondText, String thirdText, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function0 action, int flags) {
        this.variant = 1;
        this.first = glyph;
        this.second = firstText;
        this.third = secondText;
        this.fourth = thirdText;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.action = action;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        switch (this.variant) {
            case 0: {
                final List list = (List) this.first;
                final boolean b = this.firstFlag;
                final RemoteEnvironment draft = (RemoteEnvironment) this.second;
                final boolean b2 = this.secondFlag;
                final Function0 action = this.action;
                final Function0 secondAction = (Function0)this.third;
                final boolean b3 = this.thirdFlag;
                final Function1 valueCallback = (Function1) this.fourth;
                // Each branch uses its own fixed changed constant through updateChangedFlags,
                // rather than the constructor's flags argument, which neither constructor stores.
                final int changed = RecomposeScopeImplKt.updateChangedFlags(12804097);
                ChatHelpers.ChoiceList(list, b, draft, b2, action, secondAction, b3, valueCallback, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                final IconGlyph glyph = (IconGlyph) this.first;
                final String s = (String) this.second;
                final String s2 = (String) this.third;
                final String s3 = (String) this.fourth;
                // Variant 1 passes the four slot values first, then the three booleans and the
                // action from the typed fields, in CacheSizeRow's argument order.
                final int changed = RecomposeScopeImplKt.updateChangedFlags(12582919);
                SettingsScreenKt.CacheSizeRow(glyph, s, s2, s3, this.firstFlag, this.secondFlag, this.thirdFlag, this.action, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
