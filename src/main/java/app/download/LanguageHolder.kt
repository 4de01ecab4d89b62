/*
 * Holds the localization service used to look up user-facing update messages.
 */
package app.download

import app.diagnostics.AppLocalization

class LanguageHolder(
    val languageManager: AppLocalization,
)
