package app.startup2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.artifact.MobileAccessState
import app.auth3.SessionState
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/*
 * The effects AppRootContent launches, each run by the startup class that holds its body:
 * the session initialization that makes the app ready, the device sync once ready, the startup
 * telemetry of the settled login state, the audit policy of the signed-in account, the push
 * registration of a ready main screen and the notification permission request; and, on each auth
 * state, the launch deep link kept for sign-in, the signed-out mark, the fully-drawn report and
 * the sign-in/sign-out handling of the main activity.
 */

/** Initializes the session, then marks the app ready. */
suspend fun awaitAppReady(activity: MainActivity, appReady: MutableState<Boolean>) = coroutineScope {
    FallbackInitJob(activity, appReady)(this)
}

/** Once the app is ready, syncs the device in the app scope. */
fun onAppReady(activity: MainActivity, appReady: MutableState<Boolean>) {
    AppScopeLauncher(activity, appReady).launch()
}

/** Once the app is ready, records the settled login state for the startup telemetry. */
fun onReadyForAuth(activity: MainActivity, appReady: MutableState<Boolean>, authState: State<SessionState>) {
    StartupTelemetryToggle(activity, appReady, mutableStateOf(authState.value)).toggle()
}

/** Resets the audit policy and, for a ready signed-in account, refreshes it. */
suspend fun onAccountChanged(activity: MainActivity, mainReady: Boolean, authState: State<SessionState>) {
    AuditPolicySync(activity, mainReady, mutableStateOf(authState.value)).sync()
}

/** Registers the device and push token when the main screen is ready, else stops the services. */
suspend fun onMainReadyChanged(mainReady: Boolean, activity: MainActivity) {
    PushRegistrationCoroutine(mainReady, activity)()
}

/** Asks for the notification permission once the main screen is ready. */
suspend fun onSignInChanged(mainReady: Boolean, activity: MainActivity) {
    NotificationPermissionRequester(mainReady, activity).request()
}

/** Once signed in, opens the launch deep link that waited for sign-in. */
suspend fun onAuthStateChanged(activity: MainActivity, authState: State<SessionState>) {
    PendingDeepLinkCoroutine(activity, authState)()
}

/** Marks a signed-out state as seen. */
suspend fun trackAuthState(activity: MainActivity, authState: State<SessionState>) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (NavigationStateAction(activity, mutableStateOf(authState.value), null) as suspend CoroutineScope.() -> Unit)(this)
}

/** Reports the activity fully drawn once the auth state has resolved. */
suspend fun onAuthResolved(authResolved: Boolean, activity: MainActivity) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (ReportDrawnAction(authResolved, activity, null) as suspend CoroutineScope.() -> Unit)(this)
}

/** With mobile access allowed, marks it and schedules the startup recovery check. */
suspend fun onAccountStatusChanged(activity: MainActivity, accountStatus: State<MobileAccessState>) = coroutineScope {
    ConditionalPostJob(activity, mutableStateOf(accountStatus.value))(this)
}

/**
 * While the app is ready, marks a sign-in ready, and on a sign-out clears what the signed-in
 * account left pending and routes to the login screen.
 */
suspend fun handlePendingShare(
    activity: MainActivity,
    appReady: State<Boolean>,
    authState: State<SessionState>,
    launchState: State<*>,
) {
    SignedOutCoroutine(activity, appReady, authState, launchState)()
}

/** The privacy consent recorded so far, as the state the root content keeps across recreation. */
@Suppress("UNCHECKED_CAST")
fun initialLaunchState(activity: MainActivity): MutableState<Boolean> =
    StartupActionTask(activity, 1)() as MutableState<Boolean>

/** Once the privacy prompt shows, schedules the startup recovery check: the app has come up. */
suspend fun onDialogShown(activity: MainActivity) = coroutineScope {
    WindowPostJob(activity)(this)
}

/** Declining the privacy prompt drops the pending share and closes the app. */
fun dismissDialog(activity: MainActivity) {
    StartupActionTask(activity, 2)()
}

/** Agreeing records the consent (which starts the deferred startup tasks) and hides the prompt. */
fun confirmDialog(
    activity: MainActivity,
    launchState: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    authState: State<SessionState>,
) {
    activity.privacyConsentGate.ensureConsent()
    launchState.value = true
    showDialog.value = false
}
