/*
 * Holds process-wide static state and helpers in one companion object. It lazily creates a single
 * main-thread Handler, opens jlatexmath assets through a Context that must be assigned to
 * latexContext before any asset is opened, and makes strings safe for logs. It also maps ordinals
 * to values and checks and sorts settings entries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package util

import android.content.Context
import android.os.Handler
import android.os.Looper






import settings.ConfigHolder as SettingsEntry





import java.io.IOException
import java.io.InputStream






import settings.SettingsEntries




abstract class AppUtils {
    companion object {
        @JvmField
        @Volatile
        var mainHandler: Handler? = null

        @JvmField
        var latexContext: Context? = null

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var detectType: Int = 0



        /**
         * Keeps at most the first 64 characters and replaces any character other than an ASCII
         * letter, digit or one of "_.:-" with '_'. A null input gives the text "null". For
         * example, "a b/c" becomes "a_b_c".
         */
        @JvmStatic
        fun sanitizeForLog(value: String?): String {
            if (value == null) {
                return "null"
            }
            val builder = StringBuilder(Math.min(value.length, 64))
            val limit = Math.min(value.length, 64)
            for (index in 0 until limit) {
                var ch = value[index]
                if (ch !in 'a'..'z' && ch !in 'A'..'Z' && ch !in '0'..'9' && !"_.:-".contains(ch)) {
                    ch = '_'
                }
                builder.append(ch)
            }
            return builder.toString()
        }




        /**
         * Returns ordinal + 1 for ordinals 0 through 5, such as 3 giving 4. Any other ordinal,
         * such as 9 or -1, falls through and returns 1.
         */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (index in 0 until 6) {
                val value = values[index]
                val valueOrdinal = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (valueOrdinal == ordinal) {
                    return value
                }
            }
            return 1
        }













        @JvmStatic
        fun getMainHandler(): Handler? {
            if (mainHandler != null) {
                return mainHandler
            }
            synchronized(AppUtils::class.java) {
                if (mainHandler == null) {
                    mainHandler = Handler.createAsync(Looper.getMainLooper())
                }
            }
            return mainHandler
        }




        @JvmStatic
        fun openLatexAsset(name: String): InputStream {
            try {
                val context = latexContext
                    ?: throw NullPointerException("Please call `#init(Context)` method to initialize jLatexMath")
                return context.assets.open("org/scilab/forge/jlatexmath/$name")
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }




        @JvmStatic
        fun validateSettingsEntries(entries: SettingsEntries): List<SettingsEntry> {
            val invalid = entries.firstOrNull {
                it.entrySpec.id.isBlank() || it.entrySpec.titleTextKey.isBlank() || it.entrySpec.automationId.isBlank()
            }
            if (invalid != null) {
                throw IllegalArgumentException("SETTINGS_ENTRY_METADATA_INVALID type=" + invalid.javaClass.name)
            }
            val entriesById = entries.groupBy { it.entrySpec.id }
            val duplicate = entriesById.entries.firstOrNull { it.value.size > 1 }
            if (duplicate != null) {
                throw IllegalArgumentException("SETTINGS_ENTRY_ID_DUPLICATED id=" + duplicate.key)
            }
            // Ordered by the entry's order, then by id.
            return entries.sortedWith(compareBy({ it.entrySpec.order }, { it.entrySpec.id }))
        }





    }
}
