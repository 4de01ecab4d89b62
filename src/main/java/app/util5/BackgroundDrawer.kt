/*
 * Collects standalone helpers for reading a content URI as a read-only memory map, ASCII-only case
 * conversion and comparison, writing sized field sections into a Parcel, range and association
 * checks, copying raw resources into files and picking transition animations. The Parcel writers
 * all go through beginParcelSection and endParcelSection: a header int and a zero placeholder go
 * first, then the payload, then the placeholder is overwritten with the payload's byte length.
 * Those two calls must wrap exactly one payload, and the data position must be at the payload's
 * end when the section is closed. copyResourceToFile relies on writeStreamToFile, which relaxes
 * StrictMode disk writes only for the copy.
 */
package app.util5

import app.audit.AuditLog
import app.diagnostics.LocalizedStrings
import app.bridge.StringFormatter
import app.model.Approval
import app.model.ApprovalKind
import app.navigation.CoverTransition
import app.navigation.FadeTransition
import app.navigation.Interceptor
import app.navigation.PageTransitionRequest
import app.navigation.ParallaxTransition
import app.navigation.TransitionAnimation
import app.navigation.TransitionSlot
import app.navigation.TransitionType
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemeLocals
import app.ui.ThemeSetup
import app.util7.Log2
import app.voice4.RealtimeVoiceAttachmentActions
import app.voice4.VoiceDraft

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle


import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.navigationBarsPadding

/**
 * Returns null when the resolver gives no descriptor or any IOException occurs; other exceptions
 * propagate. A FileChannel mapping stays valid after its channel closes, so closing the descriptor
 * and stream here does not invalidate the returned buffer.
 */
fun readMappedFile(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    return try {
        val descriptor = contentResolver.openFileDescriptor(uri, "r", null) ?: return null
        descriptor.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { stream ->
                val channel = stream.channel
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())
            }
        }
    } catch (e: IOException) {
        null
    }
}

/**
 * Yields a path only for PLAN_REVIEW approvals whose planContent is null or blank and whose
 * planPath is not blank, normalized to forward slashes with trailing slashes removed, e.g.
 * "plans\\draft\\" becomes "plans/draft".
 */
fun resolvePlanPath(approval: Approval): String? = approval.planPath
    ?.takeIf { approval.kind == ApprovalKind.PLAN_REVIEW && approval.planContent.isNullOrBlank() }
    ?.takeIf { it.isNotBlank() }
    ?.replace('\\', '/')
    ?.trimEnd('/')

/**
 * Returns the same instance when there is no 'A'..'Z' letter; otherwise it copies once and
 * converts from the first uppercase letter onward, leaving non-ASCII characters unchanged.
 */
fun String.toLowerAscii(): String {
    for (index in this.indices) {
        if (!this[index].isUpperAsciiLetter()) {
            continue
        }
        val chars = this.toCharArray()
        for (i in index until chars.size) {
            val current = chars[i]
            if (current.isUpperAsciiLetter()) {
                // Setting bit 5 maps an uppercase letter to its lowercase one, e.g. 'A' (65)
                // becomes 'a' (97).
                chars[i] = (current.code or (1 shl 5)).toChar()
            }
        }
        return String(chars)
    }
    return this
}

/**
 * Same scan-then-copy approach as toLowerAscii, returning the receiver untouched when it has no
 * 'a'..'z' letter.
 */
fun String.toUpperAscii(): String {
    for (index in this.indices) {
        val current = this[index]
        if (current !in 'a'..'z') {
            continue
        }
        val chars = this.toCharArray()
        for (i in index until chars.size) {
            val codePoint = chars[i]
            if (codePoint in 'a'..'z') {
                // XOR with 0x20 clears bit 5 for lowercase letters, e.g. 'q' (113) becomes 'Q'
                // (81).
                chars[i] = (codePoint.code xor 0x20).toChar()
            }
        }
        return String(chars)
    }
    return this
}

fun Char.isUpperAsciiLetter(): Boolean = this in 'A'..'Z'

/**
 * A null value writes nothing, so the field is left out of the parcel entirely; the other
 * single-value writers below follow the same rule.
 */
fun Parcel.writeBundleField(field: Int, bundle: Bundle?) {
    if (bundle == null) return
    val start = beginParcelSection(field)
    writeBundle(bundle)
    endParcelSection(start)
}

fun Parcel.writeByteArrayField(field: Int, bytes: ByteArray?) {
    if (bytes == null) return
    val start = beginParcelSection(field)
    writeByteArray(bytes)
    endParcelSection(start)
}

fun Parcel.writeBinderField(field: Int, binder: IBinder?) {
    if (binder == null) return
    val start = beginParcelSection(field)
    writeStrongBinder(binder)
    endParcelSection(start)
}

