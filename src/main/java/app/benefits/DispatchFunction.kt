package app.benefits

import app.chat.ArtifactRoutes
import app.chat.CodeReaderSourceCache
import app.chat.EnvironmentViewModel
import app.model.RemoteEnvironment
import app.navigation.buildRoute

// Several small callbacks sharing one class; [kind] selects which one runs.
class DispatchFunction(
    val kind: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    /**
     * Each branch casts both captured and p to the types it expects, so a kind paired with the
     * wrong captured value or argument fails with a ClassCastException rather than returning null.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        26 ->
        {
            (captured as EnvironmentViewModel).select(p as RemoteEnvironment)
            Unit
        }
        27 ->
        {
            val routes = captured as ArtifactRoutes
            val params = p as Map<String, *>
            // A missing "source" value is looked up as an empty string key.
            val sourceKey = (routes.chatRepository as CodeReaderSourceCache).cacheText(params["source"]?.toString() ?: "")
            // Optional values are truncated to fixed lengths
            buildRoute(
                "code-reader",
                "title" to params["title"]?.toString()?.take(64),
                "sourceKey" to sourceKey,
                "codeLanguage" to params["codeLanguage"]?.toString()?.take(32),
                "codeSessionId" to params["codeSessionId"]?.toString()?.take(128),
                "codeEnvironment" to params["codeEnvironment"]?.toString()?.take(16),
            )
        }
        else -> throw IllegalArgumentException("DispatchFunction kind $kind")
    }
}
