package app.ui3

import app.model.MobilePushConfig
import app.notification.InAppTaskCompletionBannerItem

/** The banner item's fields under the names the home screen's banner reads them. */
internal val InAppTaskCompletionBannerItem.id: String
    get() = sessionId

/** The bot target of a qbot banner; null for a plain task banner. */
internal val InAppTaskCompletionBannerItem.bot: MobilePushConfig?
    get() = mobilePush

internal val MobilePushConfig.id: String
    get() = bizId

internal val InAppTaskCompletionBannerItem.avatarUrl: String?
    get() = qbotIconUrl

internal val InAppTaskCompletionBannerItem.summary: String
    get() = sessionTitle
