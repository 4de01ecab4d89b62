/*
 * Holds up to ten integer settings indexed by id, with a bitmask marking which ids were set; merge
 * copies only those, and getInitialWindowSize returns 65,535 unless id 7 was set.
 */
package app.http2

class Settings2 {
    private var presentFlags: Int = 0
    private val values: IntArray = IntArray(10)

    fun setSetting(id: Int, value: Int) {
        if (id < 0 || id >= values.size) return // Ignore out-of-range setting ids

        val flag = 1 shl id
        presentFlags = presentFlags or flag
        values[id] = value
    }

    fun merge(other: Settings2) {
        for (i in 0 until 10) {
            // The bitmask keeps ids never set on other from overwriting ours with zero.
            if (other.presentFlags and (1 shl i) != 0) {
                setSetting(i, other.values[i])
            }
        }
    }

    fun getInitialWindowSize(): Int =
        if (presentFlags and (1 shl 7) != 0) values[7] else 65_535
}
