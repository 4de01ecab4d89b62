/*
 * Holds a bot id, name and message id as one comparable value.
 */
package app.cytalio

data class QbotExchangeDestination(
    val botId: String,
    val name: String,
    val messageId: String
)
