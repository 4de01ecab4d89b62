package app.account

/**
 * A notice about the account that the settings page shows in place of its status line (written for
 * `app.ui.accountStatusContent`; no file holds it). Guess: the notice's text is all it carries.
 */
class AccountStatus(val message: String)
