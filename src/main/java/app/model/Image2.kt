/*
 * Wraps ImageContent as a TaggedMarker, and toString prints it under the name Image.
 */
package app.model

data class Image2(val image: ImageContent) : TaggedMarker {
    override fun toString() = "Image(image=$image)"
}
