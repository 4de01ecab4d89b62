/*
 * Gathers unrelated helpers under one type: instance methods serve its interfaces (task
 * scheduling, Mac lookup, flag reads chosen by `variant`, saving and restoring a `SavedEntry`, and
 * turning a postview packet into a Bitmap), while the companion holds static helpers. The
 * companion keeps shared state: `mainInstance` is created lazily by `getDefault`, and `sendLog`
 * creates `Dispatcher.instance` on first use. `encodeProtocols` relies on `filterProtocols`, so
 * both drop HTTP/1.0 the same way. The account and property updates write into
 * `ClientVariables.INSTANCE`, and the account update also stores Base64 copies in the "UTCommon"
 * preferences, but only once that object's `context` is set.
 */
package network.protocol

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils

import androidx.camera.core.ImageProcessingUtil

import camera.PostviewPacket

import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.N2_2
import com.google.android.gms.internal.measurement.O2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.T2_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.t1_2

import com.taobao.android.tcrash.common.c_2
import com.taobao.android.virtual_thread.g_2

import convert.Bitmaps
import com.google.crypto.tink.subtle.EngineWrapper
import dispatch.Dispatcher
import entry.SavedEntry
import events.EventSink
import flags.Flags
import app.session.ValueSupplier
import okhttp3.Protocol
import image.CaptureException
import image.ImageFrame
import androidx.camera.core.impl.ImageReaderProxy
import okio.Buffer
import com.google.android.gms.common.api.Releasable
import media.ImageReaders
import sampling.SampleRules
import session.SessionTimeAndIndexMgr
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import store.LogStore
import task.ScheduledTask
import unit.PackedSize
import util.Base64Codec
import util.Utils
import variables.ClientVariables

import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.TimeUnit

import javax.crypto.Mac

/**
 * Only `get` reads `variant`; every other member behaves the same for any value.
 */
class ProtocolHelper(@JvmField val variant: Int) : Saver, Releasable, EventSink, g_2, EngineWrapper, ValueSupplier {

