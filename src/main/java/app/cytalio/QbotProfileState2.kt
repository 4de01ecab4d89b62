package app.cytalio

/** The profile editor's state, as the profile sync names [QbotProfileState]. */
typealias QbotProfileState2 = QbotProfileState
