package app.cytalio

import app.artifact.MobileAccessController

/** Whether the account's policy lets qbot run (the access controller's qbot flag). */
fun MobileAccessController.allowsQbot(): Boolean = isQbotAllowed()

/** Whether the account's mobile access is granted now (not blocked and not still being checked). */
fun MobileAccessController.isAccessAllowed(): Boolean = currentState() == app.artifact.MobileAccessState.Allowed
