/*
 * Pairs a coil Dimension width and height as a value type with equality, hashing and a text form.
 * ZERO marks a size with both sides undefined.
 */
package app.ui.window

import coil3.size.Dimension

class Size2(val width: Dimension, val height: Dimension) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    /**
     * The text form is labelled "Size", not "Size2".
     */
    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
    companion object {
        /**
         * Both sides are Dimension.Undefined rather than zero pixels.
         */
        val ZERO = Size2(Dimension.Undefined, Dimension.Undefined)
    }
}
