package app.auth3;

import app.diagnostics.AppLogger;

/**
 * Runs when the SSO WebView closes before login finishes. Both kinds of action do the same thing.
 */
public final class WebViewDismissedAction implements jc.a_2 {
    public WebViewDismissedAction(SsoLoginManager ssoLoginManager, int i) {
        this.kind = i;
        this.owner = ssoLoginManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AppLogger.WARN.log("Alnevio.Auth", "SSO: WebView dismissed without completing login", null);
                // The handoff is cleared before the deep link flow is reset, so no pending login
                // survives the dismissal.
                this.owner.clearLoginHandoff("webview_dismissed");
                Ed.C0_2 mutableStateFlow = this.owner.deepLinkFlow;
                mutableStateFlow.getClass();
                // Resets the deep link flow to the ApiClient2 value so a late callback is not
                // taken as part of this attempt.
                mutableStateFlow.m(null, ApiClient2.INSTANCE);
                return Vb.r_2.a;
            default:
                AppLogger.WARN.log("Alnevio.Auth", "SSO: WebView dismissed without completing login", null);
                this.owner.clearLoginHandoff("webview_dismissed");
                Ed.C0_2 mutableStateFlow2 = this.owner.deepLinkFlow;
                mutableStateFlow2.getClass();
                mutableStateFlow2.m(null, ApiClient2.INSTANCE);
                return Vb.r_2.a;
        }
    }
    public final int kind;
    public final SsoLoginManager owner;
}
