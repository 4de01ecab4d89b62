/*
 * Parses a server-sent event stream byte by byte from an okio source and passes each complete
 * event to a callback. readEvents reads chunks and feeds a state machine: the field name is
 * gathered up to a colon, and the value then goes to the data buffer or to a capped id or event
 * buffer. completeLine applies the field when CR, LF or CR LF ends the line, and a blank line
 * emits the event.
 */
package app.feedback

import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.encodeUtf8

internal class SseLineParser(
    private val source: BufferedSource,
    private val maxDataBytes: Long,
    private val eventListener: (RawSseEvent) -> Unit,
) {
    private val readBuffer = Buffer()
    private val nameBuffer = Buffer()
    private val valueBuffer = Buffer()
    private val dataBuffer = Buffer()
    private var state = SseFieldKind.UNDECIDED
    /**
     * True once the line has any byte other than CR or LF, so a comment line is not taken as
     * blank.
     */
    private var lineStarted = false
    /**
     * True while the event has data, even empty, so a lone "data:" line still yields an event with
     * empty text.
     */
    private var pendingData = false
    private var eventType: String? = null
    private var lastEventId: String? = null
    private var skipNextLf = false
    /**
     * Set after a field's colon so that a single space right after it is dropped.
     */
    private var skipLeadingSpace = false
    /**
     * Set when an id or event value passes MAX_METADATA_BYTES; that line's value is then dropped
     * and the earlier one kept.
     */
    private var discardField = false
    // Set when the current event's data exceeds maxDataBytes; the event is then reported as too large.
    private var dataOverflow = false
    /**
     * Size reported in the exception: maxDataBytes + 1, held at Long.MAX_VALUE so the sum cannot
     * overflow.
     */
    private var truncatedSize = 0L
    // Whether the current data line has already been started.
    private var eventDispatched = false

    init {
        require(maxDataBytes >= 0L) { "maxDataBytes must be non-negative" }
    }

    companion object {
        private val DATA_FIELD = "data".encodeUtf8()
        private val ID_FIELD = "id".encodeUtf8()
        private val EVENT_FIELD = "event".encodeUtf8()
        private val BOM = "efbbbf".decodeHex()
        private const val LF: Byte = 10
        private const val CR: Byte = 13
        private const val COLON: Byte = 58
        private const val SPACE: Byte = 32

        /**
         * Matches exact names only; a prefix such as "dat" or a longer name maps to IGNORE.
         */
        fun fieldTypeOf(buffer: Buffer): SseFieldKind = when {
            buffer.rangeEquals(0L, DATA_FIELD) && buffer.size == DATA_FIELD.size.toLong() -> SseFieldKind.DATA
            buffer.rangeEquals(0L, ID_FIELD) && buffer.size == ID_FIELD.size.toLong() -> SseFieldKind.ID
            buffer.rangeEquals(0L, EVENT_FIELD) && buffer.size == EVENT_FIELD.size.toLong() -> SseFieldKind.EVENT
            else -> SseFieldKind.IGNORE
        }
    }

    /**
     * Runs at the first data byte of a line, or at the end of an empty data line; before every
     * data line after the first it writes the LF separator, which counts toward the limit.
     */
    private fun dispatchEvent() {
        if (eventDispatched) return
        eventDispatched = true
        if (pendingData && !dataOverflow) {
            if (dataBuffer.size >= maxDataBytes) {
                dataBuffer.clear()
                dataOverflow = true
                truncatedSize = if (maxDataBytes == Long.MAX_VALUE) Long.MAX_VALUE else maxDataBytes + 1
            } else {
                // Separate consecutive data lines with LF.
                dataBuffer.writeByte(LF.toInt());
            }
        }
        pendingData = true
    }

    @Throws(SseEventTooLargeException::class)
    private fun emitEvent() {
        // The exception leaves readEvents, so parsing stops at the first oversize event.
        if (dataOverflow) throw SseEventTooLargeException(lastEventId, eventType, truncatedSize, maxDataBytes)
        if (pendingData) {
            // The id persists across events, while the event type is cleared after each one.
            val event = RawSseEvent(lastEventId, eventType, dataBuffer.readUtf8())
            eventListener.invoke(event)
        }
        dataBuffer.clear()
        pendingData = false
        eventType = null
    }

    @Throws(SseEventTooLargeException::class)
    fun readEvents() {
        // A UTF-8 byte order mark is skipped only at the very start of the stream.
        if (source.request(BOM.size.toLong()) && source.rangeEquals(0L, BOM)) {
            source.skip(BOM.size.toLong())
        }

        while (true) {
            val read = source.read(readBuffer, BUFFER_SIZE)
            if (read == -1L) break

            while (!readBuffer.exhausted()) {
                val byte = readBuffer.readByte()
                if (skipNextLf) {
                    skipNextLf = false
                    if (byte == LF) continue // CR LF counts as one line terminator.
                }

                when {
                    // A CR ends the line at once; a following LF is swallowed, even when it
                    // arrives in the next chunk.
                    byte == CR -> {
                        completeLine()
                        skipNextLf = true
                    }
                    byte == LF -> completeLine()
                    else -> {
                        lineStarted = true
                        when (state) {
                            SseFieldKind.UNDECIDED -> {
                                if (nameBuffer.size == 0L && byte == COLON) {
                                    state = SseFieldKind.IGNORE
                                } else if (byte == COLON) {
                                    state = fieldTypeOf(nameBuffer)
                                    nameBuffer.clear()
                                    skipLeadingSpace = true
                                } else if (nameBuffer.size >= 5) {
                                    nameBuffer.clear()
                                    state = SseFieldKind.IGNORE
                                } else {
                                    nameBuffer.writeByte(byte.toInt())
                                }
                            }
                            SseFieldKind.DATA -> {
                                if (skipLeadingSpace) {
                                    skipLeadingSpace = false
                                    if (byte == SPACE) continue
                                }
                                // Only the first call per line has effect, and it marks the event
                                // as having data.
                                dispatchEvent()
                                if (dataOverflow) continue
                                // Example: with maxDataBytes 4, lines "ab" and "cd" fill the
                                // buffer with a, b, LF and c, so d overflows and the event reports
                                // size 5.
                                if (dataBuffer.size >= maxDataBytes) {
                                    dataBuffer.clear()
                                    dataOverflow = true
                                    truncatedSize = if (maxDataBytes == Long.MAX_VALUE) Long.MAX_VALUE else maxDataBytes + 1
                                } else {
                                    dataBuffer.writeByte(byte.toInt())
                                }
                            }
                            SseFieldKind.ID, SseFieldKind.EVENT -> {
                                if (skipLeadingSpace) {
                                    skipLeadingSpace = false
                                    if (byte == SPACE) continue
                                }
                                if (!discardField) {
                                    // Values up to 1024 bytes are kept; one more byte discards the
                                    // value for this line.
                                    if (valueBuffer.size >= MAX_METADATA_BYTES) {
                                        valueBuffer.clear()
                                        discardField = true
                                    } else {
                                        valueBuffer.writeByte(byte.toInt())
                                    }
                                }
                            }
                            SseFieldKind.IGNORE -> continue
                        }
                    }
                }
            }
        }

        // At end of stream an overflowing event still throws, but data without a closing blank
        // line is dropped, never emitted.
        if (dataOverflow) emitEvent()
        dataBuffer.clear()
        reset()
        skipNextLf = false
    }

    @Throws(SseEventTooLargeException::class)
    private fun completeLine() {
        if (!lineStarted) {
            emitEvent()
            reset()
            return
        }
        // A line with no colon is a field name with an empty value, so "data" alone adds an empty
        // data line.
        if (state === SseFieldKind.UNDECIDED) {
            state = fieldTypeOf(nameBuffer)
            nameBuffer.clear()
        }
        when (state) {
            SseFieldKind.UNDECIDED -> reset()
            SseFieldKind.DATA -> {
                dispatchEvent()
                reset()
            }
            SseFieldKind.ID -> {
                if (!discardField) {
                    val value = valueBuffer.readUtf8()
                    // An id containing NUL is ignored.
                    if ('\u0000' !in value) lastEventId = value
                }
                reset()
            }
            SseFieldKind.EVENT -> {
                if (!discardField) eventType = valueBuffer.readUtf8()
                reset()
            }
            SseFieldKind.IGNORE -> reset()
        }
    }

    private fun reset() {
        nameBuffer.clear()
        valueBuffer.clear()
        state = SseFieldKind.UNDECIDED
        lineStarted = false
        skipLeadingSpace = false
        discardField = false
        eventDispatched = false
    }
}

private const val BUFFER_SIZE = 8192L
private const val MAX_METADATA_BYTES = 1024L
