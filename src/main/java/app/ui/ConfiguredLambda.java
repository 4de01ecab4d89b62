/*
 * Captures the eleven arguments of one ConfiguredDialog call, plus its changed and default masks,
 * and replays that call when Compose invokes the lambda with a composer. The fields are final and
 * set only by the constructor, so each replay uses the values from the original call.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda for app.ui.dialog.ConfiguredDialog: it holds every argument so the call can be replayed with the same
 * values.
 */
public final class ConfiguredLambda implements Function2<Object, Object, Object> {
    public final String firstText;
    public final String secondText;
    public final Function2 content;
    public final String thirdText;
    public final Function0 firstCallback;
    public final boolean firstFlag;
    public final String fourthText;
    public final Function0 secondCallback;
    public final boolean secondFlag;
    public final String fifthText;
    public final String sixthText;
    /**
     * Changed mask from the original call. invoke sets its low bit, which marks the restarted call
     * as forced so it runs rather than skips.
     */
    public final int changed;
    /**
     * Default mask, passed back unchanged, so arguments that took their defaults originally take
     * them again.
     */
    public final int defaults;

    public ConfiguredLambda(String str, String str2, Function2 function2, String str3, Function0 actionCallback, boolean z, String str4, Function0 actionCallback2, boolean z2, String str5, String str6, int i, int i2) {
        this.firstText = str;
        this.secondText = str2;
        this.content = function2;
        this.thirdText = str3;
        this.firstCallback = actionCallback;
        this.firstFlag = z;
        this.fourthText = str4;
        this.secondCallback = actionCallback2;
        this.secondFlag = z2;
        this.fifthText = str5;
        this.sixthText = str6;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The integer Compose passes in is unboxed and ignored; the stored mask is used in its
        // place.
        app.ui.dialog.DialogsKt.ConfiguredDialog(this.firstText, this.secondText, this.content, this.thirdText, this.firstCallback, this.firstFlag, this.fourthText, this.secondCallback, this.secondFlag, this.fifthText, this.sixthText, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
