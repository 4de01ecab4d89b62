/*
 * Resets the login view model for a service access: busy is cleared and a fresh LoginUiState takes
 * its VPC mode from the access. When a non-blank password is pending, the view model moves to the
 * password step with that password filled in.
 */
package app.auth2

import app.model.ServiceAccessContext
import kotlinx.coroutines.flow.update

internal class PasswordEntryCoroutine(
    private val controller: LoginViewModel,
    private val serviceAccess: ServiceAccessContext,
    private val pendingPassword: String,
) {
    fun run() {
        controller.isBusy = false
        controller.serviceAccess = serviceAccess
        controller.uiState.value =
            LoginUiState(
                isVPCMode = serviceAccess.isVpc,
            )
        if (!pendingPassword.isBlank() && !pendingPassword.isBlank()) {
            controller.uiState.update { current ->
                current.copy(step = AuthStep.PASSWORD_ENTRY, password = pendingPassword)
            }
        }
    }
}
