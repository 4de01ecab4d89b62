// app.navigation.CueList: builders that R8 merged from libraries (kotlin's spread builder, OpenTelemetry's attributes
// builder, okhttp's Headers.Builder, media3's cue list); its callers use the libraries' own classes (okhttp Headers.Builder
// in ArtifactClient, AttributesBuilder in DispatchingConsumer), so it stays out of the build (listed in repeats.txt).
package app.navigation

import androidx.media3.common.text.Cue
import androidx.media3.common.util.Assertions
import androidx.media3.extractor.text.CuesWithTiming
import app.text.CueTimeline
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import java.util.Collections
import okhttp3.Headers

/**
 * One flat list that different members read in different ways: as a spread buffer, as alternating
 * attribute key/value pairs, as alternating header name/value strings, or as CuesWithTiming sorted
 * by start time. Each group casts entries to its own types, so mixing groups on one instance
 * causes cast failures.
 */
class CueList(val items: ArrayList<Any?>) : CueTimeline {
    /**
     * Kind 1 reserves room for 20 entries, and any other kind starts with the default capacity.
     */
    constructor(kind: Int, marker: Boolean) : this(if (kind == 1) ArrayList<Any?>(20) else ArrayList<Any?>())

    constructor(initialCapacity: Int) : this(ArrayList<Any?>(initialCapacity))

    fun add(item: Any?) {
        items.add(item)
    }

    /**
     * Appends the elements of an array, collection, iterable or iterator in order. Null and empty
     * arrays add nothing, and any other type throws. Collection is tested before Iterable so that
     * collections take one bulk add.
     */
    fun addAll(items: Any?) {
        if (items == null) return
        when (items) {
            is Array<*> -> {
                if (items.isEmpty()) return
                this.items.ensureCapacity(this.items.size + items.size)
                Collections.addAll(this.items, *items)
            }
            is Collection<*> -> {
                this.items.addAll(items)
            }
            is Iterable<*> -> {
                items.forEach(this.items::add)
            }
            is Iterator<*> -> {
                while (items.hasNext()) {
                    this.items.add(items.next())
                }
            }
            else -> throw UnsupportedOperationException("Don't know how to spread ${items::class.java}")
        }
    }

    /**
     * A pair is stored only when the key is non-null with a non-empty name and the value is
     * non-null. Otherwise the call does nothing, so entries stay in whole pairs.
     */
    fun putAttribute(
        key: AttributeKey<*>?,
        value: Any?,
    ) {
        if (key != null && !key.key.isEmpty() && value != null) {
            items.add(key)
            items.add(value)
        }
    }

    fun putStringAttribute(
        key: String?,
        value: String?,
    ) {
        putAttribute(AttributeKey.stringKey(key), value)
    }

    fun addAll(attributes: Attributes?) {
        if (attributes == null) return
        // Each entry goes through putAttribute, so the same null and empty-name filtering applies.
        attributes.forEach { key, value -> putAttribute(key, value) }
    }

    fun build(): Attributes {
        // A single pair with a non-null key is wrapped as it is, which skips the nulling and
        // duplicate passes below.
        if (items.size == 2 && items[0] != null) {
            return Attributes(items.toArray())
        }
        var data = items.toArray()
        // Keys with empty names are nulled out so the filtering below drops them.
        for (i in data.indices step 2) {
            val key = data[i] as AttributeKey<*>?
            if (key != null && key.key.isEmpty()) {
                data[i] = null
            }
        }
        val comparator = Attributes.c
        Na.d_2.a("You must provide an even number of key/value pair arguments.", data.size % 2 == 0)
        if (data.size != 0) {
            val source = arrayOfNulls<Any>(data.size)
            System.arraycopy(data, 0, source, 0, data.size)
            Na.c_2.f(source, 0, data.size, data, comparator)
            // Drop null keys and values; a later pair with an equal key replaces the earlier one.
            var size = 0
            var previousKey: Any? = null
            // Equal keys are caught only against the last kept key, so duplicates must sit next to
            // each other. For example, (a,1),(a,2),(b,null) gives: a,1 kept at 0; a repeats, so
            // size drops back to 0 and a,2 is written there; b has a null value and is skipped.
            // The result is [a,2]. A repeated key with a null value removes the earlier pair as
            // well.
            for (i in data.indices step 2) {
                val key = data[i]
                val value = data[i + 1]
                if (key != null) {
                    if (previousKey != null && comparator.compare(key, previousKey) == 0) {
                        size -= 2
                    }
                    if (value == null) {
                        previousKey = null
                    } else {
                        data[size] = key
                        data[size + 1] = value
                        size += 2
                        previousKey = key
                    }
                }
            }
            // A new, shorter array is made only when some pairs were dropped.
            if (data.size != size) {
                val trimmed = arrayOfNulls<Any>(size)
                System.arraycopy(data, 0, trimmed, 0, size)
                data = trimmed
            }
        }
        return Attributes(data)
    }

