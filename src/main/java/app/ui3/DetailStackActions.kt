package app.ui3

import androidx.compose.runtime.State

/** Callbacks and state shared by the workspace detail stack. */
data class DetailStackActions(
    val dualLanding: State<*>?,
    val onFeedback: (sessionId: String, message: String) -> Unit,
    val onOpenSettings: () -> Unit,
    val onBack: () -> Unit,
    val onCloudThreadCreated: (String) -> Unit,
    val onInitialCloudSandboxBootConsumed: (String) -> Unit,
    val onOverlayActiveChanged: (Boolean) -> Unit,
    val onContentReady: () -> Unit
)
