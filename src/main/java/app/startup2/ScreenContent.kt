/*
 * Chooses what to compose for each session state: a spinner while the state is unknown, and the
 * DeviceScreens view or a spinner when signed out. For signed-in users it shows either a loading
 * view or the workspace. The workspace path derives a Dual or Full layout from the screen size and
 * an optional hinge from a vertical separating fold. It then exposes both, along with the message
 * source, through composition locals to ScreenContentLambda2.
 */
package app.startup2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.window.layout.FoldingFeature
import app.auth3.SystemShareRequest as LoginAttempt
import app.auth3.SignedOutState
import app.auth3.UnknownAuthState
import app.auth3.SessionState
import app.auth3.SignedIn
import app.startup2.SharePendingScreen as DeviceScreens
import app.core2.ExecuteLambda
import app.model.ArtifactAccessMode as MessageSource
import app.ui.LayoutMode
import app.ui.LocalMessageSource
import app.ui.LocalWorkspaceLayout
import app.ui.WorkspaceHinge
import app.ui.WorkspaceLayoutState
import app.ui3.ScreenContentLambda2
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class ScreenContent(
    private val activity: MainActivity,
    private val stateHolder: MessageSource,
    private val errorState: State<LoginAttempt?>,
    private val loadingState: MutableState<Boolean>,
    private val pendingState: State<*>,
    private val coroutineScope: CoroutineScope,
    private val sessionState: State<*>,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, state: SessionState) {
        when (state) {
            is UnknownAuthState -> {
                activity.renderSpinner()
            }
            is SignedOutState -> {
                // DeviceScreens shows only when an attempt exists and has no attachments; an
                // attempt with attachments, or no attempt at all, falls back to the spinner.
                if (errorState.value?.attachments == null && errorState.value != null) {
                    val requestId = errorState.value!!.id
                    // While this branch is composed, back presses are intercepted and cancel that
                    // specific attempt by its captured id.
                    val onBack = { activity.cancelLogin(requestId) }
                    BackHandler(onBack = onBack)
                    DeviceScreens(onBack)
                } else {
                    activity.renderSpinner()
                }
            }
            is SignedIn -> {
                // While loadingState is true, the workspace isn't built and the fold collector
                // below isn't started.
                if (loadingState.value) {
                    ExecuteLambda(Modifier.fillMaxSize())
                } else {
                    val configuration = LocalConfiguration.current
                    // Dual needs a window at least 600dp wide and at least 480dp tall, so a
                    // 700x400dp window stays Full because its height fails.
                    val isWide = configuration.screenWidthDp >= 600
                    val isTallEnough = configuration.screenHeightDp >= 480
                    val useDual = isWide && isTallEnough
                    val layoutMode = if (useDual) LayoutMode.Dual else LayoutMode.Full

                    // Starts as null, so the first frame never has a hinge; the collector runs
                    // only while this signed-in branch stays in composition.
                    val foldingState = produceState<FoldingFeature?>(initialValue = null) {
                        MainActivityInitializer(activity)(this)
                    }
                    val cached = foldingState.value
                    // Only a separating fold with vertical orientation splits the workspace.
                    val hingeSplit = if (
                        cached != null &&
                        cached.isSeparating &&
                        cached.orientation == FoldingFeature.Orientation.VERTICAL
                    ) {
                        // The hinge spans from the left edge to the right edge of the fold's
                        // bounds.
                        WorkspaceHinge(cached.bounds.left, cached.bounds.right)
                    } else null

                    val layoutState = WorkspaceLayoutState(layoutMode, hingeSplit)
                    CompositionLocalProvider(
                        LocalWorkspaceLayout provides layoutState,
                        LocalMessageSource provides stateHolder,
                    ) {
                        ScreenContentLambda2(
                            pendingState,
                            coroutineScope,
                            activity,
                            state,
                            sessionState,
                        )
                    }
                }
            }
        }
    }
}
