package app.ui3

import app.chat.VoiceDefaultRequest

/**
 * The home screen's own state that the drawer's route page is handed with (DrawerScreen): the voice request the
 * home composer holds for the next task, and the input of its default voice request; the home clears both once a
 * request is sent (a copy with both null).
 */
data class HomeScreenState(
    val homeVoiceRequest: VoiceDefaultRequest? = null,
    val voiceDefaultRequestInput: String? = null,
)
