/*
 * Builds the quick start guide from the bundled raw JSON resource. Moshi parses it into generic
 * maps and lists, and parseItemsConfig converts them. A missing context or a null result throws.
 */
package app.chat

import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope

class ResourceJsonLoader(private val host: SessionViewModel) : suspend (CoroutineScope) -> QuickStartGuide {

    override suspend fun invoke(scope: CoroutineScope): QuickStartGuide {
        val raw = host.context!!.resources.openRawResource(R.raw.items_config)
        val jsonMap = raw.bufferedReader().use {
            Moshi.Builder().build().adapter(Any::class.java).fromJson(it.readText())
        }
        return requireNotNull(TaskListUtils.parseItemsConfig(jsonMap, QuickStartGuide(emptyList())))
    }
}
