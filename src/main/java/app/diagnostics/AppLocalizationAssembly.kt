package app.diagnostics

import android.content.Context
import app.auth3.EndpointConfig
import app.platform.SystemLanguage
import app.session2.DynamicTextRepository

/**
 * The language manager as the graph (key 36) assembles it: the texts downloaded in an earlier run
 * (the dynamic text cache of the configured namespace) are there from the start, before a refresh
 * loads new ones.
 */
internal fun AppLocalization(
    context: Context,
    configuration: EndpointConfig,
    dynamicTextRepository: DynamicTextRepository,
    localizedTextLoader: LocalizedTextLoader,
    systemLanguage: SystemLanguage,
): AppLocalization = AppLocalization(context).also { localization ->
    localization.dynamicText.value = dynamicTextRepository.loadCache()
}
