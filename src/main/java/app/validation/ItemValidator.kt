package app.validation

import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Checks a bot message item decoded from the cache before it is shown: a non-blank id, order,
 * revision and kind. Throws IllegalArgumentException otherwise, so the cached page is not served.
 */
object ItemValidator {
    fun validate(item: QbotItem) {
        require(item.id.isNotBlank() && item.order.isNotBlank() && item.revision.isNotBlank() && item.kind.isNotBlank())
    }
}
