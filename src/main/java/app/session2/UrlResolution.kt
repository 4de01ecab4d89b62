package app.session2

/**
 * Outcome of resolving a URL; [EffectiveUrl] holds the URL chosen after resolution.
 */
interface UrlResolution
