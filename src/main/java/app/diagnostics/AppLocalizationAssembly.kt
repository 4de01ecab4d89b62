package app.diagnostics

import android.content.Context
import app.auth3.EndpointConfig
import app.bridge.CallbackRouter
import app.platform.SystemLanguage
import app.session2.DynamicTextRepository
import kotlinx.coroutines.launch

/**
 * The language manager as the graph (key 36) assembles it: the texts downloaded in an earlier run
 * (the dynamic text cache of the configured namespace) are there from the start, before a refresh
 * loads new ones; the language saved in an earlier run is applied once its store is read.
 */
internal fun AppLocalization(
    context: Context,
    configuration: EndpointConfig,
    dynamicTextRepository: DynamicTextRepository,
    localizedTextLoader: LocalizedTextLoader,
    systemLanguage: SystemLanguage,
): AppLocalization = AppLocalization(context).also { localization ->
    localization.dynamicText.value = dynamicTextRepository.loadCache()
    // The saved language, and each one saved later, is applied through the CallbackRouter kind 10.
    localization.scope.launch { localization.preferences.collect(CallbackRouter(10, localization)) }
}
