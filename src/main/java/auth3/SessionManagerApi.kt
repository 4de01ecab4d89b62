package auth3

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth2.AuthActions
import app.auth2.AuthLegalWebLink
import app.auth2.BoxWithConstraintsContent
import app.auth2.LoginButtonAction
import app.auth2.LoginScreen
import app.auth2.LoginViewModel2
import app.auth2.NavigationAction
import app.feedback2.FeedbackLaunchContext
import app.feedback2.FeedbackScreen
import app.auth2.OpenMode
import app.auth2.OverseasLoginHeroLayout
import app.auth2.PasswordLoginScreen
import app.auth2.clearToast
import app.auth2.leavePasswordPage
import app.auth2.updateEmail
import app.auth3.SsoProvider
import app.auth3.EndpointConfig
import app.telemetry.StartupTelemetryTracker
import com.alnevio.mobile.app.R
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity

/**
 * The sign-in screen a signed-out user sees first: the entry page (the methods, the email form, the legal
 * notice: [BoxWithConstraintsContent]) over [viewModel]'s state, and the password page once the email's
 * login type asks for one. [onNavigate] is the route host's navigation: with one, the password page is
 * its "auth/password" route; without, it opens in place and back returns to the entry page.
 * [onOpenLegalPage] opens a legal page; by default the in-app legal web page.
 */