    /**
     * A positive delay goes through schedule on the object from `c_2.b().a()` in milliseconds;
     * zero or negative delays go through execute with no wait.
     */
    override fun a(task: ScheduledTask, delayMillis: Long) {
        if (delayMillis > 0L) {
            c_2.b().a().schedule(task, delayMillis, TimeUnit.MILLISECONDS)
            return
        }
        c_2.b().a().execute(task)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(method: String?, provider: Provider?): Any {
        // A null provider uses the platform's normal provider search; otherwise only the given
        // provider is asked, and an unknown algorithm raises NoSuchAlgorithmException.
        return if (provider == null) Mac.getInstance(method) else Mac.getInstance(method, provider)
    }

    // Each variant reads a different measurement flag.
    override fun get(): Any? {
        // The branches return different types (Boolean, String?, Long or Int), so callers must
        // know which variant they hold; a flag holding another type fails the cast with
        // ClassCastException.
        return when (variant) {
            14 -> {
                Flags.all
                i3_2.b.a.a as j3_2
                k3_2.a.b() as Boolean
            }
            15 -> {
                Flags.all
                f3_2.b.a.a as g3_2
                h3_2.b.b() as Boolean
            }
            16 -> {
                Flags.all
                b4_2.b.get()
                d4_2.f.b() as Boolean
            }
            17 -> {
                Flags.all
                J3_2.b.get()
                L3_2.h.b() as Boolean
            }
            18 -> {
                Flags.all
                P3_2.b.a.a as Q3_2
                R3_2.a.b() as Boolean
            }
            19 -> {
                N2_2.b.a.a as O2
                P2_2.b.b() as Boolean
            }
            20 -> {
                Flags.all
                T2_2.b.get()
                V2_2.r0.b() as String?
            }
            21 -> {
                Flags.all
                J3_2.b.get()
                L3_2.b.b() as Boolean
            }
            22 -> {
                Flags.all
                T2_2.b.get()
                V2_2.y.b() as Long
            }
            23 -> {
                Flags.all
                T2_2.b.get()
                V2_2.w.b() as Long
            }
            24 -> {
                Flags.all
                T2_2.b.get()
                V2_2.m0.b() as Long
            }
            25 -> {
                Flags.all
                T2_2.b.get()
                V2_2.g.b() as String?
            }
            26 -> {
                Flags.all
                T2_2.b.get()
                (V2_2.o.b() as Long).toInt()
            }
            27 -> {
                Flags.all
                T2_2.b.get()
                V2_2.Z.b() as String?
            }
            28 -> {
                Flags.all
                T2_2.b.get()
                V2_2.Y.b() as String?
            }
            else -> {
                Flags.all
                T2_2.b.get()
                V2_2.A.b() as Boolean
            }
        }
    }

    override fun release() {}

    override fun onEvent(code: Int, payload: Any?) {}

    // Packed values are stored as their high and low 32-bit halves.
    override fun save(scope: SaverScope, value: Any?): Any? {
        // A value that is not a `SavedEntry` fails here with ClassCastException. The list order
        // must match the indexes read by `restore`. Example: a size of 0x100000002 gives the
        // halves 1 and 2; a low half of 0xFFFFFFFF becomes -1 as an Int.
        val entry = value as SavedEntry
        val size = entry.size
        PackedSize.ZERO
        val position = entry.position
        return listOf(
            entry.id,
            entry.name,
            entry.label,
            (size shr 32).toInt(),
            (size and 0xFFFFFFFFL).toInt(),
            (position shr 32).toInt(),
            (position and 0xFFFFFFFFL).toInt(),
            entry.timestamp
        )
    }

    /**
     * Each pair of Ints goes to `t1_2.y` high half first, in the order `save` wrote them.
     */
    override fun restore(value: Any?): Any? {
        val list = value as List<*>
        return SavedEntry(
            list[0] as Int,
            list[1] as String,
            list[2] as String,
            t1_2.y(list[3] as Int, list[4] as Int),
            t1_2.y(list[5] as Int, list[6] as Int),
            list[7] as Long
        )
    }

    @Throws(Exception::class)
    fun convertToBitmap(o: Any?): Any {
        // A format of 35 is handled as YUV and 256 as JPEG, matching the labels in the wrapped
        // error; any other format raises IllegalArgumentException.
        val packet = o as PostviewPacket
        var reader: ImageReaderProxy? = null
        try {
            val format = packet.format
            val data = packet.data
            val rotationDegrees = packet.rotationDegrees
            val bitmap: Bitmap
            if (format == 35) {
                val image = data as ImageFrame
                // Rotations of 90 or 270 (and -90, since -90 % 180 is -90) swap the output size,
                // so a 640x480 frame at 90 degrees needs a 480x640 reader.
                val rotated = rotationDegrees % 180 != 0
                val width = if (rotated) image.height() else image.width()
                val height = if (rotated) image.width() else image.height()
                val newReader = ImageReaderProxy(ImageReaders.newInstance(width, height, 1, 2))
                // Stored before conversion so the finally block closes the reader even when the
                // conversion throws.
                reader = newReader
                // The buffer holds four bytes per pixel: 640x480 needs 1,228,800 bytes.
                val rgbImage = ImageProcessingUtil.c(
                    image,
                    newReader,
                    ByteBuffer.allocateDirect(image.width() * image.height() * 4),
                    rotationDegrees,
                    false
                )
                // Closed before the null check so the input frame is released on both outcomes.
                image.close()
                if (rgbImage == null) {
                    throw CaptureException(0, "Can't covert YUV to RGB", null)
                }
                bitmap = Bitmaps.fromImage(rgbImage)
                rgbImage.close()
            } else {
                if (format != 256) {
                    throw IllegalArgumentException("Invalid postview image format : " + packet.format)
                }
                val image = data as ImageFrame
                val source = Bitmaps.fromImage(image)
                image.close()
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                // Rotation happens while copying, with filtering on; a 640x480 source at 90
                // degrees yields a 480x640 bitmap.
                bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                reader = null
            }
            return bitmap
        } catch (e: UnsupportedOperationException) {
            val type = if (packet.format == 35) "YUV" else "JPEG"
            throw CaptureException(0, "Can't convert $type to bitmap", e)
        } finally {
            reader?.close()
        }
    }

    companion object {

        @JvmField
        var mainInstance: ProtocolHelper? = null

        @JvmField
        var fallbackInstance: ProtocolHelper? = null

        @JvmStatic
        fun filterProtocols(protocols: List<Protocol>): ArrayList<String> {
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.protocol)
            }
            return names
        }

