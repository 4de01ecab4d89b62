package app.cytalio

/** The bot's cached profile as it changes (the profile screen's account state). */
val QbotRepository.accountChanges get() = profileFlow
