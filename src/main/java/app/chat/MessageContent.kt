package app.chat

import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.Message2
import app.model.MessageRole
import app.diagnostics.localizedString
import app.ui.getThemeLocals

/**
 * Holder for composition locals and the message renderer; it is abstract and every member is in
 * the companion, so it is never instantiated.
 */
abstract class MessageContent {

    companion object {

        /**
         * Callback for opening a message's full content; assistant turns only get the
         * truncated preview while it is provided.
         */
        val primaryStyle: ProvidableCompositionLocal<((Any) -> Unit)?> = staticCompositionLocalOf { null }
        /**
         * Defaults to false, so the truncated preview stays off unless an ancestor provides true.
         */
        val secondaryStyle: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

        /**
         * Returns the char index at which the UTF-8 size of [source] first exceeds
         * 16384 bytes, or [source.length] if the whole text fits.
         */
        fun findCutoff(source: String): Int {
            var i = 0
            var bytes = 0
            while (i < source.length) {
                // Advances by code point so a surrogate pair counts as one 4-byte character and is
                // never split; e.g. "aé€😀" is 1+2+3+4 = 10 bytes over 5 chars.
                val cp = source.codePointAt(i)
                bytes += when {
                    cp < 0x80 -> 1
                    cp < 0x800 -> 2
                    cp < 0x10000 -> 3
                    else -> 4
                }
                // Stops before adding the character that crosses the limit, so i marks the first
                // char that does not fit.
                if (bytes > 16384) break
                i += Character.charCount(cp)
            }
            return i
        }
    }
}
