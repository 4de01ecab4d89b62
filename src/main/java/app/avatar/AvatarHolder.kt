package app.avatar

import app.cytalio.QbotRenderedAvatar

/**
 * The rendered avatar a bot's screen shows now (part bots, botsJ, session 41; written from app.cytalio.ProfileApplyJob,
 * which sets [current] when a rendered avatar arrives; no file builds one yet).
 */
class AvatarHolder {
    @JvmField
    var current: QbotRenderedAvatar? = null
}
