package app.auth3

/**
 * The distribution channels the app knows, by the name that R.string.alnevio_channel holds; a name
 * with no entry falls back to [DEFAULT] (AppVariantHolder).
 */
enum class ChannelHolder(val channelName: String) {
    DEFAULT("default");

    companion object {
        val map: Map<String, ChannelHolder> = entries.associateBy { it.channelName }
    }
}
