/*
 * Composables that show a bot profile's avatar, choosing among an image file loaded through Coil,
 * a frame supplied by the avatar renderer, and an animated drawable for busy states. ProfileAvatar
 * picks an avatar state from the pause flag and status, and keeps one state on screen until its
 * animation ends. It hands that state to ProfileAvatarContent, which resolves a drawable for
 * AnimatedDrawable or falls back to CachedAvatarImage. PlaybackAvatar plays the state at a
 * selected index once, waiting on a CompletableDeferred that the drawable's end callback
 * completes, then returns to the idle frame. LocalAvatarCache lets an ancestor supply files by
 * avatar id and url for AvatarFromCache.
 */
@file:JvmName("QbotAvatarKt")

package app.cytalio

import app.cytalio.QbotAvatarLoader.LocalAvatarRenderer
import android.animation.ValueAnimator
import android.graphics.ColorMatrixColorFilter
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.alnevio.mobile.features.qbot.QbotAvatarState
import com.alnevio.mobile.features.qbot.QbotProfile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preview.AvatarPreview
import java.io.File

/**
 * The default loader returns null for any id and url, so without a provider AvatarFromCache shows
 * only the renderer's cached painter or a plain circle.
 */
val LocalAvatarCache = staticCompositionLocalOf<suspend (String?, String?) -> File?> { { _, _ -> null } }

/**
 * Starts from the caller's file and downloads again each time refreshKey changes, but only when
 * both store and download are non-null.
 */
@Composable
fun AvatarImage(
    url: String,
    store: AvatarStore?,
    refreshKey: Int,
    modifier: Modifier,
    avatarFile: File?,
    download: (suspend (String) -> File?)?,
) {
    // Keying on url, store and the caller's file drops the produced file when any changes, so a file
    // fetched for a previous url is never shown for a new one.
    key(url, store, avatarFile) {
        val file by produceState(avatarFile, refreshKey) {
            if (store != null) {
                // A null result leaves the value unchanged, so a failed download keeps showing the
                // caller's file.
                download?.invoke(url)?.let { value = it }
            }
        }
        CachedAvatarImage(file, modifier, avatarUrl = url)
    }
}

/**
 * A null painter draws a circle filled with the theme's surfaceVariant colour in place of an
 * image.
 */
@Composable
fun AvatarPainterOrPlaceholder(painter: Painter?, modifier: Modifier, colorFilter: ColorFilter?) {
    if (painter != null) {
        Image(painter = painter, contentDescription = null, modifier = modifier, colorFilter = colorFilter)
    } else {
        Box(modifier.background(MaterialTheme.colorScheme.surfaceVariant, CircleShape))
    }
}

/**
 * Chooses the avatar state for the current status and holds the shown state while an animation
 * plays. It also keeps the last drawable, so a state switch can show it while the next frame
 * resolves.
 */
