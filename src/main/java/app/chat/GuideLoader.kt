package app.chat

import app.core.KeyedRequest
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What app.artifact's publishBlock (the one caller) reads of a guide load: the request being
 * served, the key it must still match ([keyOf], the loader's current key) and the published guide, set once.
 */
class GuideLoader(private val keyOf: () -> String) {
    var activeRequest: KeyedRequest<String>? = null
    val guide = MutableStateFlow<GuideContent?>(null)

    fun currentKey(): String = keyOf()
}

/** A loaded guide, as publishBlock publishes it (no caller reads more of it). */
class GuideContent
