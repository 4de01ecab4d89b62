package app.cytalio

/** Loads from the repository with the given flag and returns the result. */
suspend fun QbotSettingsRepository.open(refresh: Boolean) = load(refresh)
