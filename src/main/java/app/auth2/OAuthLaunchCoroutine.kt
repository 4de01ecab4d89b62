/*
 * Starts an SSO login in the view model's scope from a pending redirect, passing on its login
 * type, option and email. Nothing happens when there is no redirect or when the context is not an
 * Activity.
 */
package app.auth2

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class OAuthLaunchCoroutine(
    private val loginRequest: SsoRedirect?,
    private val context: Context,
    private val controller: LoginViewModel,
) {
    fun run() {
        val currentOAuth = loginRequest ?: return
        val activity = context as? Activity ?: return
        controller.viewModelScope.launch {
            SsoLoginCoroutine(
                controller = controller,
                loginTypeCode = currentOAuth.loginType,
                host = activity,
                loginOption = currentOAuth.loginOption,
                email = currentOAuth.email,
            ).run()
        }
    }
}
