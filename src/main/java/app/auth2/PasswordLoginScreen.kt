/*
 * Renders an email-then-password sign-in screen driven by LoginViewModel's uiState.
 * PasswordLoginScreen turns state changes into side effects: it starts the view model, wires a
 * captcha verifier when access is not VPC, launches SSO sign-in and toasts message errors. The
 * email field is always shown, and the password field appears once the step is PASSWORD_ENTRY.
 * Back presses go through handlePasswordBack, which either returns to the email step or calls
 * onBack. Done goes through submitPasswordLogin, which submits directly over VPC or marks the
 * captcha as presented; the verifier's tokens then reach viewModel.submitLogin.
 */
package app.auth2

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.voice4.trackEvent
import app.auth.model.LoginMethod
import app.auth.session.beginLogin
import app.diagnostics.AppLogger
import app.diagnostics.localizedString
import app.model.ServiceAccessContext
import app.ui.AuthTheme
import app.ui.fieldBorder
import util.AppUtils
import kotlinx.coroutines.flow.update

/**
 * The JvmName annotation fixes the generated getter's JVM name. Here the value sizes the logo
 * image.
 */
@get:JvmName("getIconSize") val iconSize = 64.dp

val fieldHeight = 46.dp

val cardWidth = 308.dp

val cardHeight = 222.dp

// Its restart group recomposes through the frame,
// app.ui.ContentLambda selector 2, which calls EmailInputField again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun EmailInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    supportingText: String?,
    onGo: () -> Unit,
    modifier: Modifier
) {
    // All six arguments travel in the ContentLambda for later restarts. The trailing block draws
    // the field for the current composition through EmailInputFieldBody.
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d1c, 0,
        app.ui.ContentLambda(value, onValueChange, placeholder, supportingText, onGo, modifier, 0)) {
        EmailInputFieldBody(value, onValueChange, placeholder, supportingText, onGo, modifier)
    }
}

/**
 * Shows a single-line email field whose keyboard Go key calls onGo. The caller's modifier goes on
 * the text field, not the surrounding Column, so a caller's fillMaxWidth widens the field itself.
 */
