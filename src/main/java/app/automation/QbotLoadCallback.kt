package app.automation

// What QbotStateAction's default (the automation selection copied into the current state)
// names, written (no file holds it): the line only names it, and no file reads a member of it.

/** The automation load the selection action names. */
object QbotLoadCallback
