/*
 * Groups five no-argument callbacks for phone, password, enterprise and one-click phone login into
 * one value.
 */
package app.auth2

data class AuthenticationPhoneActions(
    val onPhoneClick: () -> Unit,
    val onPhoneLoginClick: () -> Unit,
    val onPasswordLoginClick: () -> Unit,
    val onEnterpriseClick: () -> Unit,
    val onOneClickPhoneClick: () -> Unit,
)