@Composable
fun ProfileAvatar(
    profile: QbotProfileState,
    status: String?,
    paused: Boolean,
    animate: Boolean,
    modifier: Modifier,
    placeholder: Painter?,
    preview: AvatarPreview?,
) {
    val qbotProfile = profile.profile
    val avatarStates = qbotProfile?.avatarStates ?: emptyMap()
    // Busy states fall back to the more generic ones when the profile lacks them
    val state = when {
        // Pause wins over any status and has no fallback, so a profile without a "paused" entry
        // yields a null state.
        paused -> avatarStates["paused"]
        status == "working" -> avatarStates["working"] ?: avatarStates["active"]
        status == "thinking" -> avatarStates["thinking"] ?: avatarStates["active"]
        // For example, status "typing" on a profile that defines only "active" resolves to the
        // active state.
        status == "typing" -> avatarStates["typing"] ?: avatarStates["thinking"] ?: avatarStates["active"]
        else -> avatarStates["idle"]
    }
    // The animation flag is true only for the three busy statuses when not paused; "idle" gives
    // false even when a state exists.
    val animState = AvatarAnimState(state, !paused && status in listOf("thinking", "typing", "working"))
    val avatarRenderer = LocalAvatarRenderer.current
    // This runs in the composition body, so prepare is called again on every recomposition while
    // both are present.
    if (qbotProfile != null && avatarRenderer != null) {
        avatarRenderer.prepare(qbotProfile)
    }
    // A new id, avatar, url, preview or renderer resets every remembered value below, so a
    // drawable from the old avatar is never carried over.
    key(qbotProfile?.id, qbotProfile?.avatarId, qbotProfile?.avatarUrl, preview, avatarRenderer) {
        val shownState = remember { mutableStateOf(animState) }
        val playing = remember { mutableStateOf(false) }
        // Seeded once per key, in order: the preview's drawable, then the renderer's frame for the
        // current state, then its lookup by id and url. After that only onDrawable updates it.
        val drawableState = remember {
            mutableStateOf(
                preview?.drawable
                    ?: avatarRenderer?.drawableFor(state)
                    ?: avatarRenderer?.lookup(qbotProfile?.avatarId, qbotProfile?.avatarUrl)
            )
        }
        LaunchedEffect(preview) {
            preview?.load()
        }
        // onFinished reads this holder, so it applies the state that is current when the animation
        // ends, not the one captured when the lambda was built.
        val latestAnimState = rememberUpdatedState(animState)
        // Honours the system setting that turns animator durations off, in addition to the
        // caller's flag: AnimatorScaleEffect (kind 2) seeds it and follows the setting while shown.
        val resolver = LocalContext.current.contentResolver
        val animatorsOn = remember(resolver) { mutableStateOf(ValueAnimator.areAnimatorsEnabled()) }
        DisposableEffect(resolver) { AnimatorScaleEffect(resolver, animatorsOn, 2)(this) }
        val animated = animate && animatorsOn.value
        // Trace: while playing is true, a change from typing to idle leaves shownState as typing
        // until onFinished applies idle. With animation off, playing is cleared and the new state
        // shows at once.
        LaunchedEffect(animState, animated) {
            // While an animation plays, the new state is applied once it finishes
            if (!animated) playing.value = false
            if (!animated || !playing.value) {
                shownState.value = animState
            }
        }
        // Both the caller's animate flag and the combined animated flag are passed, because
        // ProfileAvatarContent gates on each separately.
        ProfileAvatarContent(
            profile,
            shownState.value,
            animate,
            animated,
            modifier,
            placeholder,
            drawableState.value,
            preview,
            onDrawable = { drawableState.value = it },
            onStarted = { playing.value = true },
            onFinished = {
                playing.value = false
                shownState.value = latestAnimState.value
            },
        )
    }
}

/**
 * Hosts the drawable in an ImageView and starts it when play is true and it implements
 * Animatable2; other drawables are shown still and never fire the callbacks. Grayscale applies a
 * zero-saturation colour filter on each update.
 */
@Composable
fun AnimatedDrawable(
    drawable: Drawable,
    grayscale: Boolean,
    play: Boolean,
    modifier: Modifier,
    started: () -> Unit,
    finished: () -> Unit,
) {
    // The animation callback is registered once per effect run; these holders let it call the
    // latest lambdas passed in.
    val currentStarted by rememberUpdatedState(started)
    val currentFinished by rememberUpdatedState(finished)
    // The factory sets the drawable only once, and update does not replace it, so both callers
    // wrap this composable in a key on the drawable.
    AndroidView(
        factory = { context -> ImageView(context).apply { setImageDrawable(drawable) } },
        modifier = modifier,
        update = { view ->
            view.colorFilter = if (grayscale) {
                ColorMatrixColorFilter(android.graphics.ColorMatrix().apply { setSaturation(0f) })
            } else {
                null
            }
        },
    )
    // The effect restarts whenever drawable or play changes. Disposal unregisters the callback and
    // stops the animation, so setting play to false halts it.
    DisposableEffect(drawable, play) {
        val animatable = drawable as? Animatable2
        val callback = object : Animatable2.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable?) {
                currentStarted()
            }

            override fun onAnimationEnd(drawable: Drawable?) {
                currentFinished()
            }
        }
        if (play && animatable != null) {
            animatable.registerAnimationCallback(callback)
            animatable.start()
        }
        onDispose {
            if (animatable != null) {
                animatable.unregisterAnimationCallback(callback)
                animatable.stop()
            }
        }
    }
}

