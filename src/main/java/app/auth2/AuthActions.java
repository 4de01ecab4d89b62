/*
 * Zero-argument callback whose behaviour is fixed by the integer kind given at construction; every
 * kind works on the same LoginViewModel2. Kinds 2 and 3 record one analytics event each. Kind 1
 * records a sign-up event tagged with whether a cached credit channel exists. Kind 0 toggles the
 * terms-consent flow, kind 4 clears one UI-state field, and kind 5 starts an SMS-phone entry. Any
 * other kind switches the login type to ENTERPRISE.
 */
package app.auth2;

import android.app.Activity;

import app.auth.model.AuthProvider;
import app.auth3.PrivacyConsentState;
import app.benefits.CreditChannelCache;
import app.core.AppUtils;
import app.diagnostics.AppLogger;
import app.telemetry.EventTracker;
import app.telemetry.AnalyticsTracker;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AuthActions implements Function0<Object> {
    public final LoginViewModel2 this$0;
    public final int $kind_0;

    public AuthActions(LoginViewModel2 loginViewModel, int i) {
        this.$kind_0 = i;
        this.this$0 = loginViewModel;
    }

    /**
     * The Activity argument is not stored; this constructor only fixes the kind to 5.
     */
    public AuthActions(LoginViewModel2 loginViewModel, Activity activity) {
        this.$kind_0 = 5;
        this.this$0 = loginViewModel;
    }


    @Override
    public final Object invoke() {
        switch (this.$kind_0) {
            case 2:
                AnalyticsTracker.track(this.this$0.getTelemetry(), "login_terms_tapped");
                break;
            case 3:
                AnalyticsTracker.track(this.this$0.getTelemetry(), "login_privacy_tapped");
                break;
            case 0:
                LoginViewModel2 loginViewModel = this.this$0;
                loginViewModel.getClass();
                AppLogger.INSTANCE.log("Acme.Auth", "Terms agreement toggled by user", null);
                PrivacyConsentState termsHolder = loginViewModel.getTermsHolder();
                MutableStateFlow mutableStateFlow = termsHolder.consentFlow;
                // Each call writes the negation of the value just read, so repeated taps alternate
                // between true and false.
                boolean current = ((Boolean) mutableStateFlow.getValue()).booleanValue();
                boolean newValue = !current;
                mutableStateFlow.setValue(Boolean.valueOf(newValue));
                // ensureConsent runs only on the false-to-true transition. For example, false
                // becoming true triggers it, while true becoming false does not.
                if (!current) {
                    termsHolder.privacyConsentRepository.ensureConsent();
                }
                return Unit.INSTANCE;
            case 1:
                LoginViewModel2 loginViewModel2 = this.this$0;
                EventTracker eventTracker = loginViewModel2.getTelemetry();
                CreditChannelCache creditChannelCache = loginViewModel2.getErrorMapper();
                // A null cache and a null or empty channel both count as having no invitation
                // code. For example, "" yields has_invitation_code=false, while any non-empty
                // string yields true.
                String channel = creditChannelCache != null ? creditChannelCache.getCachedCreditChannel() : null;
                boolean hasChannel = !(channel == null || channel.length() == 0);
                AppUtils.sendAnalyticsEvent(eventTracker, "login_signup_tapped", MapsKt.mapOf(new Pair("has_invitation_code", Boolean.valueOf(hasChannel))));
                break;

            case 4:
                MutableStateFlow mutableStateFlow2 = this.this$0.get_uiState();
                // Retry loop that builds a copy from the snapshot just read and publishes it only
                // if the flow still holds that snapshot. Otherwise it rereads and tries again, so
                // concurrent changes to other fields are kept.
                while (true) {
                    Object value = mutableStateFlow2.getValue();
                    Object previous = value;
                    LoginUiState2 loginUiState = (LoginUiState2)value;
                    // Every field is carried over except the fourth constructor argument, which
                    // becomes null; that is the only change this branch makes.
                    value = loginUiState.copy(loginUiState.getActiveProvider(), loginUiState.getAgreedToTerms(), loginUiState.isLoading(), null, loginUiState.getEmail(), loginUiState.getEmailError(), loginUiState.isCheckingLoginType(), loginUiState.getNavigateToPasswordPage(), loginUiState.getSocialProviders());
                    if (mutableStateFlow2.compareAndSet(previous, value)) {
                        break;
                    }
                }

                return Unit.INSTANCE;
            // The SMS phone entry, built by nothing (no file
            // constructs the activity form). track(provider) is startEntryOnly (names.tsv): the one start method no file
            // calls, for a direct-login provider whose attempt starts later (startNextAttempt), as a phone's code does.
            case 5:
                this.this$0.getLoginAttemptTracker().startEntryOnly(AuthProvider.SMS_PHONE);
                break;
            // Catches every kind not listed above, including negative values.
            default:
                LoginViewModel2 loginViewModel3 = this.this$0;
                loginViewModel3.getClass();
                loginViewModel3.updateLoginType(AuthProvider.ENTERPRISE);
                break;
        }
        return Unit.INSTANCE;
    }
}
