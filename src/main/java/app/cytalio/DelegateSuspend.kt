/*
 * Suspend callback that applies the stored flag to the team's qbot-enabled setting.
 */
package app.cytalio

class DelegateSuspend(
    val settings: QbotTeamSettings,
    val flag: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        settings.setQbotTeamEnabled(flag)
    }
}