        // Each protocol name is written with a one-byte length prefix.
        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val sink = Buffer()
            for (protocol in filterProtocols(protocols)) {
                // `writeByte` keeps only the low eight bits and `length` counts chars, so a name
                // works only if it is ASCII and under 256 characters. Example: "h2" becomes bytes
                // 2, 'h', '2'.
                sink.writeByte(protocol.length)
                sink.writeUtf8(protocol)
            }
            // Reading the whole size drains the buffer into one array.
            return sink.readByteArray(sink.size)
        }

        @JvmStatic
        fun getDefault(): ProtocolHelper {
            // Every caller receives the same instance, built with variant 0, so its `get` takes
            // the fallback branch.
            synchronized(ProtocolHelper::class.java) {
                if (mainInstance == null) {
                    val helper = ProtocolHelper(0)
                    HashMap<Any, Any>()
                    mainInstance = helper
                }
                return mainInstance!!
            }
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // If the property is unset, the comparison with null yields false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun changeSession() {
            val manager = SessionTimeAndIndexMgr.instance
            // Logging and reset both run under the manager's own lock, so a reset never overlaps
            // other code locked on it.
            synchronized(manager) {
                Utils.logDebug("SessionTimeAndIndexMgr", "changeSession")
                manager.reset()
            }
        }

        @JvmStatic
        fun sendLog(aLogMap: Map<*, *>?) {
            // The double check under the class lock creates the dispatcher once, even when the map
            // is null.
            if (Dispatcher.instance == null) {
                synchronized(Dispatcher::class.java) {
                    if (Dispatcher.instance == null) {
                        Dispatcher.instance = Dispatcher(0)
                    }
                }
            }
            Dispatcher.instance!!
            // A null map is ignored. A map that fails sampling is only logged at debug level. Any
            // Throwable from sampling or storing is logged and swallowed, so callers never see a
            // failure.
            if (aLogMap != null) {
                try {
                    if (!SampleRules.getInstance().isSampled(aLogMap)) {
                        Utils.logDebug("log discard", "aLogMap", aLogMap)
                        return
                    }
                    LogStore.add(aLogMap)
                    return
                } catch (ex: Throwable) {
                    Utils.logError(null, ex)
                    return
                }
            }
        }

        @JvmStatic
        fun updateGlobalProperties(properties: Map<*, *>?) {
            val variables = ClientVariables.INSTANCE
            // The current map is read and the new one written under one lock, so two updates
            // running at once keep one another's keys.
            synchronized(variables) {
                val current = variables.globalProperties
                // Keys from `properties` override existing ones: {a=1, b=2} merged with {b=3}
                // gives {a=1, b=3}; a null argument leaves a fresh copy of the current map.
                val merged = HashMap<Any?, Any?>()
                if (current != null) {
                    merged.putAll(current)
                }
                if (properties != null) {
                    merged.putAll(properties)
                }
                variables.globalProperties = merged
            }
        }

        @JvmStatic
        fun updateUserAccount(userNick: String?, userId: String?, openId: String?, userSite: String?) {
            // Nick and site are always overwritten, even with null, while their last-known copies
            // change only for non-empty values.
            val variables = ClientVariables.INSTANCE
            variables.userNick = userNick
            if (!Utils.isEmpty(userNick)) {
                variables.lastUserNick = userNick
            }
            variables.userSite = userSite
            if (!Utils.isEmpty(userSite)) {
                variables.lastUserSite = userSite
            }
            // An empty id clears both the id and the openId and leaves the stored preferences
            // alone.
            if (TextUtils.isEmpty(userId)) {
                variables.userId = null
                if (!Utils.isEmpty(null)) {
                    variables.lastUserId = null
                }
                variables.openId = null
            } else if (!TextUtils.isEmpty(openId) || userId != variables.userId) {
                variables.userId = userId
                if (!Utils.isEmpty(userId)) {
                    variables.lastUserId = userId
                }
                variables.openId = openId
                if (!Utils.isEmpty(userId)) {
                    val context = variables.context
                    if (context != null) {
                        try {
                            // The preferences store the Base64 of the UTF-8 bytes, never the raw
                            // value; commit writes synchronously.
                            val editor = context.getSharedPreferences("UTCommon", 0).edit()
                            editor.putString("_luid", String(Base64Codec.encode(userId!!.toByteArray(charset("UTF-8")))))
                            editor.commit()
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                }
                val context = variables.context
                if (context != null) {
                    try {
                        val editor = context.getSharedPreferences("UTCommon", 0).edit()
                        if (TextUtils.isEmpty(openId)) {
                            // Putting null removes the key, so an empty openId erases any stored
                            // one.
                            editor.putString("_openid", null)
                        } else {
                            editor.putString("_openid", String(Base64Codec.encode(openId!!.toByteArray(charset("UTF-8")))))
                        }
                        editor.commit()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // An empty nick leaves any stored "_lun" value untouched.
            if (!Utils.isEmpty(userNick)) {
                val context = variables.context
                if (context != null) {
                    try {
                        val editor = context.getSharedPreferences("UTCommon", 0).edit()
                        editor.putString("_lun", String(Base64Codec.encode(userNick!!.toByteArray(charset("UTF-8")))))
                        editor.commit()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }
            }
            // Runs on every call that has a context: an empty site removes "_usersite", otherwise
            // its encoded form replaces it.
            val context = variables.context
            if (context != null) {
                try {
                    val editor = context.getSharedPreferences("UTCommon", 0).edit()
                    if (TextUtils.isEmpty(userSite)) {
                        editor.putString("_usersite", null)
                    } else {
                        editor.putString("_usersite", String(Base64Codec.encode(userSite!!.toByteArray(charset("UTF-8")))))
                    }
                    editor.commit()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun nowMicros(): Long {
            // Uses the monotonic clock, so values suit only differences, not wall time; 1,500,000
            // ns becomes 1,500 µs, with the remainder truncated.
            return TimeUnit.NANOSECONDS.toMicros(System.nanoTime())
        }
    }
}