@Composable
private fun EmailInputFieldBody(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    supportingText: String?,
    onGo: () -> Unit,
    modifier: Modifier
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The height is fixed to AuthTheme.inputHeight after the caller's modifier, and the border
        // is drawn with the theme's corner radius.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier
                .height(AuthTheme.inputHeight)
                .fieldBorder(1, AuthTheme.borderColor(), RoundedCornerShape(AuthTheme.cornerRadius)),
            textStyle = TextStyle(
                color = AuthTheme.fieldTextColor(),
                fontSize = AuthTheme.fieldTextSize,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Go
            ),
            keyboardActions = KeyboardActions(onGo = { onGo() }),
            singleLine = true,
            cursorBrush = SolidColor(AuthTheme.cursorColor()),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder appears only while the value is empty. It is declared before
                    // innerTextField, so the editable text is layered above it in the Box.
                    if (value.isEmpty()) {
                        Text(text = placeholder, color = AuthTheme.supportingTextColor)
                    }
                    innerTextField()
                }
            }
        )
        // A null supportingText leaves the Column holding only the field, so no empty gap from the
        // 4.dp spacing is added.
        if (supportingText != null) {
            Text(
                text = supportingText,
                color = AuthTheme.supportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The viewModel defaults to the Hilt-provided instance. initialEmail and serviceAccess are effect
 * keys, so changing either restarts the start call below.
 */
@Composable
internal fun PasswordLoginScreen(
    onBack: () -> Unit,
    initialEmail: String,
    serviceAccess: ServiceAccessContext,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Reads of uiState.value inside effects and lambdas see the latest state at the moment they
    // run, not the value from this composition.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val title = localizedString(2131886253)

    // The pair of light and dark logo resource ids is remembered per context. The dark-theme check
    // below chooses between them on every composition.
    val (logoRes, darkLogoRes) = remember(context) {
        AppUtils.checkBuildVariant()
        2131231054 to 2131231053
    }
    AppUtils.checkBuildVariant()

    val focusRequester = remember { FocusRequester() }
    // rememberSaveable keeps the show-password choice across configuration changes; it starts out
    // hidden.
    val passwordVisible = rememberSaveable { mutableStateOf(false) }
    val imeRequested = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // The logo is hidden while the keyboard counts as shown. Example: with imeRequested false and
    // an IME bottom inset of 0, keyboardShown is false and the logo is drawn; any inset above 0
    // hides it.
    val keyboardShown = imeRequested.value || WindowInsets.ime.getBottom(density) > 0

    // This runs on first composition and again whenever serviceAccess or initialEmail changes.
    LaunchedEffect(serviceAccess, initialEmail) {
        viewModel.start(initialEmail, serviceAccess)
    }
    // The sign-in session's state reaches the view model while the screen is shown.
    LaunchedEffect(viewModel) { AuthStateCollector(viewModel).invoke(this) }

    // A captcha is only needed when the service is not reached through the VPC
    val captchaVerifier = remember(serviceAccess) {
        // For VPC access the verifier is null, so every captcha effect below does nothing through
        // its null-safe calls.
        if (!serviceAccess.isVpc) CaptchaVerifier(context) else null
    }
    // The old verifier is released when serviceAccess produces a new one, and also when the screen
    // leaves composition.
    DisposableEffect(captchaVerifier) {
        onDispose { captchaVerifier?.release() }
    }
    // The captcha's verification, close and load error reach the view model (the
    // BindCallbacksCoroutine over the verifier's controller).
    LaunchedEffect(captchaVerifier, viewModel, block = BindCallbacksCoroutine(captchaVerifier?.controller, viewModel, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    // Each token from the verifier's results flow is submitted as a login. Collection is cancelled
    // and restarted whenever the verifier instance changes.
    LaunchedEffect(captchaVerifier) {
        captchaVerifier?.results?.collect { token -> viewModel.submitLogin(token) }
    }
    // This acts only when showCaptcha becomes true: it hides the keyboard and clears focus before
    // showing the verifier. A change back to false does nothing here.
    LaunchedEffect(uiState.value.showCaptcha, captchaVerifier) {
        if (uiState.value.showCaptcha) {
            keyboardController?.hide()
            focusManager.clearFocus()
            captchaVerifier?.show()
        }
    }

    // An organization's SSO banner (the login-type check) starts its browser sign-in once per banner.
    val ssoRedirect = uiState.value.banner as? SsoRedirect
    // The cast yields null for any other banner type, and that null is also handed to
    // OAuthLaunchCoroutine.
    LaunchedEffect(ssoRedirect) {
        OAuthLaunchCoroutine(ssoRedirect, context, viewModel).run()
    }

    val messageError = uiState.value.error as? PasswordLoginError.Message
    // Clearing the error sets the key back to null. As a result, the same message arriving again
    // later is toasted again rather than being ignored as an unchanged key.
    LaunchedEffect(messageError) {
        if (messageError != null) {
            Toast.makeText(context, messageError.detail, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }

    // Effects run after composition, and the password field carrying focusRequester is composed in
    // the same pass once the step is PASSWORD_ENTRY. That lets requestFocus find an attached
    // requester.
    LaunchedEffect(uiState.value.step) {
        if (uiState.value.step == AuthStep.PASSWORD_ENTRY) {
            focusRequester.requestFocus()
        }
    }

    // The two handlers never both apply. With no captcha, back goes to handlePasswordBack; with a
    // captcha that is not verifying, back dismisses the captcha. While verifying, neither handler
    // is enabled and the press passes to other registered handlers.
    BackHandler(enabled = !uiState.value.showCaptcha) {
        handlePasswordBack(keyboardController, focusManager, viewModel, onBack, uiState, imeRequested)
    }
    BackHandler(enabled = uiState.value.showCaptcha && !uiState.value.captchaVerifying) {
        viewModel.dismissCaptcha()
    }

    // A blank email such as three spaces counts as missing. The password check counts any
    // character, spaces included. Both values are captured by the keyboard lambdas below.
    val hasEmail = !uiState.value.email.isBlank()
    val hasPassword = uiState.value.password.length > 0

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AuthTheme.screenBackground(), RectangleShape)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        val state = uiState.value
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            if (!keyboardShown) {
                Image(
                    painter = painterResource(if (isSystemInDarkTheme()) darkLogoRes else logoRes),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize)
                )
            }
            Text(text = title)
            // Go continues only when hasEmail is true; otherwise the key press does nothing.
            EmailInputField(
                value = state.email,
                onValueChange = viewModel::updateEmail,
                placeholder = "",
                supportingText = null,
                onGo = { if (hasEmail) viewModel.continueWithEmail() },
                modifier = Modifier.fillMaxWidth()
            )
            // The password field exists only in the PASSWORD_ENTRY step, so returning to
            // EMAIL_ENTRY removes it and its focus requester from composition.
            if (state.step == AuthStep.PASSWORD_ENTRY) {
                PasswordInputField(
                    value = state.password,
                    onValueChange = viewModel::updatePassword,
                    placeholder = "",
                    passwordVisible = passwordVisible.value,
                    onTogglePasswordVisibility = { passwordVisible.value = !passwordVisible.value },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        if (hasPassword) {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                            imeRequested.value = false
                            submitPasswordLogin(viewModel)
                        }
                    }),
                    footer = state.error?.let { error ->
                        @Composable {
                            Text(
                                text = passwordLoginErrorMessage(error),
                                color = AuthTheme.supportingTextColor,
                                fontSize = 12.sp
                            )
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                )
            }
        }
    }
}

/**
 * Decides where back leads. Example: with fromAccountEntry true and step PASSWORD_ENTRY, the
 * screen stays and drops to EMAIL_ENTRY. With fromAccountEntry false, or with any other step,
 * onBack is called.
 */
internal fun handlePasswordBack(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    viewModel: LoginViewModel,
    onBack: () -> Unit,
    uiState: State<LoginUiState>,
    imeRequested: MutableState<Boolean>
) {
    val fromAccountEntry = uiState.value.fromAccountEntry
    val step = uiState.value.step
    val destination = if (fromAccountEntry && step == AuthStep.PASSWORD_ENTRY) {
        EntryOrigin.ACCOUNT_ENTRY
    } else {
        EntryOrigin.PREVIOUS_ROUTE
    }
    when (destination) {
        EntryOrigin.ACCOUNT_ENTRY -> {
            keyboardController?.hide()
            focusManager.clearFocus()
            imeRequested.value = false
            AppLogger.info("Nimbus.Auth", "Account password back navigation destination=account_entry", null)
            // The copy keeps the email and clears the password and both error fields, so the email
            // step reappears filled in and without error text.
            viewModel.mutableUiState.update {
                it.copy(step = AuthStep.EMAIL_ENTRY, password = "", passwordError = null, error = null)
            }
        }
        EntryOrigin.PREVIOUS_ROUTE -> {
            onBack()
        }
    }
}

/**
 * The caller owns both the keyboard behaviour and the visibility flag; this field only reports
 * toggle taps through onTogglePasswordVisibility.
 */
@Composable
fun PasswordInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    passwordVisible: Boolean,
    onTogglePasswordVisibility: () -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    footer: (@Composable () -> Unit)?,
    modifier: Modifier
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier
                .height(AuthTheme.inputHeight)
                .fieldBorder(1, AuthTheme.borderColor(), RoundedCornerShape(AuthTheme.cornerRadius)),
            textStyle = TextStyle(
                color = AuthTheme.fieldTextColor(),
                fontSize = AuthTheme.fieldTextSize,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp
            ),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            cursorBrush = SolidColor(AuthTheme.cursorColor()),
            decorationBox = { innerTextField ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weight gives the text area all width left over after the icon button, so
                    // the button stays at the trailing edge at full size.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        if (value.isEmpty()) {
                            Text(text = placeholder, color = AuthTheme.supportingTextColor)
                        }
                        innerTextField()
                    }
                    IconButton(onClick = onTogglePasswordVisibility) {
                        Icon(
                            imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = null
                        )
                    }
                }
            }
        )
        // A null footer draws nothing below the field.
        footer?.invoke()
    }
}

