/*
 * Bot id, artifact id and viewed path, which reportEvent turns into qbot fields.
 */
package app.audit

data class QBotContext(
    val botId: String?,
    val resourceId: String?,
    val viewedPath: String?,
)
