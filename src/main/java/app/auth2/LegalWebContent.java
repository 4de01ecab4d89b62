/*
 * Composable body for the legal web page, with two kinds sharing the same captured values. Kind 1,
 * made by the first constructor, wraps the page in ThemeSetup.ThemedContent using the boolean
 * state's value. It nests a kind 0 instance as a remembered composable lambda. Kind 0 resolves
 * which URL to show, remembers an open callback, and hands everything to
 * AppHelpers.WebContainerScreen.
 */
package app.auth2;

import app.cytalio.support.AppHelpers;
import app.session.TaskFunction;
import app.ui.GroupSource;
import app.ui.ThemeSetup;

import com.alnevio.mobile.features.authentication.AuthLegalWebActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class LegalWebContent implements Function2<Object, Object, Object> {
    public final AuthLegalWebLink $config;
    public final boolean $preAuthMode;
    public final String $preAuthUrl;
    public final AuthLegalWebActivity $activity;
    public final State $initialAgreed;
    public final Function1 $onClose;
    public final int $kind_0;

    public LegalWebContent(MutableState initialAgreed, AuthLegalWebLink config, String preAuthUrl, AuthLegalWebActivity authLegalWebActivity, Function1 onClose, boolean preAuthMode) {
        this.$kind_0 = 1;
        this.$initialAgreed = initialAgreed;
        this.$config = config;
        this.$preAuthUrl = preAuthUrl;
        this.$activity = authLegalWebActivity;
        this.$onClose = onClose;
        this.$preAuthMode = preAuthMode;
    }

    /**
     * Builds kind 0. Its argument order differs from the first constructor, so the two overloads
     * are told apart by parameter types.
     */
    public LegalWebContent(AuthLegalWebLink config, String preAuthUrl, AuthLegalWebActivity authLegalWebActivity, Function1 onClose, boolean preAuthMode, State initialAgreed) {
        this.$kind_0 = 0;
        this.$config = config;
        this.$preAuthUrl = preAuthUrl;
        this.$activity = authLegalWebActivity;
        this.$onClose = onClose;
        this.$preAuthMode = preAuthMode;
        this.$initialAgreed = initialAgreed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$kind_0) {
            case 0:
                Composer composer = (Composer) obj;
                int num = ((Number) obj2).intValue();
                String conditionIndex = this.$config.getFallbackUrl();
                // Compose skip check: when the low two flag bits equal 2 and the composer allows
                // skipping, the previous output is kept and nothing below runs.
                if ((num & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // URL fallback chain: the config URL, else the pre-auth URL if not blank, else
                    // the fallback URL. For example, a blank config URL with pre-auth URL "x"
                    // shows "x". If both are blank, the fallback is used even if it is blank too.
                    String item = this.$config.getUrl();
                    if (kotlin.text.StringsKt.isBlank(item)) {
                        item = !kotlin.text.StringsKt.isBlank(this.$preAuthUrl) ? this.$preAuthUrl : conditionIndex;
                    }
                    composer.startReplaceGroup(1423839354);
                    // The TaskFunction is rebuilt only when the pre-auth URL or the activity
                    // instance changes, or when nothing is remembered yet. Otherwise the same
                    // onOpen object is reused across recompositions.
                    boolean invalidated2 = composer.changed(this.$preAuthUrl) | composer.changedInstance(this.$activity);
                    Object remembered = composer.rememberedValue();
                    if (invalidated2 || remembered == Composer.Companion.getEmpty()) {
                        TaskFunction taskFunction = new TaskFunction(
                                this.$preAuthUrl, 18,
                                this.$activity);
                        composer.updateRememberedValue(taskFunction);
                        remembered = taskFunction;
                    }
                    Function0 onOpen = (Function0) remembered;
                    composer.endReplaceGroup();
                    // preAuthMode picks one of two screen tag strings and also fills two boolean
                    // arguments of the screen in the same call.
                    boolean preAuth = this.$preAuthMode;
                    AppHelpers.WebContainerScreen(item, conditionIndex, onOpen, null, this.$onClose, preAuth ? "AuthLegalWebCarrier" : "AuthLegalWeb", GroupSource.Compact, preAuth, preAuth, ((Boolean) this.$initialAgreed.getValue()).booleanValue(), null, false, null, null, composer, 1572864, 0, 15368);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ThemeSetup.ThemedContent(((Boolean) this.$initialAgreed.getValue()).booleanValue(), false, false, ComposableLambdaKt.rememberComposableLambda(-274823131, true, new LegalWebContent(
                            this.$config, this.$preAuthUrl, this.$activity, this.$onClose,
                            this.$preAuthMode, this.$initialAgreed), composer2, 54), composer2, 3072, 6);
                }
                return Unit.INSTANCE;
        }
    }
}
