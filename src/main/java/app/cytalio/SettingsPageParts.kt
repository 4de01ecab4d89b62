// What the settings page's open (DisposableEffectHandler2 kind 1) calls on built owners; no file
// holds these, written from its calls (README).
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** The cached profile of [botId] for the signed-in account on the current server (the page's memory-cache hit). */
internal operator fun QbotProfileRepository2.get(botId: String): QbotProfileResponse? = cachedProfile(botId)

/**
 * The page opened over a writable profile: the profile sync goes active and loads the bot's profile; [force]: a sync
 * already active loads it again.
 */
internal fun QbotProfileSync2.refresh(force: Boolean) {
    if (!stateHolder.value.active) {
        setActive(true, false)
    } else if (force) {
        setActive(false, false)
        setActive(true, false)
    }
}