    /**
     * Unlike addWithNameCheck, this first removes every existing header with the same name,
     * ignoring case, so one trimmed value remains for that name.
     */
    fun addHeaderChecked(
        name: String,
        value: String,
    ) {
        G.g_2.o(name)
        G.g_2.p(value, name)
        removeHeader(name)
        addTrimmed(name, value)
    }

    /**
     * Names sit at even indices. After a pair is removed, the index steps back 2 so that the pair
     * shifted into the same slot is checked next. For example, removing "a" from [A,1,a,2,B,3]
     * takes out A,1 and then a,2 at index 0, leaving [B,3].
     */
    fun removeHeader(name: String) {
        var headerIndex = 0
        while (headerIndex < items.size) {
            if (name.equals(items[headerIndex] as String?, ignoreCase = true)) {
                items.removeAt(headerIndex)
                items.removeAt(headerIndex)
                headerIndex -= 2
            }
            headerIndex += 2
        }
    }

    /**
     * Every entry must be a String, and the count must be even, because headersOf reads the
     * entries as alternating names and values.
     */
    fun toHeaders(): Headers {
        val namesAndValues = items.toArray(arrayOf<String>())
        return Headers.headersOf(*namesAndValues)
    }

    fun addWithNameCheck(
        name: String,
        value: String,
    ) {
        // A name must be non-empty and use only characters from '!' to '~'. Space, control
        // characters and anything from 0x7f up throw, with the character and its index in the
        // message. The value itself is not checked.
        if (name.length <= 0) {
            throw IllegalArgumentException("name is empty")
        }
        for (index in 0 until name.length) {
            val charAt = name[index]
            if ('!' > charAt || charAt >= '\u007f') {
                val message = Md.b_2.i("Unexpected char %#04x at %d in header name: %s", charAt.code, index, name)
                throw IllegalArgumentException(message.toString())
            }
        }
        addTrimmed(name, value)
    }

    fun addTrimmed(
        name: String,
        value: String,
    ) {
        // Only the value is trimmed. The name is stored as passed, with no check here.
        items.add(name)
        items.add(value.trim())
    }

    /**
     * Returns the next time after timeUs at which the active cues change, or Long.MIN_VALUE if
     * none. For cues [0,10) and [20,30): timeUs 5 gives 10, because the previous end falls between
     * 5 and 20. timeUs 15 gives 20, because that end has already passed.
     */
    override fun nextCueTime(timeUs: Long): Long {
        if (items.isEmpty()) return Long.MIN_VALUE

        val firstCue = items[0] as CuesWithTiming
        if (timeUs < firstCue.startTimeUs) {
            return firstCue.startTimeUs
        }
        for (index in 1 until items.size) {
            val cue = items[index] as CuesWithTiming
            val nextStartTime = cue.startTimeUs
            if (timeUs < nextStartTime) {
                val prevEndTime = (items[index - 1] as CuesWithTiming).endTimeUs
                return if (prevEndTime == -9223372036854775807L || prevEndTime <= timeUs || prevEndTime >= nextStartTime) {
                    nextStartTime
                } else {
                    prevEndTime
                }
            }
        }

        val lastCue = (Iterables.getLast(items) as CuesWithTiming)
        val lastEndTime = lastCue.endTimeUs
        // After the last start, only an unreached end that is not -9223372036854775807L is a
        // further change.
        return if (lastEndTime != -9223372036854775807L && timeUs < lastEndTime) {
            lastEndTime
        } else {
            Long.MIN_VALUE
        }
    }

