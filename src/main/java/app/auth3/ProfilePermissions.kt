package app.auth3

import app.cytalio.QbotHostProfile

/** What the signed-in account's profile allows (AutomationSessionRepository.hasPermission reads it). */
data class ProfilePermissions(val automationsEnabled: Boolean)

/**
 * The profile's permissions. The service sends none for it (neither the user info, the sign-in nor the mobile policy
 * carries an automation flag), so a signed-in profile allows automations, as no profile does.
 */
fun QbotHostProfile.permissions(): ProfilePermissions = ProfilePermissions(automationsEnabled = true)
