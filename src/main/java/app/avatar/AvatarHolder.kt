package app.avatar

import app.cytalio.QbotRenderedAvatar

/**
 * The rendered avatar a bot's screen shows now (written from app.cytalio.ProfileApplyJob,
 * which sets [current] when a rendered avatar arrives; no file builds one yet).
 */
class AvatarHolder {
    @JvmField
    var current: QbotRenderedAvatar? = null

    /**
     * Starts showing [avatar] (voice4's PlaybackContinuation re-enters it with null and false on resume): null keeps the
     * current one unless [replace]; returns the avatar shown.
     */
    suspend fun startPlayback(avatar: QbotRenderedAvatar?, replace: Boolean): QbotRenderedAvatar? {
        if (avatar != null || replace) current = avatar
        return current
    }
}
