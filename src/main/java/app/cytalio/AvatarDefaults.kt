package app.cytalio

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The avatar composition local as the Java frames read it (ThemeStateWriter reads it and leaves it
 * unused): the avatar file cache [LocalAvatarCache], a guess, as it is the one avatar local
 * of this package's composables.
 */
object AvatarDefaults {
    @JvmField
    val local: ProvidableCompositionLocal<suspend (String?, String?) -> java.io.File?> = LocalAvatarCache
}
