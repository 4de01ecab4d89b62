package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState

/**
 * 头像选择值。
 *
 * @property variant 头像变体。
 * @property animated 是否启用动画。
 */
data class QbotAvatarSelection(
    val variant: QbotAvatarState?,
    val animated: Boolean,
)