    override fun addCue(
        cue: CuesWithTiming,
        currentTime: Long,
    ): Boolean {
        // The start must not be -9223372036854775807L. An end equal to that value keeps the cue
        // active from its start onward.
        Assertions.checkArgument(cue.startTimeUs != -9223372036854775807L)
        var isCurrentlyActive =
            cue.startTimeUs <= currentTime && (cue.endTimeUs == -9223372036854775807L || currentTime < cue.endTimeUs)
        // Walks from the end and inserts after the last cue whose start is at or below the new
        // one, so the list stays sorted and equal starts keep insertion order. For example, with
        // starts [0,5], a new start of 3 and currentTime 6, the new cue goes in at index 1 and the
        // result is false, because the cue at 5 has already started.
        for (index in items.size - 1 downTo 0) {
            if (cue.startTimeUs >= (items[index] as CuesWithTiming).startTimeUs) {
                items.add(index + 1, cue)
                return isCurrentlyActive
            }

            // A later cue that has already started supersedes the new one.
            if ((items[index] as CuesWithTiming).startTimeUs <= currentTime) {
                isCurrentlyActive = false
            }
        }

        items.add(0, cue)
        return isCurrentlyActive
    }

    /**
     * Returns the latest change time at or before timeUs, or -9223372036854775807L before the
     * first cue. For cues [0,10) and [20,30): timeUs 15 gives 10, the end of the prior cue; timeUs
     * 5 gives 0, the start of the cue still running.
     */
    override fun previousCueTime(timeUs: Long): Long {
        if (items.isEmpty() || timeUs < (items[0] as CuesWithTiming).startTimeUs) return -9223372036854775807L

        for (index in 1 until items.size) {
            val cur = (items[index] as CuesWithTiming).startTimeUs
            if (timeUs == cur) {
                return cur
            }
            if (timeUs < cur) {
                val cue = (items[index - 1] as CuesWithTiming)
                val cueEndTime = cue.endTimeUs
                return if (cueEndTime == -9223372036854775807L || cueEndTime > timeUs) {
                    cue.startTimeUs
                } else {
                    cueEndTime
                }
            }
        }

        // Past the last start, the result is that cue's end once reached, and its start otherwise.
        val lastCue = (Iterables.getLast(items) as CuesWithTiming)
        val lastEndTime = lastCue.endTimeUs
        return if (lastEndTime != -9223372036854775807L && timeUs >= lastEndTime) {
            lastEndTime
        } else {
            lastCue.startTimeUs
        }
    }

    /**
     * Only the last cue that starts at or before timeUs is consulted, so an earlier cue that still
     * overlaps it is not returned. That cue's list is returned unless its end is set and already
     * reached.
     */
    override fun getCuesAt(timeUs: Long): ImmutableList<Cue> {
        var cuesAfterTime = indexOfCueAfter(timeUs)
        if (cuesAfterTime == 0) {
            return ImmutableList.of()
        }
        cuesAfterTime--
        val cue = (items[cuesAfterTime] as CuesWithTiming)
        val cueEndTime = cue.endTimeUs

        return if (cueEndTime != -9223372036854775807L && timeUs >= cueEndTime) {
            ImmutableList.of()
        } else {
            cue.cues
        }
    }

    /**
     * A linear scan that returns the first index whose start is strictly after timeUs, or the size
     * if there is none. It relies on the start-time order that addCue keeps.
     */
    fun indexOfCueAfter(timeUs: Long): Int {
        var index = 0
        while (index < items.size) {
            val cueStartTime = (items[index] as CuesWithTiming).startTimeUs
            if (timeUs < cueStartTime) {
                return index
            }
            index++
        }
        return items.size
    }

    /**
     * For cues [0,10) and [20,30): at timeUs 25 only index 0 is cleared, because the cue ending at
     * 30 is still running. At 35 both are cleared. A cue ending exactly at timeUs is kept.
     */
    override fun removeCuesBefore(timeUs: Long) {
        val indexAfter = indexOfCueAfter(timeUs)
        if (indexAfter == 0) {
            return
        }
        val cue = (items[indexAfter - 1] as CuesWithTiming)
        val cueEndTime = cue.endTimeUs
        // Keep the last started cue unless it has already ended.
        items.subList(0, if (cueEndTime == -9223372036854775807L || cueEndTime >= timeUs) indexAfter - 1 else indexAfter).clear()
    }

    override fun clear() {
        items.clear()
    }
}
