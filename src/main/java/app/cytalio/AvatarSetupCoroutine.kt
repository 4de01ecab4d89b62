/*
 * Loads an avatar's animation file, decodes it on the IO dispatcher and, when the result is
 * animated, publishes a rendered drawable and the animation through Compose states. It then
 * suspends on a fresh Job until that job completes or the coroutine is cancelled. A missing state,
 * a blank url or a non-animated result calls onFinished at once. A normal finish logs, clears the
 * animation and calls onFinished. The finally block resets jobState and loadingState on every
 * exit; a cancellation is logged and rethrown and never reaches onFinished.
 */
package app.cytalio

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alnevio.mobile.features.qbot.QbotAvatar
import com.alnevio.mobile.features.qbot.QbotAvatarState
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

private suspend fun setupAvatar(
    host: LegalStateStore?,
    state: QbotAvatarState?,
    fileLoader: (suspend (String) -> File?)?,
    renderer: AvatarCache?,
    loadingState: MutableState<AnimatedImageDrawable?>,
    onFinished: State<() -> Unit>,
    imageState: MutableState<Drawable?>,
    avatar: QbotAvatar,
    jobState: MutableState<CompletableJob?>,
) {
    loadingState.value = null
    // A null host returns silently, without logging and without calling onFinished, unlike the
    // blank-url case below.
    if (host == null) return
    if (state == null || state.url.isBlank()) {
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_setup_avatar event=skipped reason=missing_thinking", null)
        onFinished.value.invoke()
        return
    }
    val animationUrl = state.url
    try {
        val thinkingFile = fileLoader?.invoke(animationUrl)
        val avatarDrawable = thinkingFile?.let {
            withContext(Dispatchers.IO) { ImageDecoder.decodeDrawable(ImageDecoder.createSource(it)) }
        }
        // A null loader, a null file or a still image all leave this null, so each takes the
        // unavailable-animation branch.
        val drawable = avatarDrawable as? AnimatedImageDrawable
        if (drawable != null) {
            val rendered = if (renderer != null) {
                renderer.resolve(state.url) { thinkingFile }
            } else if (thinkingFile != null) {
                withContext(Dispatchers.IO, AvatarDecoder(thinkingFile))
            } else {
                null
            }
            imageState.value = rendered
            // The rendered drawable is cached under avatar.id and avatar.url only when both it and
            // the renderer exist, while resolve above is keyed by state.url.
            val current = imageState.value
            if (current != null && renderer != null) {
                renderer.put(avatar.id, avatar.url, QbotRenderedAvatar(current, state.grayscale))
            }
            // The animation stays shown until this job is completed elsewhere or the effect is cancelled.
            val job = Job()
            jobState.value = job
            loadingState.value = drawable
            job.join()
        } else {
            AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_setup_avatar event=skipped reason=unavailable_animation", null)
            onFinished.value.invoke()
            return
        }
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_setup_avatar event=finished", null)
        loadingState.value = null
        onFinished.value.invoke()
    } catch (e: CancellationException) {
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_setup_avatar event=cancelled", null)
        throw e
    } finally {
        jobState.value = null
        loadingState.value = null
    }
}
