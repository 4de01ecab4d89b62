/*
 * Private pairing of a session UI state with a projects-title flag.
 */
package app.chat

private data class HomeProductTitlePresentation(

    val geometry: SessionUiState,

    val projectsTitle: Boolean,

)
