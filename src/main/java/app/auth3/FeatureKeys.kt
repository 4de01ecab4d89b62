package app.auth3

/**
 * The keys under which the service names the signed-in features the app hosts: the bots' panel and the realtime
 * voice. A feature whose key is blank is not offered.
 */
object FeatureKeys {
    fun qbotKey(): String = "qbot"

    fun realtimeVoiceKey(): String = "realtime_voice"
}
