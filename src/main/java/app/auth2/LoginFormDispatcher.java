/*
 * Captures the arguments of one of two composable calls and replays them when invoked with a
 * Composer and a changed mask. Variant 0 comes from the constructor taking a LoginInputError and
 * renders LoginScreen.LoginInputForm. Variant 1 comes from the constructor taking a
 * QbotProfileResponse, reaches invoke's default branch and renders QbotListItems.ListItem. Both
 * constructors fill the same fields, but subject and extraCallback change runtime type with
 * variant, so each branch casts them back. The incoming mask is read but unused, and invoke
 * returns Unit.
 */
package app.auth2;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;

import app.cytalio.QbotListItems;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LoginFormDispatcher implements Function2<Object, Object, Object> {
    public final int variant;
    /**
     * Holds a LoginInputError in variant 0 or a QbotProfileResponse in variant 1.
     */
    public final Object subject;
    public final String text;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * Declared as Function so it can hold a Function0 for variant 0 or a Function2 for variant 1, and each
     * branch casts it back.
     */
    public final Function extraCallback;
    public final Function1 firstHandler;
    public final Function1 secondHandler;
    public final Function0 action;
    public final Function1 thirdHandler;

    /**
     * The changed parameter is dropped; invoke derives its own mask instead.
     */
    public LoginFormDispatcher(String text, LoginInputError subject, boolean firstFlag, boolean secondFlag, Function1 firstHandler, Function1 secondHandler, Function0 action, Function1 thirdHandler, Function0 extraCallback, int changed) {
        this.variant = 0;
        this.text = text;
        this.subject = subject;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.action = action;
        this.thirdHandler = thirdHandler;
        this.extraCallback = extraCallback;
    }

    public LoginFormDispatcher(QbotProfileResponse subject, String text, boolean firstFlag, boolean secondFlag, Function2 extraCallback, Function1 firstHandler, Function1 secondHandler, Function0 action, Function1 thirdHandler, int changed) {
        this.variant = 1;
        this.subject = subject;
        this.text = text;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.extraCallback = extraCallback;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.action = action;
        this.thirdHandler = thirdHandler;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                LoginInputError authError = (LoginInputError) this.subject;
                Function0 extraAction = (Function0) this.extraCallback;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Variant 0 passes the fixed value 24577 to updateChangedFlags, while variant 1
                // passes 1. Both are constants, so the mask never depends on changedArg.
                int changed = RecomposeScopeImplKt.updateChangedFlags(24577);
                LoginScreen.LoginInputForm(this.text, authError, this.firstFlag, this.secondFlag, this.firstHandler, this.secondHandler, this.action, this.thirdHandler, extraAction, composer, changed);
                break;
            }
            default: {
                QbotProfileResponse profile = (QbotProfileResponse) this.subject;
                // This cast to Function2 holds only because variant 1's constructor took a
                // Function2; a variant 0 object never reaches this branch.
                Function2 content = (Function2) this.extraCallback;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotListItems.ListItem(profile, this.text, this.firstFlag, this.secondFlag, content, this.firstHandler, this.secondHandler, this.action, this.thirdHandler, composer, changed);
                break;
            }
        }
        return unit;
    }
}
