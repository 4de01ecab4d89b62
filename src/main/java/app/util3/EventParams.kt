package app.util3

import android.media.AudioManager
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.sync.VersionedRecord
import app.text.IndexNavigator
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

abstract class EventParams : IndexNavigator {

    override fun nextIndexOf(index: Int): Int {
        return nextIndex(index)
    }

    override fun prevIndexOf(index: Int): Int {
        return prevIndex(index)
    }

    override fun prevOfPrevIndex(index: Int): Int {
        val i2 = prevIndex(index)
        if (i2 == -1) {
            return -1
        }
        if (prevIndex(i2) == -1) {
            return -1
        }
        return i2
    }

    override fun nextOfNextIndex(index: Int): Int {
        val i2 = nextIndex(index)
        if (i2 == -1) {
            return -1
        }
        if (nextIndex(i2) == -1) {
            return -1
        }
        return i2
    }

    public abstract fun nextIndex(index: Int): Int
    public abstract fun prevIndex(index: Int): Int

    companion object {

        @JvmStatic
        fun parseHttpsUri(value: String): URI? {
            val uri: URI
            try {
                uri = URI(value)
            } catch (e1: URISyntaxException) {
                return null
            }

            if (uri.scheme.equals("https", ignoreCase = true)) {
                val host: String? = uri.host
                if (host != null && !host.isBlank() && uri.rawUserInfo == null) {
                    if (uri.port != -1 && uri.port !in 1..65535) {
                        return null
                    }
                    val rawAuthority: String = uri.rawAuthority
                    if (!rawAuthority.endsWith(':')) {
                        return uri
                    }
                }
            }
            return null
        }




        @JvmStatic
        fun buildOrigin(uri: URI): String {
            val host: String = uri.host
            val locale: Locale = Locale.ROOT
            return "https://" + host.lowercase(locale) + (if (uri.port != -1 && uri.port != 443) ":" + uri.port else "")
        }


        @JvmStatic
        var audioManager: AudioManager? = null















        @JvmStatic
        fun merge(
            existing: Map<String, VersionedRecord>,
            incoming: Iterable<VersionedRecord>
        ): Map<String, VersionedRecord> {
            if (!incoming.iterator().hasNext()) {
                return existing
            }
            val merged = LinkedHashMap(existing)
            for (record in incoming) {
                val current = merged[record.id]
                if (current != null && record.version < current.version) {
                    continue
                }
                merged[record.id] = record
            }
            return merged.toMap()
        }

        @JvmStatic
        fun equals(lower: String, upper: String): Boolean {
            return lower == upper.replace("?", "")
                || (upper.endsWith("?") && lower + "?" == upper)
                || "($lower)?" == upper
        }

        @JvmStatic
        fun isSafePath(path: String): Boolean {
            if (path.startsWith('/') && !path.contains("//") && path.length <= 1024) {
                val uri: URI
                try {
                    uri = URI(path)
                } catch (e: URISyntaxException) {
                    return false
                }
                if (uri.rawPath == path && uri.normalize().rawPath == path) {
                    if (!Regex("", RegexOption.IGNORE_CASE).containsMatchIn(path)) {
                        val segments = path.split(*charArrayOf())
                        return segments.none { segment ->
                            setOf(".", "..").contains(Regex("", RegexOption.IGNORE_CASE).replace(segment, "."))
                        }
                    }
                }
            }
            return false
        }


        @JvmStatic
        fun withSelectable(
            modifier: Modifier,
            value: Boolean,
            enabled: Boolean,
            role: Role,
            onValueChange: (Boolean) -> Unit
        ): Modifier {
            return modifier.toggleable(value = value, enabled = enabled, role = role, onValueChange = onValueChange)
        }






        @JvmStatic
        fun now(d: KClass<*>): Class<*>? {
            val jClass = (d as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                return jClass
            }
            return when (jClass.name) {
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Double" -> Double::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                else -> null
            }
        }

        /** Returns whether the UTF-8 encoding of [value] takes at most [limit] bytes. */
        @JvmStatic
        fun fitsUtf8Limit(limit: Int, value: String): Boolean {
            if (value.length <= limit) {
                var index = 0
                var bytes = 0
                do {
                    var width = 1
                    if (index >= value.length) {
                        return true
                    }
                    val next = index + 1
                    val ch = value[index]
                    if (ch >= '\u0080') {
                        if (ch < '\u0800') {
                            width = 2
                            index = next
                        } else if (Character.isHighSurrogate(ch) && next < value.length
                            && Character.isLowSurrogate(value[next])
                        ) {
                            index += 2
                            width = 4
                        } else {
                            if (!Character.isSurrogate(ch)) {
                                width = 3
                            }
                            index = next
                        }
                    } else {
                        index = next
                    }
                    bytes += width
                } while (bytes <= limit)
            }
            return false
        }



        @JvmStatic
        fun indexOfType(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }





        @JvmStatic
        fun pairOf(first: Any?, second: Any?): Pair<Any?, Any?> {
            return Pair(first, second)
        }

        @JvmStatic
        fun toOneBasedOrZero(code: Int): Int {
            return when (code) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 0
            }
        }



        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }





    }
}
