/*
 * Wraps the repository and bot id in a kind-5 ActionTask and returns whatever checkAccount yields.
 */
package app.cytalio

suspend fun QbotRepository2.ChannelOpenJob(botId: String): Any? {
    return checkAccount(
        ActionTask(kind = 5, firstArg = this, secondArg = botId)
    )
}
