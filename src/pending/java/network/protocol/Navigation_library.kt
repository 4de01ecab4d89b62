// Copies of libraries' internals that R8 merged into Navigation; the libraries' own classes do this work, and no
// project file calls these members. Out of the build (listed in repeats.txt): androidx core's TypefaceCompat base
// (createFromFamilyEntry, createFromFontInfo, createFromFontInfoWithFallback, createFromResourcesFontFile,
// findBestInfo) with the abstract callbacks merged beside it (onFailure, findView, hasView, handle), okhttp's
// StatusLine.parse (parseStatusLine), activity-compose's rememberLauncherForActivityResult (rememberLauncher), Play
// services' SafeParcelReader (skipUnknownField, readObjectHeader, enforceFullyRead, read*, enforceExactSize,
// enforceSize, readHeaderSize), Play services' Tasks (completedTask, awaitTask, awaitTaskTimeout, getTaskResult,
// submitTask) and Compose's flow-layout size constraint (computeSizeConstraint).
package network.protocol

import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.internal.Preconditions
import concurrent.TaskCallRunnable
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat.FontInfo
import okhttp3.internal.http.StatusLine
import androidx.compose.ui.unit.Constraints
import matching.WeightComparator
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import okhttp3.Protocol
import kotlin.math.roundToInt
import app.navigation.PageOptions
import signals.Signal
import sync.AwaitListener
import tasks.CanceledListenerEntry
import tasks.Event
import tasks.TaskExecutors
import java.net.ProtocolException
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal abstract class NavigationLibraryCopies {
    public abstract fun onFailure(error: Throwable)

    public abstract fun findView(id: Int): View?

    public abstract fun hasView(): Boolean

    public abstract fun handle(signal: Signal)

    public abstract fun createFromFamilyEntry(
        context: Context,
        entry: FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    public abstract fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface?

    public open fun createFromFontInfoWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? {
        // Only overriding implementations support this call. The base implementation always
        // throws.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    public open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String?,
        style: Int
    ): Typeface? {
        // When no temporary file can be created, null is returned before anything is copied.
        val file = TypefaceCompatUtil.getTempFile(context) ?: return null
        // The temporary copy is removed on every path
        try {
            // A failed copy or a RuntimeException while loading yields null instead of throwing.
            if (!TypefaceCompatUtil.copyToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    public open fun findBestInfo(fonts: Array<FontInfo>, style: Int): FontInfo? {
        WeightComparator(12)
        // Style bit 1 selects weight 700 (otherwise 400), and bit 2 selects italic.
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double, a style mismatch adds one
            val score = Math.abs(font.weight - weight) * 2 + (if (font.isItalic == italic) 0 else 1)
            // Ties keep the earlier font, and an empty array returns null. For example, aiming at
            // 700 upright, a 600 italic font scores 100*2+1 = 201.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }
    companion object {
        /**
         * Parses an HTTP status line into a [StatusLine].
         *
         * @param statusLine the status line text to parse.
         * @return the parsed status line.
         * @throws java.io.IOException if the status line is malformed and cannot be parsed.
         */
        @Throws(ProtocolException::class)
        @kotlin.jvm.JvmStatic
        public fun parseStatusLine(statusLine: String): StatusLine {
            var version: Protocol
            val codeStart: Int
            version = when {
                statusLine.startsWith("HTTP/1.") -> {
                    // Check length to avoid out-of-bounds access.
                    if (statusLine.length < 9 || statusLine[8] != ' ') {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    codeStart = 9
                    when (statusLine[7]) {
                        '0' -> Protocol.HTTP_1_0
                        '1' -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                }
                statusLine.startsWith("ICY ") -> {
                    // An "ICY " line is treated as HTTP/1.0, with the code starting right after
                    // the prefix.
                    codeStart = 4
                    Protocol.HTTP_1_0
                }
                else -> {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            }

            // Parse status code
            val codeEnd: Int = codeStart + 3
            // The status code is exactly three characters. For example, "HTTP/1.1 20" is rejected.
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val codeInt = try {
                val possibleCode = statusLine.substring(startIndex = codeStart, endIndex = codeEnd)
                possibleCode.toInt()
            } catch (exception: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse status message
            val message: String
            // The message is optional. "HTTP/1.1 204" gives an empty message, but any text after
            // the code must be preceded by a space.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(startIndex = codeEnd + 1)
            } else {
                message = ""
            }
            return StatusLine(version, codeInt, message)
        }
        @kotlin.jvm.JvmStatic
        @Composable
        public fun <I, O> rememberLauncher(
            contract: ActivityResultContract<I, O>,
            onResult: (O) -> Unit
        ): ManagedActivityResultLauncher<I, O> {
            val currentContract = rememberUpdatedState(contract)
            // The registered callback reads this state, so a new onResult lambda takes effect
            // without re-registering.
            val currentOnResult = rememberUpdatedState(onResult)

            // The key is saveable so that it stays the same across recreation and the registry can
            // route a pending result back to this launcher.
            val key = rememberSaveable {
                UUID.randomUUID().toString()
            }

            // Owner from the composition local, else from the context chain.
            val activityResultRegistryOwner = LocalActivityResultRegistryOwner.current ?: run {
                var context: Context? = LocalContext.current
                // The context chain is unwrapped until an ActivityResultRegistryOwner is found or
                // a non-wrapper context is reached.
                while (context is ContextWrapper) {
                    if (context is ActivityResultRegistryOwner) {
                        break
                    }
                    context = context.baseContext
                }
                if (context is ContextWrapper) context as? ActivityResultRegistryOwner else null
            } ?: error("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")

            val registry = activityResultRegistryOwner.activityResultRegistry

            val activityResultLauncher = remember { ActivityResultLauncherHolder<I>() }

            // The returned launcher stays stable across recompositions, while the holder it wraps
            // is repointed whenever the effect re-registers.
            val launcher = remember {
                ManagedActivityResultLauncher<I, O>(activityResultLauncher, currentContract)
            }

            // A change of registry, key or contract unregisters the old launcher and registers a
            // new one.
            DisposableEffect(registry, key, contract) {
                val realLauncher = registry.register(key, contract) {
                    currentOnResult.value(it)
                }

                activityResultLauncher.launcher = realLauncher

                onDispose {
                    realLauncher.unregister()
                }
            }

            return launcher
        }
        /**
         * Skips the field described by [header].
         */
        @kotlin.jvm.JvmStatic
        public fun skipUnknownField(p: Parcel, header: Int) {
            val size = readHeaderSize(p, header)
            // The size is read first, so the skip starts from after any separate size int.
            p.setDataPosition(p.dataPosition() + size)
        }
        /**
         * Read an object header indicating the size of this object.
         * The value returned by this method should be passed to the matching [enforceFullyRead].
         */
        @kotlin.jvm.JvmStatic
        public fun readObjectHeader(p: Parcel): Int {
            val header = p.readInt()
            val size = readHeaderSize(p, header)
            // The start is taken after the size is read, so a separate size int is not counted as
            // part of the object.
            val start = p.dataPosition()
            // Object headers carry the 0x4f45 marker in their low 16 bits.
            if (header.toChar() != '\u4f45') {
                throw SafeParcelReader.ParseException(
                    "Expected object header. Got 0x" + Integer.toHexString(header),
                    p
                )
            }
            // A result below start means start + size overflowed Int. A result beyond dataSize
            // means the object would run past the parcel.
            val result = start + size
            if (result < start || result > p.dataSize()) {
                throw SafeParcelReader.ParseException(
                    "Size read is invalid" + " start=" + start + " end=" + result,
                    p
                )
            }
            return result
        }
        /**
         * Validate that the read operation has read exactly the object described by the passed header.
         *
         * @param end value from prior [readObjectHeader] call.
         */
        @kotlin.jvm.JvmStatic
        public fun enforceFullyRead(p: Parcel, end: Int) {
            // Any mismatch throws, whether the read stopped short of the end or went past it.
            if (p.dataPosition() != end) {
                throw SafeParcelReader.ParseException("Overread allowed size end=$end", p)
            }
        }
        /**
         * Reads a [Bundle] field; returns null when the field is empty.
         */
        @kotlin.jvm.JvmStatic
        public fun readBundle(p: Parcel, header: Int): Bundle? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            // A zero size returns null without moving the position.
            if (size == 0) return null
            val bundle = p.readBundle()
            // The position is reset from the declared size rather than from what readBundle
            // consumed, which keeps the following fields aligned.
            p.setDataPosition(start + size)
            return bundle
        }
        /**
         * Reads a [String] field; returns null when the field is empty.
         */
        @kotlin.jvm.JvmStatic
        public fun readString(p: Parcel, header: Int): String? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val str = p.readString()
            // The declared size decides where the next field starts.
            p.setDataPosition(start + size)
            return str
        }
        @kotlin.jvm.JvmStatic
        public fun readStrongBinder(p: Parcel, header: Int): IBinder? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val binder = p.readStrongBinder()
            p.setDataPosition(start + size)
            return binder
        }
        @kotlin.jvm.JvmStatic
        public fun readStringList(p: Parcel, header: Int): ArrayList<String>? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val list = p.createStringArrayList()
            p.setDataPosition(start + size)
            return list
        }
        /**
         * Reads a [Parcelable] field with [creator]; returns null when the field is empty.
         */
        @kotlin.jvm.JvmStatic
        public fun readParcelable(
            p: Parcel,
            header: Int,
            creator: Parcelable.Creator<*>
        ): Parcelable? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            // The creator may read less than the declared size. The position is then moved to the
            // declared end.
            val parcelable = creator.createFromParcel(p) as Parcelable?
            p.setDataPosition(start + size)
            return parcelable
        }
        @kotlin.jvm.JvmStatic
        public fun enforceExactSize(p: Parcel, size: Int, expectedSize: Int) {
            if (size != expectedSize) {
                throw SafeParcelReader.ParseException(
                    "Expected size " + expectedSize + " got " + size + " (0x" + Integer.toHexString(size) + ")",
                    p
                )
            }
        }
        @kotlin.jvm.JvmStatic
        public fun computeSizeConstraint(
            constraints: Long,
            isMainAxis: Boolean,
            flexGrow: Int,
            flexShrink: Float
        ): Long {
            // The width is capped at the incoming max only on the main axis or for flexGrow values
            // 2, 4 and 5, and only when the width is bounded. Otherwise it is unbounded.
            val maxSizeConstraint: Int =
                if ((isMainAxis || flexGrow == 2 || flexGrow == 4 || flexGrow == 5) &&
                    Constraints(constraints).hasBoundedWidth
                ) {
                    Constraints(constraints).maxWidth
                } else {
                    Int.MAX_VALUE
                }
            // When the min width already equals the cap, the cap is used as is. Otherwise the
            // rounded flexShrink is clamped between the min width and the cap.
            return Constraints(
                0,
                if (Constraints(constraints).minWidth != maxSizeConstraint) flexShrink.roundToInt().coerceIn(
                    Constraints(constraints).minWidth,
                    maxSizeConstraint
                ) else maxSizeConstraint,
                0,
                Constraints(constraints).maxHeight,
            ).value
        }
        @kotlin.jvm.JvmStatic
        public fun <TResult> completedTask(result: TResult): Event {
            // The result is set before returning, so callers always receive a task that is already
            // complete.
            val task = Event()
            task.setResult(result)
            return task
        }
        @Throws(InterruptedException::class, ExecutionException::class)
        @kotlin.jvm.JvmStatic
        public fun awaitTask(task: Event): Any? {
            // Blocking waits are refused on the main thread and on a looper thread named
            // GoogleApiHandler.
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            val currentThread = Looper.myLooper()
            if (currentThread != null && Objects.equals(currentThread.thread.name, "GoogleApiHandler")
            ) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            Preconditions.checkNotNull(task, "Task must not be null")
            // A task that has already finished is answered at once, without registering listeners.
            if (task.isComplete()) {
                return getTaskResult(task)
            }
            val listener = AwaitListener()


            // The direct executor runs the listener on the completing thread, so the latch is
            // released without needing another thread.
            val executor = TaskExecutors.direct
            task.addSuccessListener(executor, listener)
            task.addFailureListener(executor, listener)
            // The canceled entry makes a cancellation release the latch as well.
            val entry = CanceledListenerEntry(
                executor, listener
            )
            val store = task.listenerQueue
            store.add(entry)
            // This checks for completion again after registering, so a task that finished between
            // the check above and the registration still releases the latch.
            task.flushIfComplete()
            listener.latch.await()
            return getTaskResult(task)
        }
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        @kotlin.jvm.JvmStatic
        public fun awaitTaskTimeout(task: Event, timeout: Long, units: TimeUnit): Any? {
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            val currentThread = Looper.myLooper()
            if (currentThread != null && Objects.equals(currentThread.thread.name, "GoogleApiHandler")
            ) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            Preconditions.checkNotNull(task, "Task must not be null")
            Preconditions.checkNotNull(units, "TimeUnit must not be null")
            if (task.isComplete()) {
                return getTaskResult(task)
            }
            val listener = AwaitListener()


            val executor = TaskExecutors.direct
            task.addSuccessListener(executor, listener)
            task.addFailureListener(executor, listener)
            val entry = CanceledListenerEntry(
                executor, listener
            )
            val store = task.listenerQueue
            store.add(entry)
            task.flushIfComplete()
            // await returns false when the timeout expires. The task itself is left running and
            // not canceled.
            if (listener.latch.await(timeout, units)) {
                return getTaskResult(task)
            }
            throw TimeoutException("Timed out waiting for Task")
        }
        @Throws(ExecutionException::class)
        @kotlin.jvm.JvmStatic
        public fun getTaskResult(task: Event): Any? {
            // Success is checked first, then cancellation. A canceled task throws
            // CancellationException rather than ExecutionException.
            if (task.isSuccessful()) {
                return task.getResult()
            }
            if (task.canceled) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.getException())
        }
        @kotlin.jvm.JvmStatic
        public fun readByteArray(p: Parcel, header: Int): ByteArray? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val bytes = p.createByteArray()
            p.setDataPosition(start + size)
            return bytes
        }
        @kotlin.jvm.JvmStatic
        public fun <T> readTypedArray(
            p: Parcel,
            header: Int,
            creator: Parcelable.Creator<T>
        ): Array<T>? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val items = p.createTypedArray(creator)
            p.setDataPosition(start + size)
            return items
        }
        @kotlin.jvm.JvmStatic
        public fun <T> readTypedList(
            p: Parcel,
            header: Int,
            creator: Parcelable.Creator<T>
        ): ArrayList<T>? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val items = p.createTypedArrayList(creator)
            p.setDataPosition(start + size)
            return items
        }
        @kotlin.jvm.JvmStatic
        public fun readBoolean(p: Parcel, header: Int): Boolean {
            enforceSize(p, header, 4)
            // The field must be exactly 4 bytes, and any nonzero int reads as true.
            return p.readInt() != 0
        }
        @kotlin.jvm.JvmStatic
        public fun readInt(p: Parcel, header: Int): Int {
            enforceSize(p, header, 4)
            return p.readInt()
        }
        @kotlin.jvm.JvmStatic
        public fun readLong(p: Parcel, header: Int): Long {
            enforceSize(p, header, 8)
            return p.readLong()
        }
        @kotlin.jvm.JvmStatic
        public fun enforceSize(p: Parcel, header: Int, expectedSize: Int) {
            val size = readHeaderSize(p, header)
            if (size != expectedSize) {
                throw SafeParcelReader.ParseException(
                    "Expected size " + expectedSize + " got " + size + " (0x" + Integer.toHexString(size) + ")",
                    p
                )
            }
        }
        @kotlin.jvm.JvmStatic
        public fun submitTask(executor: Executor, callable: Callable<*>): Event {
            Preconditions.checkNotNull(executor, "Executor must not be null")
            val task = Event()
            executor.execute(TaskCallRunnable(task, 28, callable))
            return task
        }
        // Sizes that do not fit in the upper 16 bits follow the header as a separate int.
        @kotlin.jvm.JvmStatic
        public fun readHeaderSize(p: Parcel, header: Int): Int {
            // An upper half of 0xffff marks a separate size int. For example, header 0x00080002
            // gives size 8, while 0xFFFF0002 reads the size from the next int.
            return if ((header and 0xffff.inv()) != -65536) {
                (header shr 16).toChar().code
            } else {
                p.readInt()
            }
        }
    }
}
