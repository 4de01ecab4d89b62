package app.account

/** The signed-in account's profile as the settings header shows it (SettingsScreenContent2's header). */
data class AccountProfile(val displayName: String, val email: String?)
