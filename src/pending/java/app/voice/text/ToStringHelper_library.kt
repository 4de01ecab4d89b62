// R8-outlined sequences of ToStringHelper over libraries' scrambled internals (protobuf's size computation,
// Kotlin reflection's class names, state-flow and logging internals); no file calls them. Moved out line for line;
// the libraries' own code does this work. Stays out of the build. The wrapper class is named apart.
package app.voice.text

import android.content.res.TypedArray
import android.media.MediaMetadataRetriever
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

abstract class ToStringHelperLibrary {
    companion object {
        @JvmStatic
        fun updateSet(set: Set<Any?>, element: String, target: MutableStateFlow<Any?>, expected: Any?) {
            val updated = set.minus(element)
            target.m(expected, updated)
        }

        @JvmStatic
        fun computedSizePlus(value: Int, first: Int, second: Int): Int {
            // Int addition wraps on overflow.
            return androidx.datastore.preferences.protobuf.k_2.s(value) + first + second
        }

        @JvmStatic
        fun encodedSizePlus(value: Int, first: Int, second: Int): Int {
            return Za.c_2.a(value) + first + second
        }

        @JvmStatic
        fun computedSizePlusThree(value: Int, first: Int, second: Int, third: Int): Int {
            return androidx.datastore.preferences.protobuf.k_2.t(value) + first + second + third
        }

        @JvmStatic
        fun joinDescriptions(prefix: String, first: p4.e_2, middle: String, second: p4.e_2): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).toString()
        }

        @JvmStatic
        fun appendClass(factory: kotlin.jvm.internal.y_2, type: Class<*>, builder: StringBuilder): String {
            builder.append(factory.b(type))
            return builder.toString()
        }

        @JvmStatic
        fun putAndCreateSet(map: HashMap<String, Any?>, key: String, value: p4.a_2, capacity: Int): HashSet<Any?> {
            map[key] = value
            // capacity is only the initial size; a negative value makes HashSet throw
            // IllegalArgumentException.
            return HashSet(capacity)
        }

        @JvmStatic
        fun applyToFive(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            // The calls run in argument order, first to fifth.
            a3.H_2.y(first)
            a3.H_2.y(second)
            a3.H_2.y(third)
            a3.H_2.y(fourth)
            a3.H_2.y(fifth)
        }

        @JvmStatic
        fun sendWithNumber(value: Int, prefix: String, target: String) {
            // The message is prefix followed by value in decimal, for example "n=" and 4 give
            // "n=4".
            a3.a_2.p(target, StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun sendConcat(first: String, second: String, target: String) {
            a3.a_2.p(target, StringBuilder(first).append(second).toString())
        }
    }
}
