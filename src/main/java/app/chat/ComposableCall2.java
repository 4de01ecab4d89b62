/*
 * Re-runs one of four composable calls from arguments captured at construction, when invoked with
 * a Composer. Each constructor fixes kind at 0, 1, 2 or 3 and spreads its arguments over the
 * shared fields in its own order. invoke casts those fields back by kind and calls stateSection,
 * settingRow, TitledBlock or AutomationRepeatOption. The stored changed mask is re-sent with its
 * lowest bit set through updateChangedFlags, defaults passes through unchanged, and the second
 * invoke argument is never read.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

public final class ComposableCall2 implements Function2<Object, Object, Object> {
    /**
     * Set only by the constructors, to 0, 1, 2 or 3; invoke treats every value other than 0, 1 and
     * 2 as 3.
     */
    public final int kind;
    /**
     * Typed Object because its content depends on kind: a ChatViewModel for kind 0 and a String
     * for the others.
     */
    public final Object primary;
    /**
     * A Function1 for kind 0, a Function0 for kind 1 and a String for kinds 2 and 3.
     */
    public final Object secondary;
    /**
     * Holds the same type per kind as secondary.
     */
    public final Object tertiary;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    /**
     * A Modifier for kind 0, an IconGlyph for kind 1, a ComposableLambdaImpl for kind 2 and a
     * Function0 for kind 3.
     */
    public final Object extra;
    /**
     * Changed mask from the original call, re-sent to the target with bit 0 set.
     */
    public final int changed;
    public final int defaults;

    /**
     * Kind 2, for TitledBlock: three strings, three flags and a composable lambda stored in extra.
     */
    public ComposableCall2(String primary, String secondary, String tertiary, boolean firstFlag, boolean secondFlag, boolean thirdFlag, ComposableLambdaImpl extra, int changed, int defaults) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 3, for AutomationRepeatOption: each string is followed by its flag, and extra holds a
     * Function0.
     */
    public ComposableCall2(String primary, boolean firstFlag, String secondary, boolean secondFlag, String tertiary, boolean thirdFlag, Function0 extra, int changed, int defaults) {
        this.kind = 3;
        this.primary = primary;
        this.firstFlag = firstFlag;
        this.secondary = secondary;
        this.secondFlag = secondFlag;
        this.tertiary = tertiary;
        this.thirdFlag = thirdFlag;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 1, for settingRow: secondary and tertiary take the two Function0 arguments and extra
     * takes the icon.
     */
    public ComposableCall2(String primary, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function0 secondary, Function0 tertiary, app.ui.IconGlyph extra, int changed, int defaults) {
        this.kind = 1;
        this.primary = primary;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 0, for stateSection: the modifier lands in extra and the two trailing flags in
     * secondFlag and thirdFlag.
     */
    public ComposableCall2(ChatViewModel primary, boolean firstFlag, Function1 secondary, Function1 tertiary, Modifier extra, boolean secondFlag, boolean thirdFlag, int changed, int defaults) {
        this.kind = 0;
        this.primary = primary;
        this.firstFlag = firstFlag;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                // For example, a stored changed value of 6 becomes 7 before updateChangedFlags
                // processes it.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatStateViews.stateSection((ChatViewModel) this.primary, this.firstFlag, (Function1) this.secondary, (Function1) this.tertiary, (Modifier) this.extra, this.secondFlag, this.thirdFlag, composer, flags, this.defaults);
                break;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingRows.settingRow((String) this.primary, this.firstFlag, this.secondFlag, this.thirdFlag, (Function0) this.secondary, (Function0) this.tertiary, (app.ui.IconGlyph) this.extra, composer, flags, this.defaults);
                break;
            }
            case 2: {
                Composer composer = (Composer) composerObject;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                app.automation.AutomationPlanPickers.TitledBlock((String) this.primary, (String) this.secondary, (String) this.tertiary, this.firstFlag, this.secondFlag, this.thirdFlag, (ComposableLambdaImpl) this.extra, composer, flags, this.defaults);
                break;
            }
            // Reached by kind 3; its casts require the field layout written by the kind 3
            // constructor.
            default: {
                Composer composer = (Composer) composerObject;
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                app.automation.AutomationPlanPickers.AutomationRepeatOption((String) this.primary, this.firstFlag, (String) this.secondary, this.secondFlag, (String) this.tertiary, this.thirdFlag, (Function0) this.extra, composer, flags, this.defaults);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
