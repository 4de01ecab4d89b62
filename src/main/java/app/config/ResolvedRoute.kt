package app.config

/**
 * A bot route: [listeners] is its key (the given key, else the name after "bot:" in the raw value [registry]) and
 * [registered] says it resolved (a key that is not blank, and no raw value or one naming that key). R8 had merged
 * it with libraries' classes that used the same three fields otherwise; those members are in ResolvedRoute_library.kt.
 */
class ResolvedRoute {

    @JvmField
    var registry: Any? = null
    @JvmField
    var listeners: Any? = null
    @JvmField
    var registered: Boolean = false

    constructor () {
    }

    constructor (key: String?, raw: String?) {
        registered = false
        registry = raw
        // a "bot:"-prefixed raw value supplies the key when none is given
        val botName: String? = if (raw != null && raw.startsWith("bot:", false)){
            val removedPrefix: String = raw.removePrefix("bot:")
            if (removedPrefix.isBlank()) {
                null
            } else {
                removedPrefix
            }
        } else {
            null
        }
        val resolvedKey: String? = key ?: botName
        listeners = resolvedKey
        // registered needs a non-null key that is not blank, and either no raw value or a key equal
        // to the name taken from raw.
        if (resolvedKey != null && !resolvedKey.isBlank() && (raw == null || botName != null && botName == resolvedKey)) {
            registered = true
        } else {
            registered = false
        }
    }

}
