/*
 * Acts as one of two lambdas, chosen by mode. Mode 0 takes an index and passes the id of the
 * avatar at that position to onSelect, and does nothing when the index is out of range. Any other
 * mode adds the avatars to a LazyListScope.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.alnevio.mobile.features.qbot.QbotAvatar

class AvatarPickerContent(
    private val avatars: List<QbotAvatar>,
    private val onSelect: (String) -> Unit,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val qbotAvatar = avatars.getOrNull(p1 as Int)
                if (qbotAvatar != null) {
                    onSelect(qbotAvatar.id)
                }
            }

            else -> {
                val scope = p1 as LazyListScope
                // Each avatar id is its item key, so ids must be unique within the list, as lazy
                // list keys require.
                scope.items(avatars, key = { it.id }) { avatar ->
                    AvatarOption(avatar, onSelect)
                }
            }
        }
        return Unit
    }
}
