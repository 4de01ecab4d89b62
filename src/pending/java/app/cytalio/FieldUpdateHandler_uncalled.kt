// Kind 1 of FieldUpdateHandler (app/cytalio/FieldUpdateHandler.kt), over ComposerListUpdate, which no file declares;
// moved here line for line, out of the build (bots).
package app.cytalio

internal class FieldUpdateHandlerKind1(private val form: ComposerDraftController, private val key: String, private val kind: Int) {
    fun invoke(input: Any?): Any? = when (kind) {
    1 -> {
        val issues = input as List<*>
        invokeIfSelected(form, key, ComposerListUpdate(form, 8, issues))
        Unit
    }
    else -> Unit
    }
}