/**
 * Nothing happens while the state is busy. Otherwise errors are cleared and an empty password sets
 * PASSWORD_REQUIRED. A non-empty password first ensures a login session exists, then either
 * submits at once for VPC or flags the captcha as presented.
 */
internal fun submitPasswordLogin(viewModel: LoginViewModel) {
    AppUtils.checkBuildVariant()
    AppUtils.checkBuildVariant()
    val imeHideStage = "captcha_or_success"
    AppLogger.info("Nimbus.Auth", "password_login_submit ime_hide_stage=$imeHideStage", null)
    // This snapshot is taken before the error-clearing update, so the password and busy checks
    // below use the values from this moment.
    val state = viewModel.mutableUiState.value
    if (!state.isBusy) {
        viewModel.analytics.trackEvent("email_login_signin_tapped")
        viewModel.mutableUiState.update { it.copy(passwordError = null, error = null) }
        if (state.password.length == 0) {
            AppLogger.info("Nimbus.Auth", "Password login blocked: reason=empty_password", null)
            viewModel.mutableUiState.update { it.copy(passwordError = PasswordFieldError.PASSWORD_REQUIRED) }
        } else {
            val sessionKey = viewModel.sessionManager.currentSessionKey()
            // An existing session key is reused. Only when none exists is the login session reset
            // and a fresh email-password login begun.
            if (sessionKey == null) {
                viewModel.resetLoginSession()
                viewModel.sessionManager.beginLogin(LoginMethod.EMAIL_PASSWORD)
            }
            if (viewModel.serviceAccess.isVpc) {
                AppLogger.info("Nimbus.Auth", "Password login submitting without captcha service_kind=vpc", null)
                // VPC access submits with an empty captcha token. The return skips setting the
                // captcha flag.
                viewModel.submitLogin("")
                return
            }
            // No submission happens here; the login is sent later with the token that the
            // verifier's results collector in PasswordLoginScreen passes to submitLogin.
            viewModel.mutableUiState.update { it.copy(isCaptchaPresented = true) }
        }
    }
}

/**
 * Each error maps to a localized string, and only Message passes its detail as a format argument.
 * The when has no else branch, so a new PasswordLoginError subtype needs its own branch here.
 */
@Composable
fun passwordLoginErrorMessage(error: PasswordLoginError): String = when (error) {
    is PasswordLoginError.InvalidCredentials -> localizedString(2131886255)
    is PasswordLoginError.NetworkUnavailable -> localizedString(2131886992)
    is PasswordLoginError.ServerError -> localizedString(2131886993)
    is PasswordLoginError.TooManyAttempts -> localizedString(2131886218)
    is PasswordLoginError.AccountNotFound -> localizedString(2131886214)
    is PasswordLoginError.Message -> localizedString(2131888251, error.detail)
    is PasswordLoginError.Unknown -> localizedString(2131887017)
}
