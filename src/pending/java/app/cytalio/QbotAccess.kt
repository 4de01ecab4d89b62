package app.cytalio

import app.artifact.MobileAccessController

/** Whether the account's policy lets qbot run (the access controller's qbot flag). */
fun MobileAccessController.allowsQbot(): Boolean = isQbotAllowed()
