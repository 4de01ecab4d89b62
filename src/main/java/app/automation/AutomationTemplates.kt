package app.automation

import app.session.KeyRequest
import app.session.SessionManager
import app.session.observeKey
import app.startup2.AppComponent
import dagger.internal.Provider
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// What ProxyChatActivity (TemplateSyncCoroutine.kt) collects, written from its call.

/**
 * The automation templates as the remote configuration gives them (TEMPLATE_CACHE_KEY, which the graph registers with
 * AcceptTemplatesPredicate): each resolved value parsed, shared on the client's scope while collected; null while the key is unresolved or when it does not parse.
 */
class AutomationTemplateRepository(private val configs: SessionManager) {
    @Suppress("UNCHECKED_CAST")
    val templates: StateFlow<List<AutomationTemplate>?> =
        configs.observeKey(TEMPLATE_CACHE_KEY, { raw -> runCatching { parsePassiveSettleJitterPercent(raw) }.getOrNull() }, KeyRequest())
            .map { it as? List<AutomationTemplate> }
            .stateIn(configs.scope, SharingStarted.WhileSubscribed(), null)
}

/** The graph's template repository, over its configuration client (key 68). */
internal val AppComponent.automationRepository: Provider<AutomationTemplateRepository>
    get() = Provider { AutomationTemplateRepository(binding68.get() as SessionManager) }

/** A template list: the latest templates of its request's mode ("requestMode"; all when the request names none). */
class TemplateListState {
    val templates = MutableStateFlow<List<AutomationTemplate>>(emptyList())

    fun onTemplates(value: List<AutomationTemplate>?, request: Map<*, *>) {
        val mode = request["requestMode"]
        templates.value = value.orEmpty().filter { mode == null || it.requestMode == mode }
    }
}
