package app.config

/** The sidebar banner's config as app.artifact's resolveBannerBlock reads it. */
class BannerConfig(val version: Long, val enabled: Boolean, val content: BannerContent?)

/** The banner entry's payload, resolved against the app's link capabilities. */
class BannerContent(val payload: Any?)
