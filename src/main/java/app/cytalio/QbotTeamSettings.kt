package app.cytalio

import app.artifact.MobileAccessController
import app.auth3.CacheGenerationKey

/**
 * The qbot team flag of one signed-in account ([owner]): while set, the access controller lets the account use the
 * bots whatever the remote policy says (its qteam override), for the server that was current when it was set.
 */
class QbotTeamSettings(
    private val access: MobileAccessController,
    private val owner: CacheGenerationKey,
) {
    fun setQbotTeamEnabled(enabled: Boolean) = access.setQteamOverride(owner, enabled)
}
