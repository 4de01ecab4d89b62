package app.ui3

import app.chat.ChatViewModel
import kotlin.jvm.internal.Ref

/**
 * The secondary constructor only swaps argument order; kind selects which update runs on the given
 * key.
 */
class SettingsUpdateLambda(val key: String, val store: ChatViewModel, val kind: Int) : Function1<Any?, Any?> {

    constructor(store: ChatViewModel, key: String, kind: Int) : this(key, store, kind)

    override operator fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                store.updateText(key, p1 as String)
                return Unit
            }
            else -> throw IllegalStateException("SettingsUpdateLambda: no kind ${this.kind}") // the other kinds wait on classes no built file holds; they stand in SettingsUpdateLambda_uncalled.kt
        }
    }
}
