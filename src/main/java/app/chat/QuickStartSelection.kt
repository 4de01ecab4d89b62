package app.chat

import app.auth3.CacheGenerationKey

/**
 * The account a quick-start guide was picked for: the signed-in session's [key], under which its
 * requests run, and the [cacheKey] (environment, endpoint, region, user and organization, as
 * `SessionViewModel.buildCacheKey` joins them) it was loaded under. A guide shows only while the
 * current cache key still equals it. Its callers name it `app.chat.ui.AuthCallback`, a name
 * it shares with the SSO popup request. A config sync's selection also carries the [generation] of the config
 * snapshot it is tied to (`submitTask`, in the three-argument form).
 */
class QuickStartSelection(val key: CacheGenerationKey, val cacheKey: String, val generation: Long? = null)
