package app.policy

import app.artifact.MobileAccessController
import kotlinx.coroutines.flow.StateFlow

/**
 * The qbot policy is the mobile access controller's qbot flag (the graph hands MobileAccessController, key 78, to the
 * qbot host step in this slot): null until the policy has loaded for the current account.
 */
typealias QbotPolicy = MobileAccessController

val MobileAccessController.enabledState: StateFlow<Boolean?>
    get() = qbotAllowedState

fun MobileAccessController.isEnabled(): Boolean = isQbotAllowed()
