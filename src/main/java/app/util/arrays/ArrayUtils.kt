/*
 * Provides shared empty arrays, throwing helpers typed Nothing so callers can use them as
 * expressions, and binary searches over a sorted prefix of an int or long array.
 */
package app.util.arrays

import java.util.NoSuchElementException

object ArrayUtils {
    val EMPTY_LONGS = LongArray(0)
    val EMPTY_INTS = IntArray(0)
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    fun throwIllegalArgument(message: String): Nothing {
        throw IllegalArgumentException(message)
    }

    fun throwNoSuchElement(message: String): Nothing {
        throw NoSuchElementException(message)
    }

    /**
     * Searches only indices below length, which must be sorted ascending. Returns any one matching
     * index among duplicates, or the inverted insertion point. For example, key 4 in [1, 3, 5]
     * ends with low 2 and returns -3, and length 0 returns -1.
     */
    fun binarySearchInt(length: Int, key: Int, array: IntArray): Int {
        var low = 0
        var high = length - 1
        while (low <= high) {
            // Using ushr keeps the midpoint correct even when low + high overflows Int.
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            when {
                midVal < key -> low = mid + 1
                midVal > key -> high = mid - 1
                else -> return mid
            }
        }
        return low.inv()
    }

    /**
     * Same contract as binarySearchInt, but the array comes first here.
     */
    fun binarySearchLong(array: LongArray, length: Int, key: Long): Int {
        var low = 0
        var high = length - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            when {
                midVal < key -> low = mid + 1
                midVal > key -> high = mid - 1
                else -> return mid
            }
        }
        return low.inv()
    }

    fun throwIndexOutOfBounds(message: String): Nothing {
        throw IndexOutOfBoundsException(message)
    }
}
