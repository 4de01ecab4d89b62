/*
 * Builds MainActivity's Compose root, which picks the screen from the authentication state and
 * starts side effects as that state changes. AppRootContent collects the auth, pending-share,
 * account-status, environment and UI-settings flows, then keys one LaunchedEffect per state
 * combination so each handler restarts only when its inputs change. AnimatedContent fades between
 * screens by auth-state kind, and a prompt dialog appears once auth is known. AppRoot wraps it all
 * in the language provider and themed content.
 */
package app.startup2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.auth3.EndpointConfig
import app.session2.CommonUtils
import app.diagnostics.ProvideLanguage
import app.dialog.RootPromptDialog
import app.auth3.UnknownAuthState
import app.auth3.SignedIn
import app.session2.debugEnvironmentOverride
import app.session2.trackFirstFrame
import app.telemetry.StartupStage
import com.alnevio.mobile.MainActivity

/**
 * Root content of [MainActivity]: switches screens on the authentication state and
 * runs the app-scope effects that follow it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AppRootContent(activity: MainActivity, startTimeMs: Long) {
    // Each collectAsState subscribes this composable, so a new value from any of these flows
    // recomposes it and re-keys the effects that read it.
    val authState = activity.authSessionStore.stateView.collectAsState()
    val pendingShare = activity.pendingSystemShare.pendingRequest.collectAsState()
    val accountStatus = activity.appViewModel.accountStatus.collectAsState()
    val environment = activity.appViewModel.environment.collectAsState()
    val uiSettings = activity.appViewModel.uiSettings.collectAsState()
    // Fails fast when the provider was never initialized.
    activity.debugSettingsProvider
    // A debug override wins over the configured environment.
    val effectiveEnvironment = debugEnvironmentOverride.collectAsState().value ?: environment.value
    // Plain remember, so unlike launchState and showDialog this resets to false when the activity
    // is recreated.
    val appReady = remember { mutableStateOf(false) }
    // initialLaunchState runs only when no saved value exists, so a recreated activity keeps its
    // launch state.
    val launchState = rememberSaveable { initialLaunchState(activity) }
    EndpointConfig.checkInitialized()
    val showDialog = rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(authState.value) { onAuthStateChanged(activity, authState) }
    LaunchedEffect(accountStatus.value) { onAccountStatusChanged(activity, accountStatus) }

    val firstFrameModifier = trackFirstFrame(
        activity.startupPerformanceTelemetry,
        StartupStage.APP_ROOT_FIRST_FRAME,
        startTimeMs,
    )

    // Keyed on Unit, this starts once per composition and later state changes never restart it.
    LaunchedEffect(Unit) { awaitAppReady(activity, appReady) }
    LaunchedEffect(appReady.value, true) { onAppReady(activity, appReady) }

    // A boolean key means onAuthResolved reruns only when auth moves into or out of
    // UnknownAuthState, not on every auth change.
    val authResolved = authState.value !is UnknownAuthState
    LaunchedEffect(authResolved) { onAuthResolved(authResolved, activity) }
    LaunchedEffect(authState.value) { trackAuthState(activity, authState) }
    LaunchedEffect(appReady.value, authState.value) { onReadyForAuth(activity, appReady, authState) }

    val signedIn = authState.value is SignedIn
    EndpointConfig.checkInitialized()
    // Read so that recomposition follows this state.
    launchState.value
    val mainReady = authState.value is SignedIn && CommonUtils.isInactive(accountStatus.value)
    LaunchedEffect(mainReady) { onMainReadyChanged(mainReady, activity) }

    // Identifies the signed-in account; null while signed out.
    val accountKey = (authState.value as? SignedIn)?.let { signedInState ->
        val user = signedInState.session.user
        val credentials = signedInState.session.serviceAccess
        Triple(user.id, user.organizationId, credentials.baseURL)
    }
    // The Triple compares by value, so a change of user, organization or base URL restarts
    // onAccountChanged, while a new session with the same three values does not.
    LaunchedEffect(accountKey, mainReady) { onAccountChanged(activity, mainReady, authState) }
    LaunchedEffect(signedIn, mainReady) { onSignInChanged(mainReady, activity) }
    // The constant true key never changes; a pending share replaced by another with the same id
    // does not restart this effect.
    LaunchedEffect(authState.value, appReady.value, true, pendingShare.value?.id) {
        handlePendingShare(activity, appReady, authState, launchState)
    }

    val scope = rememberCoroutineScope()
    // contentKey uses the state's class, so the fade runs only when the kind of auth state
    // changes, not for each new instance of the same kind.
    AnimatedContent(
        targetState = authState.value,
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
            .then(firstFrameModifier),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "AuthStateTransition",
        contentKey = { it::class },
    ) { state ->
        ScreenContent(activity, effectiveEnvironment, pendingShare, showDialog, accountStatus, scope, uiSettings)(this, state)
    }

    // While auth is unknown the dialog stays hidden even if showDialog is true; the saved flag
    // brings it back after recreation once auth resolves.
    if (showDialog.value && authState.value !is UnknownAuthState) {
        LaunchedEffect(Unit) { onDialogShown(activity) }
        RootPromptDialog(
            { dismissDialog(activity) },
            { confirmDialog(activity, launchState, showDialog, authState) },
        )
    }
}

/**
 * Provides appearance and language to the root content.
 */
@Composable
fun AppRoot(activity: MainActivity, startTimeMs: Long) {
    // Collecting appearance here recomposes the themed content on each appearance change, inside
    // the language provider.
    val appearance = activity.settingsState.appearance.collectAsState()
    ProvideLanguage(activity.appLocalization) {
        ThemedRootContent(appearance, activity, startTimeMs)
    }
}
