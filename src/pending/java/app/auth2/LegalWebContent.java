package app.auth2;

import app.cytalio.support.AppHelpers;
import app.session.TaskFunction;
import app.ui.GroupSource;
import app.ui.ThemeSetup;

import com.alnevio.mobile.features.authentication.AuthLegalWebActivity;

/**
 * Composable body for the legal web screen. Kind 1 wraps kind 0 in ThemedContent. The two
 * constructors differ only in argument order, and that order alone selects the kind.
 */
public final class LegalWebContent implements jc.n_2 {
    public final AuthLegalWebLink $config;
    public final boolean $preAuthMode;
    public final String $preAuthUrl;
    public final AuthLegalWebActivity $activity;
    public final O0.b1_2 $initialAgreed;
    public final jc.k_2 $onClose;
    public final int $kind_0;

    public LegalWebContent(O0.a0_2 initialAgreed, AuthLegalWebLink config, String preAuthUrl, AuthLegalWebActivity authLegalWebActivity, jc.k_2 onClose, boolean preAuthMode) {
        this.$kind_0 = 1;
        this.$initialAgreed = initialAgreed;
        this.$config = config;
        this.$preAuthUrl = preAuthUrl;
        this.$activity = authLegalWebActivity;
        this.$onClose = onClose;
        this.$preAuthMode = preAuthMode;
    }

    public LegalWebContent(AuthLegalWebLink config, String preAuthUrl, AuthLegalWebActivity authLegalWebActivity, jc.k_2 onClose, boolean preAuthMode, O0.b1_2 initialAgreed) {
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
                O0.p_2 composer = (O0.p_2) obj;
                int num = ((Number) obj2).intValue();
                String conditionIndex = this.$config.fallbackUrl;
                // When the low two bits of the change flags equal 2 and the composer reports it
                // may skip, the group is skipped and nothing is drawn again.
                if ((num & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    String item = this.$config.url;
                    // A blank config url falls back to preAuthUrl, and if that is blank too, to
                    // fallbackUrl. So an empty url never reaches the container unless all three
                    // are blank.
                    if (zd.j.w0(item)) {
                        item = !zd.j.w0(this.$preAuthUrl) ? this.$preAuthUrl : conditionIndex;
                    }
                    composer.e0(1423839354);
                    // The remembered open action is rebuilt only when preAuthUrl or the activity
                    // changes, or when nothing is stored yet. Otherwise the cached action is
                    // reused across recompositions.
                    boolean invalidated2 = composer.g(this.$preAuthUrl) | composer.i(this.$activity);
                    Object remembered = composer.Q();
                    if (invalidated2 || remembered == O0.k_2.a) {
                        TaskFunction taskFunction = new TaskFunction(
                                this.$preAuthUrl, 18,
                                this.$activity);
                        composer.p0(taskFunction);
                        remembered = taskFunction;
                    }
                    jc.a_2 onOpen = (jc.a_2) remembered;
                    composer.q(false);
                    boolean preAuth = this.$preAuthMode;
                    // In preAuth mode the carrier screen name is used and both preAuth flags are
                    // set true. The agreed state is read on every composition, so a change to it
                    // recomposes this content.
                    AppHelpers.WebContainerScreen(item, conditionIndex, onOpen, null, this.$onClose, preAuth ? "AuthLegalWebCarrier" : "AuthLegalWeb", GroupSource.Compact, preAuth, preAuth, ((Boolean) this.$initialAgreed.getValue()).booleanValue(), null, false, null, null, composer, 1572864, 0, 15368);
                }
                return Vb.r_2.a;
            default:
                O0.p_2 composer2 = (O0.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
                    composer2.Y();
                } else {
                    // The agreed flag is passed as ThemedContent's first argument. The inner
                    // content is a new kind-0 instance that shares the same fields.
                    ThemeSetup.ThemedContent(((Boolean) this.$initialAgreed.getValue()).booleanValue(), false, false, W0.e_2.e(-274823131, composer2, new LegalWebContent(
                            this.$config, this.$preAuthUrl, this.$activity, this.$onClose,
                            this.$preAuthMode, this.$initialAgreed)), composer2, 3072, 6);
                }
                return Vb.r_2.a;
        }
    }
}
