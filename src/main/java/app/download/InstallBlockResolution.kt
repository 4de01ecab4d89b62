package app.download

import app.update.FailureReason
import app.update.RecoveryAction

data class InstallBlockResolution(
    val reason: FailureReason,
    val recoveryAction: RecoveryAction,
)
