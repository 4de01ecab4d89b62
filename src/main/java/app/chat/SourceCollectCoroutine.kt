/*
 * Applies the catalog's cached environment list first, if there is one, then collects its
 * environments flow into the view model.
 */
package app.chat

import app.session2.EnvironmentCatalog

class SourceCollectCoroutine(
	private val source: EnvironmentCatalog,
	private val collector: ConversationViewModel,
) {
	suspend fun run() {
		val cached = source.cachedList
		if (cached != null) {
			collector.applyCachedEnvironments(cached)
		}
		
		source.environments.collect(
			StateCollector3(collector, 1)
		)
	}
}
