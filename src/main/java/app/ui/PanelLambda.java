/*
 * Captures the fourteen arguments of one WebContainerScreen call, along with two changed masks and
 * a default mask, and replays that call with the given composer when invoked. The fields are final
 * and set only by the constructor, so each replay uses the values from the original call. The
 * integer Compose passes to invoke is unboxed and ignored.
 */
package app.ui;

import app.cytalio.support.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PanelLambda implements Function2<Object, Object, Object> {
    public final String firstText;
    public final String secondText;
    public final Function0 callback;
    public final Modifier modifier;
    public final Function1 valueCallback;
    public final String thirdText;
    public final GroupSource groupSource;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Function3 submitCallback;
    public final boolean fourthFlag;
    public final String fourthText;
    public final AlnevioWebNavigation webNavigation;
    /**
     * First and second changed masks of the original call; the target takes both, in this order.
     */
    public final int changed;
    public final int changed1;
    /**
     * Default mask, passed back unchanged as the last argument.
     */
    public final int defaults;

    /**
     * Arguments follow WebContainerScreen's parameter order. Adding or reordering a parameter
     * there needs the same change here and in invoke.
     */
    public PanelLambda(String str, String str2, Function0 actionCallback, Modifier modifier2, Function1 valueCallback2, String str3, GroupSource groupSource, boolean z, boolean z2, boolean z3, Function3 approvalSubmitFunction, boolean z4, String str4, AlnevioWebNavigation webNavigation, int i, int i2, int i3) {
        this.firstText = str;
        this.secondText = str2;
        this.callback = actionCallback;
        this.modifier = modifier2;
        this.valueCallback = valueCallback2;
        this.thirdText = str3;
        this.groupSource = groupSource;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.submitCallback = approvalSubmitFunction;
        this.fourthFlag = z4;
        this.fourthText = str4;
        this.webNavigation = webNavigation;
        this.changed = i;
        this.changed1 = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first changed mask gets the low force bit. The second goes through
        // updateChangedFlags without it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        AppHelpers.WebContainerScreen(this.firstText, this.secondText, this.callback, this.modifier, this.valueCallback, this.thirdText, this.groupSource, this.firstFlag, this.secondFlag, this.thirdFlag, this.submitCallback, this.fourthFlag, this.fourthText, this.webNavigation, composer, updateChangedFlags, updateChangedFlags2, this.defaults);
        return Unit.INSTANCE;
    }
}
