package app.startup2

import app.artifact.MobileAccessController
import app.artifact.MobileAccessState
import app.model.ArtifactAccessMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The app-wide state MainActivity's root content follows: whether the account may use the mobile
 * app, the artifact access mode its policy sets (the screens read it as their message source),
 * and whether its policy allows qbot (null until the policy is known; the signed-in shell reads the
 * access flag only once it is).
 */
class AppViewModel(
    accessController: MobileAccessController,
) {
    val accountStatus: StateFlow<MobileAccessState> = accessController.mobileAccessState
    val environment: StateFlow<ArtifactAccessMode> = accessController.artifactAccessMode
    val uiSettings: StateFlow<Boolean?> = accessController.qbotAllowedState

    /** Whether the account's mobile access is blocked now (the signed-in shell's access flag). */
    fun readFlag(): Boolean = app.session2.isInactive(accountStatus.value)
}
