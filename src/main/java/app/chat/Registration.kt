/*
 * Pairs a home composer surface request with a Long activation value.
 */
package app.chat

internal data class Registration(

    val request: HomeComposerSurfaceRequest,

    val activation: Long

)
