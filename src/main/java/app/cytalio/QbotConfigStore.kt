package app.cytalio

/** The qbot settings store the qbot view models are handed: the setup config of each ready bot, by id. */
class QbotConfigStore {
    private val configs = mutableMapOf<String, Any?>()

    fun put(botId: String, config: Any?) {
        configs[botId] = config
    }
}
