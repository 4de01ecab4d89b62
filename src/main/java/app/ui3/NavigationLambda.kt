package app.ui3

import app.chat.ui.ArtifactViewerItem
import app.navigation.NavigationEntry

/**
 * A navigation callback over [entry]; [kind] picks the route. Kind 5 (the qbot artifacts panel's item callback,
 * PanelLambda) opens "qbot-artifact-detail" for the item, of the bot [botId], with the arguments QbotOpenTask gives
 * that route: the reference, name and size (a negative size goes as null), and the owner the bot's cached artifacts
 * stand under when there is one.
 */
class NavigationLambda(private val kind: Int, private val entry: NavigationEntry) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(item: Any?, botId: Any?, owner: Any?): Any? {
        item as ArtifactViewerItem
        entry.navigate(
            "qbot-artifact-detail",
            buildMap {
                put("resourceRef", item.id)
                put("artifactName", item.name)
                put("artifactSize", item.size?.takeIf { it >= 0 })
                put("botId", botId as String)
                if (owner != null) {
                    put("attachmentBotId", botId)
                    put("attachmentOwner", owner as String)
                }
            },
        )
        return Unit
    }
}