/**
 * The file starts as null each time the loader, id or url changes. Until the loader returns,
 * CachedAvatarImage shows its fallback.
 */
@Composable
fun AvatarFromCache(avatarId: String?, avatarUrl: String?, modifier: Modifier) {
    val loader = LocalAvatarCache.current
    key(loader, avatarId, avatarUrl) {
        val file by produceState<File?>(null) {
            value = loader(avatarId, avatarUrl)
        }
        CachedAvatarImage(file, modifier, avatarUrl = avatarUrl)
    }
}

/**
 * With no file, shows the renderer's cached painter or the placeholder. With a file, draws a Coil
 * image over that fallback and removes the fallback only once loading succeeds.
 */
@Composable
fun CachedAvatarImage(
    avatarFile: File?,
    modifier: Modifier,
    colorFilter: ColorFilter? = null,
    placeholder: Painter? = null,
    onLoaded: ((Drawable) -> Unit)? = null,
    avatarUrl: String?,
    avatarId: String? = null,
) {
    val avatarRenderer = LocalAvatarRenderer.current
    val context = LocalContext.current
    val cached = remember(avatarRenderer, avatarUrl, avatarId) {
        avatarRenderer?.lookup(avatarId, avatarUrl)
    }
    val fallbackPainter = remember(cached, placeholder) {
        cached?.let { avatarPainter(it) } ?: placeholder
    }
    // A caller-supplied filter wins; otherwise grayscale is applied only when the renderer's
    // cached entry is flagged grayscale.
    val fallbackFilter = colorFilter ?: if (cached != null && cached.grayscale) {
        remember { ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) }) }
    } else {
        null
    }
    if (avatarFile == null) {
        AvatarPainterOrPlaceholder(fallbackPainter, modifier, fallbackFilter)
        return
    }
    // Held outside key(avatarFile), so the painter last reported in a Loading state survives a
    // file change and is shown instead of the fallback while the new file loads.
    val loadingPainter = remember(avatarRenderer, avatarUrl, avatarId) { mutableStateOf<Painter?>(null) }
    key(avatarFile) {
        val loaded = remember { mutableStateOf(false) }
        // With a renderer, the request decodes at 168 by 168 with hardware bitmaps off, using the
        // renderer's memory cache key when it gives one. Without a renderer, the File itself is
        // the model.
        val model = remember(context, avatarRenderer, avatarFile, avatarUrl) {
            if (avatarRenderer != null) {
                val builder = ImageRequest.Builder(context)
                    .data(avatarFile)
                    .allowHardware(false)
                    .size(168, 168)
                avatarRenderer.memoryCacheKey(avatarUrl, true)?.let { builder.memoryCacheKey(it.key) }
                builder.build()
            } else {
                avatarFile
            }
        }
        Box(modifier) {
            // The placeholder stays until the image has loaded
            if (!loaded.value) {
                AvatarPainterOrPlaceholder(
                    loadingPainter.value ?: fallbackPainter,
                    Modifier.matchParentSize(),
                    if (loadingPainter.value != null) colorFilter else fallbackFilter,
                )
            }
            // Error and other states are ignored, so after a failed load loaded stays false and
            // the placeholder stays visible under the empty image.
            AsyncImage(
                model = model,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                colorFilter = colorFilter,
                onState = { state ->
                    when (state) {
                        is AsyncImagePainter.State.Loading -> loadingPainter.value = state.painter
                        is AsyncImagePainter.State.Success -> {
                            // loaded is remembered inside key(avatarFile), so it starts false
                            // again for each new file.
                            loaded.value = true
                            onLoaded?.invoke(state.result.drawable)
                        }
                        else -> Unit
                    }
                },
            )
        }
    }
}

/**
 * Re-keyed on the shown state and renderer. Picks, in order: the decoded animation while playing,
 * the state's still frame, the last drawable (only when a state is set), the preview's drawable,
 * and finally the profile's file through CachedAvatarImage.
 */
