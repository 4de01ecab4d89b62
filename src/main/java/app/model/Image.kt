/*
 * Content block holding one ImageContent, compared by value as data.
 */
package app.model

data class Image(
    val image: ImageContent
) : ContentBlock()
