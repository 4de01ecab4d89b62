package parcelers

import android.os.Parcel
import android.os.Parcelable
import app.imagecache.CacheKey
import app.parcel.LabeledValue
import app.parcel.LabeledValueList
import app.parcel.ParcelEntryList
import app.parcel.VoiceSession

/**
 * Parcelable.Creator shared by several classes, picked by [kind]; kind 27 reads an
 * [app.imagecache.CacheKey] in the order its writeToParcel wrote it (key, entry count, pairs);
 * kind 2 a [ParcelEntryList] (its measures); kind 28 a [LabeledValue] (value, then key) and kind 29 a [LabeledValueList] (an array of them).
 */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        27 -> {
            val key = parcel.readString()!!
            val count = parcel.readInt()
            val extras = LinkedHashMap<String, String>(count)
            repeat(count) { extras[parcel.readString()!!] = parcel.readString()!! }
            CacheKey(key, extras)
        }
        28 -> {
            val value = parcel.readString()
            LabeledValue(parcel.readString(), value)
        }
        2 -> ParcelEntryList().apply {
            entries = parcel.readParcelableArray(VoiceSession::class.java.classLoader)?.let { ArrayList<Any?>(it.asList()) }
        }
        29 -> LabeledValueList().apply {
            items = parcel.readParcelableArray(LabeledValue::class.java.classLoader)?.let { ArrayList<Any?>(it.asList()) }
        }
        else -> throw IllegalArgumentException("Unknown parcel kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        2 -> arrayOfNulls<ParcelEntryList>(size) as Array<Any?>
        27 -> arrayOfNulls<CacheKey>(size) as Array<Any?>
        28 -> arrayOfNulls<LabeledValue>(size) as Array<Any?>
        29 -> arrayOfNulls<LabeledValueList>(size) as Array<Any?>
        else -> throw IllegalArgumentException("Unknown parcel kind $kind")
    }
}
