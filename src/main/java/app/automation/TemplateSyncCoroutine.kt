/*
 * Forwards each template value from the automation repository to the list state with the same
 * request map. The owner must be an AppComponent.
 */
package app.automation

import app.startup2.AppComponent

internal class ProxyChatActivity(
    private val owner: AutomationDependencies,
    private val query: TemplateListState,
    private val request: Map<*, *>,
) {
    /** Collects the repository's template state; never returns normally. */
    suspend fun proxyChatBlocking(): Nothing {
        (owner as AppComponent).automationRepository.get().templates.collect { value ->
            query.onTemplates(value, request)
        }
    }
}
