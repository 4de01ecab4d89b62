package app.auth2;

import android.app.Activity;

import app.auth.model.AuthProvider;
import app.auth3.PrivacyConsentState;
import app.benefits.CreditChannelCache;
import app.core.AppUtils;
import app.diagnostics.AppLogger;
import app.telemetry.EventTracker;
import app.telemetry.AnalyticsTracker;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Login screen actions. The kind selects the action. The constructor that takes an activity fixes
 * the kind at 5 and does not keep the activity.
 */
public final class AuthActions implements Function0<Object> {
    public final LoginViewModel2 this$0;
    public final int $kind_0;

    public AuthActions(LoginViewModel2 loginViewModel, int i) {
        this.$kind_0 = i;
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
            default:
                throw new IllegalStateException("AuthActions kind " + this.$kind_0 + " is built by no caller");
        }
        return Unit.INSTANCE;
    }
}
