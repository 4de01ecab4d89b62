package app.compose.graphics

import androidx.compose.ui.graphics.Color

/**
 * Compose [Color]'s value-class members as Java calls them on a color's packed value (AvatarColors' equals,
 * hashCode and toString).
 */
object BorderStrokeFactory {
    /** Read by AvatarColors.hashCode before hashing and never used; no seed enters the hash. */
    @JvmField val hashSeed: Int = 0

    @JvmStatic
    fun isEqual(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    @JvmStatic
    fun format(value: Long): String = Color(value.toULong()).toString()
}

/** The data-class hash step over a packed color, as AvatarColors.hashCode folds its fields. */
object LifecycleSupport {
    @JvmStatic
    fun hashStep(result: Int, factor: Int, color: Long): Int = (result + Color(color.toULong()).hashCode()) * factor
}
