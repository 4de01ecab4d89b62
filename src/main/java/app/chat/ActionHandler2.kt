package app.chat

import app.telemetry.TechnicalAttributes
import app.navigation.buildRoute
import java.util.Locale

/**
 * One function object serves many call sites: index picks the branch, and captured must be of the
 * type that branch casts it to, or the cast throws ClassCastException.
 */
class ActionHandler2(private val index: Int, private val captured: Any?) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (index) {
            6 -> {
                val snapshot = captured as NewTaskSubmissionSnapshot
                val technicalAttributes = obj as TechnicalAttributes
                technicalAttributes.putString(
                    "client_message_id",
                    "controller-user:" + snapshot.createRequestId
                )
                // Locale.ROOT keeps the lowercased name independent of the device language.
                val lowerCase = snapshot.environment?.type?.name.orEmpty().lowercase(Locale.ROOT)
                technicalAttributes.putString("environment_type", lowerCase)
                technicalAttributes.putString(
                    "message_kind",
                    messageKind(
                        !snapshot.text.isBlank(),
                        snapshot.imageDrafts.isNotEmpty(),
                        snapshot.fileDrafts.isNotEmpty()
                    )
                )
                return Unit
            }

            11 -> {
                val routes = captured as MainNavRoutes
                val map = obj as Map<*, *>
                // A missing source is cached as an empty string, so a key is always produced.
                val sourceKey = (routes.source as CodeReaderSourceCache).cacheText(map["source"]?.toString() ?: "")
                return buildRoute(
                    "mermaid-diagram", Pair(
                        "title",
                        map["title"]?.toString()?.let { it.take(64) }
                    ), Pair("sourceKey", sourceKey),
                    Pair("mode", map["mode"]?.toString())
                )
            }

            15 -> {
                val listState = captured as ProjectListState
                val section = obj as ProjectSectionState
                // The section error is kept only when the list reports a partial failure;
                // otherwise it is cleared while the section is marked loaded.
                val error = if (listState.hasPartialFailure) section.error else null
                return section.copy(isLoadingMore = false, error = error)
            }

            27 -> {
                val section = captured as ProjectSectionState
                // Keys combine the section key with the item id, e.g. section "a" and id "7" give
                // "project_a_7". A merged row (ProjectListContent, part chat chatL) is keyed by its label.
                val id = (obj as? Identifiable2)?.id ?: (obj as Timestamped).label
                return "project_" + section.key + "_" + id
            }

            else -> throw IllegalArgumentException("ActionHandler2 index $index")
        }
    }
}