@Composable
internal fun SessionManagerApi(
    viewModel: LoginViewModel2? = null,
    telemetry: StartupTelemetryTracker,
    onNavigate: ((String) -> Unit)? = null,
    onOpenLegalPage: ((AuthLegalWebLink) -> Unit)? = null,
) {
    val model = viewModel ?: hiltViewModel<LoginViewModel2>()
    val uiState = model.uiState.collectAsState().value
    val context = LocalContext.current
    val activity = context.findActivity()

    if (uiState.navigateToPasswordPage) {
        val email = uiState.email.trim()
        if (onNavigate != null) {
            LaunchedEffect(email) {
                onNavigate("auth/password")
                model.leavePasswordPage()
            }
        } else {
            PasswordLoginScreen({ model.leavePasswordPage() }, email, EndpointConfig.overrideConfig)
            return
        }
    }

    // The hidden entry (eight taps on the logo) opens the feedback page: the route host's "auth/feedback", else in place.
    val feedbackOpen = remember { mutableStateOf(false) }
    if (feedbackOpen.value) {
        BackHandler { feedbackOpen.value = false }
        FeedbackScreen({ feedbackOpen.value = false }, FeedbackLaunchContext("login"))
        return
    }
    val openFeedback = remember(onNavigate) {
        NavigationAction(NavigationAction.Kind.FEEDBACK) { route -> if (onNavigate != null) onNavigate(route as String) else feedbackOpen.value = true }
    }

    val density = LocalDensity.current
    val showKeyboard = WindowInsets.ime.getBottom(density) > 0
    val scrollState = rememberScrollState()
    val keyboard = LocalSoftwareKeyboardController.current!!
    val focusManager = LocalFocusManager.current
    // The measured heights (px) of the form and of the notice at the foot, the hero layout kept while
    // the keyboard shows, the hero's width and the email field's focus and last bottom.
    val formHeight = remember { mutableIntStateOf(0) }
    val noticeHeight = remember { mutableIntStateOf(0) }
    val storedHeroLayout = remember { mutableStateOf<OverseasLoginHeroLayout?>(null) }
    val heroWidth = remember { mutableFloatStateOf(0f) }
    val fieldFocused = remember { mutableStateOf(false) }
    val fieldBottom = remember { mutableFloatStateOf(0f) }
    // The form's lift and what started it (LoginScreen.setErrorIfEmpty); the entry animation lifts it
    // once, unless the user already started on the form.
    val lift = remember { mutableFloatStateOf(0f) }
    val snapReason = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        animate(lift.floatValue, LoginScreen.SnappedOffset) { value, _ ->
            if (lift.floatValue < value) lift.floatValue = value
        }
        val layoutReady = formHeight.intValue > 0 && noticeHeight.intValue > 0
        LoginScreen.reportLoginPageVisualReady(telemetry, "completed", snapReason.value ?: "entry_animation", layoutReady, "")
    }

    val termsTitle = stringResource(R.string.auth_terms)
    val mainlandTermsTitle = stringResource(R.string.auth_cn_terms)
    val privacyTitle = stringResource(R.string.auth_privacy)
    val openLegal = onOpenLegalPage ?: { link: AuthLegalWebLink -> openLegalPage(context, link) }
    val continueWithEmail = remember(model, activity) { LoginButtonAction(model, activity, 0) }
    // A method tapped: the tap handler (LambdaDispatcher's last kind) records the terms agreed and runs its browser or
    // account sign-in in the view model's scope (the sign-in marks the state loading, so the other methods are off until it ends).
    val selectMethod = remember(model, activity) {
        app.ui.LambdaDispatcher(model, 29, activity).let { tap -> { provider: SsoProvider -> tap(provider); Unit } }
    }

    @Suppress("UNCHECKED_CAST")
    val content = BoxWithConstraintsContent(
        density, showKeyboard, uiState.socialProviders.contains(SsoProvider.GOOGLE), scrollState, uiState,
        {
            AuthActions(model, 2).invoke()
            openLegal(AuthLegalWebLink(termsTitle, SERVICE_AGREEMENT_URL, OpenMode.Normal))
        },
        {
            AuthActions(model, 2).invoke()
            openLegal(AuthLegalWebLink(mainlandTermsTitle, SERVICE_AGREEMENT_URL, OpenMode.Normal))
        },
        {
            AuthActions(model, 3).invoke()
            openLegal(AuthLegalWebLink(privacyTitle, PRIVACY_POLICY_URL, OpenMode.Normal))
        },
        (lift.floatValue / LoginScreen.SnappedOffset).coerceIn(0f, 1f),
        noticeHeight.intValue.toFloat(),
        LoginScreen.SectionSpacing,
        { model.clearToast() },
        formHeight,
        noticeHeight,
        storedHeroLayout,
        { _ -> openFeedback() },
        LoginScreen.InputPanelMaxWidth,
        with(density) { noticeHeight.intValue.toDp() }.value,
        heroWidth,
        uiState.socialProviders,
        { provider: SsoProvider -> selectMethod(provider) },
        { text: String -> model.updateEmail(text) },
        lift.floatValue >= LoginScreen.SnappedOffset,
        keyboard,
        focusManager,
        continueWithEmail,
        lift,
        snapReason as MutableState<Boolean>,
        fieldFocused,
        fieldBottom,
    )
    BoxWithConstraints(Modifier.fillMaxSize()) {
        content.Content(this)
        app.benefits.InvitationCodeEntry(Modifier.align(androidx.compose.ui.Alignment.TopEnd))
    }
}

private const val SERVICE_AGREEMENT_URL = "https://terms.example/service_agreement.html"
internal const val PRIVACY_POLICY_URL = "https://terms.example/privacy_policy.html"

/** Opens a legal page in the in-app legal web page (the extras AuthLegalWebActivity reads). */
private fun openLegalPage(context: Context, link: AuthLegalWebLink) {
    val intent = Intent(context, AuthLegalWebActivity::class.java)
        .putExtra("com.alnevio.mobile.auth_legal_web.URL", link.url)
        .putExtra("com.alnevio.mobile.auth_legal_web.TITLE", link.title)
        .putExtra("com.alnevio.mobile.auth_legal_web.MODE", link.mode.value)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

private fun Context.findActivity(): Activity {
    var current: Context = this
    while (current !is Activity) current = (current as android.content.ContextWrapper).baseContext
    return current
}