@Composable
fun ProfileAvatarContent(
    profile: QbotProfileState,
    animState: AvatarAnimState,
    animate: Boolean,
    animated: Boolean,
    modifier: Modifier,
    placeholder: Painter?,
    lastDrawable: AvatarDrawable?,
    preview: AvatarPreview?,
    onDrawable: (AvatarDrawable) -> Unit,
    onStarted: () -> Unit,
    onFinished: () -> Unit,
) {
    val qbotProfile = profile.profile
    val state = animState.state
    val avatarRenderer = LocalAvatarRenderer.current
    key(animState, avatarRenderer) {
        val store = profile.avatarStore
        val colorFilter = if (state != null && state.grayscale) {
            remember { ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) }) }
        } else {
            null
        }
        // Playback needs animation to be enabled overall and the state to be one of the busy ones.
        val playAnimation = animated && animState.animated
        val animationFile by produceState<File?>(null, store, animate, playAnimation) {
            value = if (animate && playAnimation && store != null && state != null) {
                store.animationFile(state)
            } else {
                null
            }
        }
        // Seeded synchronously from the renderer so the first frame can show the state drawable.
        val stateDrawable = produceState(avatarRenderer?.drawableFor(state), store, animate) {
            // The state's frame: the renderer's, else decoded from the store's file (AvatarLoadAction).
            AvatarLoadAction(animate, store, state, avatarRenderer)(this)
        }
        // When no frame resolved and there is no preview, asks the renderer to prepare the
        // profile; this re-runs each time the frame value changes.
        LaunchedEffect(stateDrawable.value) {
            if (stateDrawable.value == null && preview == null) {
                profile.profile?.let { avatarRenderer?.prepare(it) }
            }
        }
        // decodeAvatar yields null for an unreadable file, which leaves the still frame in place.
        val animationDrawable by produceState<Drawable?>(null, animationFile, playAnimation) {
            value = if (playAnimation) animationFile?.let { decodeAvatar(it) } else null
        }
        // Trace: while playing, until the animation file is fetched and decoded, the state's still
        // frame is shown.
        val drawable = if (playAnimation) {
            animationDrawable ?: stateDrawable.value?.drawable
        } else {
            stateDrawable.value?.drawable
        }
        // Each non-null drawable is reported upward, so ProfileAvatar can offer it as lastDrawable
        // after the next state change.
        LaunchedEffect(drawable) {
            if (drawable != null) {
                onDrawable(AvatarDrawable(drawable, state?.grayscale == true))
            }
        }
        // The last drawable only counts while a state is set, else the preview's one
        val fallback = (if (state != null) lastDrawable else null) ?: preview?.drawable
        val shown = drawable ?: fallback?.drawable
        // The grayscale flag follows whichever source is shown: the state's own flag, or the flag
        // stored with the fallback.
        val grayscale = if (drawable != null) {
            state != null && state.grayscale
        } else {
            fallback != null && fallback.grayscale
        }
        Box(modifier) {
            if (shown == null) {
                // The url is passed only when avatarFiles maps it to the same file being shown, so
                // url-based lookups and cache keys stay matched to that file.
                val avatarUrl = qbotProfile?.avatarUrl?.takeIf { profile.avatarFiles[it] == profile.avatarFile }
                CachedAvatarImage(
                    profile.avatarFile,
                    Modifier.matchParentSize(),
                    colorFilter,
                    placeholder,
                    avatarUrl = avatarUrl,
                    avatarId = qbotProfile?.avatarId,
                )
            }
            if (shown != null) {
                key(shown) {
                    // Plays only when the shown drawable is the state's own and playback is on;
                    // fallback drawables stay still.
                    AnimatedDrawable(
                        shown,
                        grayscale,
                        playAnimation && drawable != null,
                        Modifier.matchParentSize(),
                        onStarted,
                        onFinished,
                    )
                }
            }
        }
    }
}

/**
 * Shows the idle frame and, on each change of selectedIndex, plays the state at that index once
 * before returning to idle.
 */
