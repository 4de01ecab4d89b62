/*
 * Callback run when the sign-in WebView closes before login completes. It logs a warning and
 * clears the owner's login handoff with reason webview_dismissed. It then sets the owner's deep
 * link flow to CallbackCancelled.
 */
package app.auth3;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class WebViewDismissedAction implements Function0<Object> {
    /**
     * kind selects the switch branch in invoke.
     */
    public WebViewDismissedAction(SsoLoginManager ssoLoginManager, int i) {
        this.kind = i;
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AppLogger.INSTANCE.log(LogLevel.WARN, "Alnevio.Auth", "SSO: WebView dismissed without completing login", null);
                this.owner.clearLoginHandoff("webview_dismissed");
                MutableStateFlow mutableStateFlow = this.owner.deepLinkFlow;
                // getClass() acts as a null check: a null flow throws NullPointerException before
                // setValue.
                mutableStateFlow.getClass();
                // Resets the deep link flow to the CallbackCancelled value so a late callback is not
                // taken as part of this attempt.
                mutableStateFlow.setValue(CallbackCancelled.INSTANCE);
                return Unit.INSTANCE;
            // Covers every kind except 0 and repeats the same steps as case 0, so any kind behaves
            // alike.
            default:
                AppLogger.INSTANCE.log(LogLevel.WARN, "Alnevio.Auth", "SSO: WebView dismissed without completing login", null);
                this.owner.clearLoginHandoff("webview_dismissed");
                MutableStateFlow mutableStateFlow2 = this.owner.deepLinkFlow;
                mutableStateFlow2.getClass();
                mutableStateFlow2.setValue(CallbackCancelled.INSTANCE);
                return Unit.INSTANCE;
        }
    }
    /**
     * Branch selector from the constructor, read only by invoke.
     */
    public final int kind;
    public final SsoLoginManager owner;
}
