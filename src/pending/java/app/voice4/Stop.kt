/*
 * A CatalogRequest holding only the VoiceFailureKind reason for stopping.
 */
package app.voice4

data class Stop(val reason: VoiceFailureKind) : CatalogRequest