fun Parcel.writeParcelableField(field: Int, parcelable: Parcelable?, flags: Int) {
    if (parcelable == null) return
    val start = beginParcelSection(field)
    parcelable.writeToParcel(this, flags)
    endParcelSection(start)
}

fun Parcel.writeStringField(field: Int, value: String?) {
    if (value == null) return
    val start = beginParcelSection(field)
    writeString(value)
    endParcelSection(start)
}

fun Parcel.writeStringListField(field: Int, value: List<String>?) {
    if (value == null) return
    val start = beginParcelSection(field)
    writeStringList(value)
    endParcelSection(start)
}

/**
 * Layout is the element count, then per element either a 0 for null or the element's byte length
 * followed by its bytes.
 */
fun Parcel.writeParcelableArrayField(field: Int, values: Array<out Parcelable?>?, flags: Int) {
    if (values == null) return
    val start = beginParcelSection(field)
    val size = values.size
    writeInt(size)
    for (index in 0 until size) {
        val value = values[index]
        if (value == null) {
            writeInt(0)
        } else {
            val sizePos = dataPosition()
            // The 1 only reserves the slot; it is overwritten with the real length once the
            // element has been written.
            writeInt(1)
            val valueStart = dataPosition()
            value.writeToParcel(this, flags)
            val valueEnd = dataPosition()
            setDataPosition(sizePos)
            writeInt(valueEnd - valueStart)
            // Moves back to the element's end so the next element is appended after it rather than
            // over it.
            setDataPosition(valueEnd)
        }
    }
    endParcelSection(start)
}

/**
 * Same layout as writeParcelableArrayField, except every element is written with flags 0.
 */
fun Parcel.writeParcelableListField(field: Int, values: List<Parcelable?>?) {
    if (values == null) return
    val start = beginParcelSection(field)
    val size = values.size
    writeInt(size)
    for (index in 0 until size) {
        val value = values[index]
        if (value == null) {
            writeInt(0)
        } else {
            val sizePos = dataPosition()
            writeInt(1)
            val valueStart = dataPosition()
            value.writeToParcel(this, 0)
            val valueEnd = dataPosition()
            setDataPosition(sizePos)
            writeInt(valueEnd - valueStart)
            setDataPosition(valueEnd)
        }
    }
    endParcelSection(start)
}

// Writes the field header with a size placeholder and returns where the payload starts.
fun Parcel.beginParcelSection(field: Int): Int {
    // The upper 16 bits are all ones, unlike writeSizeHeader, which packs the size there; here the
    // size goes in the following int. Any bits of field above the lower 16 are lost under this OR.
    writeInt(field or 0xffff0000.toInt())
    writeInt(0)
    // The payload start sits right after the placeholder, which is how endParcelSection finds the
    // placeholder at start - 4.
    return dataPosition()
}

// Back-fills the payload size of the section that starts at [start].
fun Parcel.endParcelSection(start: Int) {
    val end = dataPosition()
    // Example: header at 0, placeholder at 4, start 8 and a 20-byte payload give end 28; 20 is
    // written at 4, then the position returns to 28.
    setDataPosition(start - 4)
    writeInt(end - start)
    setDataPosition(end)
}

/**
 * The field takes the lower 16 bits and the size the upper 16, e.g. field 3 with size 8 gives
 * 0x00080003.
 */
fun Parcel.writeSizeHeader(field: Int, size: Int) {
    writeInt(field or (size shl 16))
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * A zero presence int means null; any other value means the creator reads the object that follows.
 */
fun readParcelableValue(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
    return if (parcel.readInt() != 0) {
        creator.createFromParcel(parcel)
    } else {
        null
    }
}

/**
 * Accepts 0 <= fromIndex <= toIndex <= rangeSize, so an empty range with equal indexes passes.
 * Bounds are checked first, so fromIndex -1 with toIndex -5 throws IndexOutOfBoundsException, not
 * IllegalArgumentException.
 */
fun checkRange(fromIndex: Int, toIndex: Int, rangeSize: Int) {
    if (fromIndex < 0 || toIndex > rangeSize) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $rangeSize")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/**
 * Only IOException is swallowed; runtime exceptions from close still propagate.
 */
fun closeQuietly(closeable: java.io.Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            // ignore
        }
    }
}

fun extractAutomationId(sessionId: String, association: Map<String, Any?>): String {
    // A missing session_id also fails here, because null never equals the non-null sessionId.
    if (association["session_id"] != sessionId) {
        throw IllegalArgumentException("MismatchedAutomationAssociation")
    }

    // A missing, non-String or blank automation_id throws IllegalStateException through error.
    return (association["automation_id"] as? String)?.takeIf { it.isNotBlank() }
        ?: error("MissingAutomationAssociation")
}

/**
 * Copies the given raw resource into [destFileName], returning true if it succeeded,
 * or false otherwise.
 */
