package painter

/**
 * A bot avatar's image entry that the avatar list reuses from its cache
 * (app.cytalio.AvatarReuseLogger logs the reuse when it holds one). No built file reads a member of it, so it holds
 * none.
 */
class AvatarEntry