@Composable
fun PlaybackAvatar(
    profile: QbotProfileState,
    playback: AvatarPlayback,
    animate: Boolean,
    modifier: Modifier,
    placeholder: Painter?,
) {
    val avatarFile = profile.avatarFile
    val store = profile.avatarStore
    val avatarRenderer = LocalAvatarRenderer.current
    val qbotProfile = profile.profile
    if (qbotProfile != null && avatarRenderer != null) {
        avatarRenderer.prepare(qbotProfile)
    }
    val selectedIndex = playback.selectedIndex
    key(qbotProfile?.id, qbotProfile?.avatarId, qbotProfile?.avatarUrl, avatarRenderer) {
        val idleState = qbotProfile?.avatarStates?.get("idle")
        // Seeded once per key from the renderer's idle frame, else its lookup by id and url.
        val idleDrawable = remember {
            mutableStateOf(
                avatarRenderer?.drawableFor(idleState)
                    ?: avatarRenderer?.lookup(qbotProfile?.avatarId, qbotProfile?.avatarUrl)
            )
        }
        val fileReady = remember { mutableStateOf(false) }
        val readyState = remember { mutableStateOf<QbotAvatarState?>(null) }
        // When the idle state is known, refreshes the idle frame and marks the file ready for that
        // state; with a null idle state nothing is set and the file is not held back.
        LaunchedEffect(store, animate, idleState) {
            if (idleState == null) return@LaunchedEffect
            avatarRenderer?.drawableFor(idleState)?.let { idleDrawable.value = it }
            readyState.value = idleState
            fileReady.value = true
        }
        // A new index resets the playing drawable and finish signal, and cancels the running
        // effect, including any pending await.
        key(selectedIndex) {
            val playingDrawable = remember { mutableStateOf<AvatarDrawable?>(null) }
            val finishSignal = remember { mutableStateOf<CompletableDeferred<Unit>?>(null) }
            val latestProfile = rememberUpdatedState(profile)
            // Keyed on whether a store and states exist, so the effect reruns when they appear
            // rather than for each new object.
            LaunchedEffect(animate, store != null, qbotProfile?.avatarStates != null) {
                if (!animate) {
                    playingDrawable.value = null
                    return@LaunchedEffect
                }
                latestProfile.value.profile?.let { avatarRenderer?.prepare(it) }
                val state = playback.stateAt(selectedIndex) ?: return@LaunchedEffect
                val drawable = avatarRenderer?.drawableFor(state) ?: return@LaunchedEffect
                // Only Animatable2 drawables can complete the signal through their end callback; a
                // still drawable would leave the await below suspended forever.
                if (drawable.drawable !is Animatable2) return@LaunchedEffect
                val done = CompletableDeferred<Unit>()
                finishSignal.value = done
                playingDrawable.value = drawable
                // Suspends until AnimatedDrawable reports the end, then clears playback so the
                // idle frame returns.
                done.await()
                playingDrawable.value = null
            }
            val shown = playingDrawable.value ?: idleDrawable.value
            Box(modifier) {
                if (shown == null) {
                    // The file is held back until the idle state it belongs to is ready
                    val file = if (idleState != null && (!fileReady.value || readyState.value != idleState)) {
                        null
                    } else {
                        avatarFile
                    }
                    val avatarUrl = profile.profile?.avatarUrl?.takeIf { profile.avatarFiles[it] == avatarFile }
                    CachedAvatarImage(
                        file,
                        Modifier.matchParentSize(),
                        placeholder = placeholder,
                        avatarUrl = avatarUrl,
                        avatarId = qbotProfile?.avatarId,
                    )
                }
                if (shown != null) {
                    key(shown.drawable) {
                        AnimatedDrawable(
                            shown.drawable,
                            shown.grayscale,
                            animate && playingDrawable.value != null,
                            Modifier.matchParentSize(),
                            started = {},
                            finished = { finishSignal.value?.complete(Unit) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Decodes on the IO dispatcher. Any failure becomes null. ImageDecoder returns an animated
 * drawable implementing Animatable2 for animated images, which is what AnimatedDrawable can play.
 */
suspend fun decodeAvatar(
  file: File,
): Drawable? {
    return withContext(Dispatchers.IO) {
        runCatching { ImageDecoder.decodeDrawable(ImageDecoder.createSource(file)) }.getOrNull()
    }
}
