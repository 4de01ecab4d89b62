package app.benefits

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.chat.ArtifactRoutes
import app.chat.CodeReaderSourceCache
import app.chat.EnvironmentViewModel
import app.links.LinkRequest
import app.model.AvailableModel
import app.model.RemoteEnvironment
import app.params.QueryParams
import app.cytalio.QbotNavigationHost
import app.routing.ScopeUtils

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
        6 ->
        {
            val host = captured as QbotNavigationHost
            // The same URL string is sent as the request url and again as the "url" query
            // parameter, with the source fixed to "qbot".
            val url = p as String
            host.linkRouter.route(LinkRequest(url = url, query = QueryParams.of("url", url), source = "qbot")).result()
        }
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
            val sourceKey = (routes.sourceCache as CodeReaderSourceCache).keyFor(params["source"]?.toString() ?: "")
            // Optional values are truncated to fixed lengths
            ScopeUtils.build(
                "code-reader",
                "title" to params["title"]?.toString()?.take(64),
                "sourceKey" to sourceKey,
                "codeLanguage" to params["codeLanguage"]?.toString()?.take(32),
                "codeSessionId" to params["codeSessionId"]?.toString()?.take(128),
                "codeEnvironment" to params["codeEnvironment"]?.toString()?.take(16),
            )
        }
        else ->
        {
            val model = captured as AvailableModel
            (p as GraphicsLayerScope).alpha = if (model.available == false) 0.4f else 1.0f
            Unit
        }
    }
}