fun copyResourceToFile(destFileName: File, resources: Resources, resourceId: Int): Boolean {
    var `is`: InputStream? = null
    return try {
        // openRawResource failures are not caught; the finally block still closes any stream
        // opened, including when writeStreamToFile throws.
        `is` = resources.openRawResource(resourceId)
        writeStreamToFile(destFileName, `is`)
    } finally {
        closeQuietly(`is`)
    }
}

fun writeStreamToFile(destFileName: File, inputStream: InputStream): Boolean {
    // The returned previous policy is restored in the outer finally, so the relaxation cannot leak
    // past this call.
    val originalMode = StrictMode.allowThreadDiskWrites()
    try {
        var success = false
        var output: FileOutputStream? = null
        try {
            // The false argument truncates any existing file instead of appending to it.
            output = FileOutputStream(destFileName, false)
            val buffer = ByteArray(1024)
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            success = true
        } catch (e: IOException) {
            // Failure is reported only through this log line and a false result; the destination
            // may be left partly written.
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
        } finally {
            closeQuietly(output)
        }
        return success
    } finally {
        StrictMode.setThreadPolicy(originalMode)
    }
}

fun mapTransitionSlot(transition: TransitionType, slot: TransitionSlot): TransitionAnimation {
    // None short-circuits before the slot is looked at, e.g. a ParallaxTransition with PopEnter
    // gives SlideInLeft, while None gives None for every slot.
    if (transition == TransitionType.None) return TransitionAnimation.None
    return when (transition) {
        is CoverTransition -> when (slot) {
            TransitionSlot.Enter -> TransitionAnimation.CoverIn
            TransitionSlot.Exit -> TransitionAnimation.Hold
            TransitionSlot.PopEnter -> TransitionAnimation.None
            TransitionSlot.PopExit -> TransitionAnimation.CoverOut
        }
        is ParallaxTransition -> when (slot) {
            TransitionSlot.Enter -> TransitionAnimation.SlideInRight
            TransitionSlot.Exit -> TransitionAnimation.SlideOutLeft
            TransitionSlot.PopEnter -> TransitionAnimation.SlideInLeft
            TransitionSlot.PopExit -> TransitionAnimation.SlideOutRight
        }
        is FadeTransition -> when (slot) {
            TransitionSlot.Enter, TransitionSlot.PopEnter -> TransitionAnimation.FadeIn
            TransitionSlot.Exit, TransitionSlot.PopExit -> TransitionAnimation.FadeOut
        }
        TransitionType.None -> TransitionAnimation.None
    }
}

fun String.equalsIgnoreAsciiCase(other: String): Boolean {
    val length = length
    if (this === other) {
        return true
    } else if (length != other.length) {
        return false
    } else {
        for (i in 0 until length) {
            val c1 = this[i]
            val c2 = other[i]
            if (c1 != c2) {
                // Offset of the lowercased char from 'a'; only ASCII letters fall below 26.
                val offset = ((c1.code or 0x20) - 'a'.code).toChar()
                if (offset >= '\u001a' || offset != ((c2.code or 0x20) - 'a'.code).toChar()) {
                    return false
                }
            }
        }
        return true
    }
}

/**
 * Reads the platform emoji consistency set via reflection. Returns an empty set if it
 * is unavailable or contains anything other than int arrays.
 */
fun loadEmojiConsistencySet(): Set<*> {
    try {
        val method = Class.forName("android.text.EmojiConsistency")
            .getMethod("getEmojiConsistencySet")
        // Any Throwable is caught, so a missing class or method, a failed invoke or a failed cast
        // all yield the empty set.
        val obj: Any? = method.invoke(null)
        if (obj == null) return Collections.EMPTY_SET
        val results = obj as Set<*>
        // make sure the item type is right
        for (item in results) {
            // A single non-IntArray item rejects the whole set; an empty set is returned as is.
            if (item !is IntArray) {
                return Collections.EMPTY_SET
            }
        }
        return results
    } catch (e: Throwable) {
        return Collections.EMPTY_SET
    }
}

fun createTempFontFile(cacheDir: Context): File? {

    // Returns null when the context has no cache directory.
    val cacheDirPath = cacheDir.cacheDir ?: return null

    // Absolute max number of files that will be passed.
    val maxFiles = 100
    val tempPrefix =
        ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
    for (i in 0 until maxFiles) {
        // Names follow ".font<pid>-<tid>-<i>", e.g. ".font1234-1240-0". createNewFile returns
        // false when the name is taken, so the loop moves on to the next index.
        val file = File(cacheDirPath, tempPrefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // Keep trying until we hit the max files.
        }
    }
    // Reached when all 100 names exist or fail with IOException.
    return null
}

fun isWriteName(name: String): Boolean {
    // "Write_File", "write-file" and " WRITE " all normalize to a match; "writes" does not.
    val normalizedStepName = name.lowercase().filterNot { it.isWhitespace() || it == '_' || it == '-' }
    return normalizedStepName == "write" || normalizedStepName == "writefile"
}
