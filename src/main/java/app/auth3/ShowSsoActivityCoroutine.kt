/*
 * When invoked, clears the SSO web view's session state for the given activity.
 */
package app.auth3

import com.alnevio.mobile.app.SSOWebViewActivity

internal class ShowSsoActivityCoroutine(private val activity: SSOWebViewActivity) {
    public suspend operator fun invoke() {
        SSOWebViewActivity.clearSessionState(activity)
    }
}
