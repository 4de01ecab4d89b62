package app.imagecache

import android.os.Parcel
import android.os.Parcelable
import parcelers.ParcelCreator

/**
 * A cache key consisting of a base string key and extra parameters
 * that partition the cache space.
 */
data class CacheKey(
    val key: String,
    val extras: Map<String, String> = emptyMap(),
) : Parcelable {
    constructor(key: String) : this(key, emptyMap())

    override fun describeContents() = 0

    /**
     * Order is key, entry count, then each key and value pair; a reader must consume them in this
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        // Count is written first so the entry loop can be read back; an empty map writes just 0.
        dest.writeInt(extras.size)
        for ((k, v) in extras) {
            dest.writeString(k)
            dest.writeString(v)
        }
    }

    /**
     * Prints every extra value, so sensitive extras appear in logs.
     */
    override fun toString(): String = "Key(key=$key, extras=$extras)"

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(27)
    }
}
