/*
 * Shows an embedded CameraX still-capture preview in a rounded box, with a shutter, a close button
 * and a settings toggle that reveals flash-mode and lens-switch buttons stacked above it. All
 * per-session state is remembered under sessionKey, so a new key rebuilds the controller, preview
 * view and flags from scratch. A DisposableEffect binds the current controller to the lifecycle
 * and, once initialization completes on the main executor, publishes lens and flash capability and
 * marks the camera ready; the shutter, switch and flash handlers all wait for that ready flag. A
 * failed first initialization bumps a generation counter that recreates the controller once, and a
 * second failure goes to onCameraUnavailable. LabeledIconButton draws the round buttons, and
 * lensFacingName maps lens constants to log names.
 */
package app.chat

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.diagnostics.LocalizedStrings
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

private val PreviewShape = RoundedCornerShape(20.dp)
private val MaxPreviewHeight = 600.dp
private val ControlButtonSize = 44.dp
private val ControlHorizontalPadding = 32.dp
private val ControlBottomPadding = 34.dp
private val ShutterBottomPadding = 20.dp
/**
 * 52dp is one button plus an 8dp gap. It is the vertical step between stacked setting buttons and,
 * converted to pixels, the slide distance of their animations.
 */
private val ControlSpacing = ControlButtonSize + 8.dp
private val ShutterSize = 72.dp
private val ShutterInset = 6.dp

/**
 * Embedded CameraX preview with a close button, a shutter button and an expandable settings column
 * (flash mode and camera switch).
 */
@Composable
fun CameraPreviewContent(
    sessionKey: Int,
    onCaptured: (File) -> Unit,
    onCaptureFailed: (Throwable) -> Unit,
    onCameraUnavailable: (Throwable) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Every CameraX listener and capture callback below runs on this executor, so they can write
    // Compose state directly.
    val mainExecutor = remember(context) { context.mainExecutor }

    val closeText = LocalizedStrings.string(2131886679)
    val captureText = LocalizedStrings.string(2131886687)
    val flipText = LocalizedStrings.string(2131886686)
    val showSettingsText = LocalizedStrings.string(2131886681)
    val hideSettingsText = LocalizedStrings.string(2131886680)
    val flashOffText = LocalizedStrings.string(2131886683)
    val flashAutoText = LocalizedStrings.string(2131886682)
    val flashOnText = LocalizedStrings.string(2131886684)
    val flashUnavailableText = LocalizedStrings.string(2131886685)
    // Init and capture callbacks can fire after later recompositions, so they read these holders
    // to reach the newest lambdas rather than the ones captured when the callback was registered.
    val currentOnCaptured by rememberUpdatedState(onCaptured)
    val currentOnCaptureFailed by rememberUpdatedState(onCaptureFailed)
    val currentOnCameraUnavailable by rememberUpdatedState(onCameraUnavailable)
    val currentOnClose by rememberUpdatedState(onClose)

    // Set false when a binding starts and true on dispose; async callbacks check it so nothing is
    // published or reported after the preview was torn down.
    val isReleased = remember(sessionKey) { AtomicBoolean(false) }
    // Part of the controller's remember key, so incrementing it builds a fresh
    // LifecycleCameraController, which in turn re-keys the DisposableEffect. It starts at 1 in
    // each session.
    val controllerGeneration = remember(sessionKey) { mutableIntStateOf(1) }
    // Null until the first initialization failure. Once set, it holds the generation that failed,
    // and being non-null makes the next failure final.
    val retryGeneration = remember(sessionKey) { mutableStateOf<Int?>(null) }
    // Only still capture is enabled, in the minimum-latency capture mode.
    val cameraController = remember(sessionKey, context, controllerGeneration.intValue) {
        LifecycleCameraController(context).apply {
            setEnabledUseCases(CameraController.IMAGE_CAPTURE)
            imageCaptureMode = ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
        }
    }
    // Not keyed on the controller generation, so a rebuilt controller reuses this same view and
    // the effect reattaches it.
    val previewView = remember(context, sessionKey) {
        PreviewView(context).apply {
            // COMPATIBLE mode renders through a TextureView, which follows the parent's clip and
            // alpha.
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }
    }
    var isCameraReady by remember(sessionKey) { mutableStateOf(false) }
    var isCapturing by remember(sessionKey) { mutableStateOf(false) }
    val cameraLensFacing = remember(sessionKey) { mutableIntStateOf(CameraSelector.LENS_FACING_BACK) }
    val canSwitchCamera = remember(sessionKey) { mutableStateOf(false) }
    val flashAvailable = remember(sessionKey) { mutableStateOf(false) }
    val showFlashControl = remember(sessionKey) { mutableStateOf(false) }
    // The flash choice persists across lens switches and controller rebuilds within a session, and
    // it is pushed to the controller after each successful initialization.
    val flashMode = remember(sessionKey) { mutableStateOf(TriState.Off) }
    val settingsExpanded = remember(sessionKey) { mutableStateOf(false) }
    // 0 means no capture has happened yet; each capture increments it to relaunch the white flash
    // effect.
    val shutterFlashTick = remember(sessionKey) { mutableIntStateOf(0) }
    val entryProgress = remember(sessionKey) { Animatable(0f) }
    val shutterFlashAlpha = remember(sessionKey) { Animatable(0f) }
    val interactionSource = remember(sessionKey) { MutableInteractionSource() }

    val isPressed by interactionSource.collectIsPressedAsState()
    val density = LocalDensity.current
    // Pixel form of ControlSpacing, needed because the slide offsets are given in pixels.
    val controlSpacingPx = with(density) { ControlSpacing.roundToPx() }
    // Shrinks to 92% only while pressed and while the shutter is actually usable; the low damping
    // ratio gives a small bounce on release.
    val shutterScale by animateFloatAsState(
        targetValue = if (isPressed && isCameraReady && !isCapturing) 0.92f else 1f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "embeddedCameraShutterScale",
    )
    // The preview box is 4:3 wide in landscape and 3:4 tall in portrait.
    val aspectRatio = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        4f / 3f
    } else {
        3f / 4f
    }
    // The width cap in dp comes from the height cap: the smaller of 600dp and 75% of screen
    // height, times the ratio. For example, portrait on an 800dp-tall screen gives min(600, 600) *
    // 0.75 = 450dp, and landscape on a 400dp-tall screen gives 300 * 4/3 = 400dp.
    val maxPreviewWidth =
        minOf(MaxPreviewHeight, (configuration.screenHeightDp * 0.75f).dp).value * aspectRatio

    // Fades the preview in once per session.
    LaunchedEffect(sessionKey) {
        entryProgress.animateTo(1f)
    }

    // Keyed on the tick, so each capture relaunches this effect; the early return skips the
    // initial 0.
    LaunchedEffect(shutterFlashTick.intValue) {
        if (shutterFlashTick.intValue == 0) {
            return@LaunchedEffect
        }
        // Snapping first restarts the flash from full white, even if a previous fade is still
        // running.
        shutterFlashAlpha.snapTo(1f)
        shutterFlashAlpha.animateTo(0f)
    }

    // 首次绑定失败后重建一次控制器再重试。
    LaunchedEffect(retryGeneration.value) {
        // Ignores the initial null and any failure that arrives after disposal.
        if (retryGeneration.value == null || isReleased.get()) {
            return@LaunchedEffect
        }
        // Changing the generation rebuilds the controller, which disposes the failed binding and
        // runs the binding effect again with the new controller.
        controllerGeneration.intValue += 1
    }

    // Re-runs whenever a new controller (from a retry or a new session), preview view or lifecycle
    // owner appears; onDispose unbinds the old one first.
    DisposableEffect(cameraController, lifecycleOwner, previewView, sessionKey) {
        isReleased.set(false)
        // Controls stay disabled and the spinner shows until this binding reports success.
        isCameraReady = false
        // Applies the stored lens, so a rebuilt controller keeps the lens the user last chose.
        cameraController.cameraSelector = CameraSelector.Builder()
            .requireLensFacing(cameraLensFacing.intValue)
            .build()
        cameraController.bindToLifecycle(lifecycleOwner)
        previewView.controller = cameraController
        // Runs on the main executor after CameraX finishes initializing this controller.
        cameraController.initializationFuture.addListener(
            {
                if (isReleased.get()) {
                    return@addListener
                }
                // get() on the completed future rethrows the init failure, and runCatching turns
                // it into a value.
                val failure = runCatching { cameraController.initializationFuture.get() }.exceptionOrNull()
                if (failure != null) {
                    // On the first failure, recording the generation triggers one rebuild. Any
                    // later failure in the session goes straight to onCameraUnavailable, and the
                    // camera stays not ready.
                    if (retryGeneration.value == null) {
                        retryGeneration.value = controllerGeneration.intValue
                    } else {
                        currentOnCameraUnavailable(failure)
                    }
                    return@addListener
                }
                // Switching is offered only when both the default front camera and the default
                // back camera exist.
                canSwitchCamera.value =
                    cameraController.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) &&
                        cameraController.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                // A null cameraInfo counts as no flash.
                val hasFlash = cameraController.cameraInfo?.hasFlashUnit() == true
                flashAvailable.value = hasFlash
                showFlashControl.value = hasFlash
                // Pushes the remembered flash choice onto the newly initialized controller.
                cameraController.imageCaptureFlashMode = when (flashMode.value) {
                    TriState.Off -> ImageCapture.FLASH_MODE_OFF
                    TriState.Auto -> ImageCapture.FLASH_MODE_AUTO
                    TriState.On -> ImageCapture.FLASH_MODE_ON
                }
                isCameraReady = true
            },
            mainExecutor,
        )
        // Marks the session released first so pending listeners bail out, then detaches the view
        // and unbinds the controller.
        onDispose {
            isReleased.set(true)
            previewView.controller = null
            cameraController.unbind()
        }
    }

    // Serves as both the visible label and the accessibility text of the flash button; the
    // unavailable text is used when the current camera has no flash unit.
    val flashLabel = if (flashAvailable.value) {
        when (flashMode.value) {
            TriState.Off -> flashOffText
            TriState.Auto -> flashAutoText
            TriState.On -> flashOnText
        }
    } else {
        flashUnavailableText
    }

    // Does nothing unless both lenses exist, the camera is ready, no capture is in flight and the
    // session is live. Otherwise it flips between back and front, installs a new selector and
    // reads flash availability from the controller's cameraInfo.
    fun toggleCameraFacing() {
        if (!canSwitchCamera.value || !isCameraReady || isCapturing || isReleased.get()) {
            return
        }
        val next = if (cameraLensFacing.intValue == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        cameraLensFacing.intValue = next
        cameraController.cameraSelector = CameraSelector.Builder().requireLensFacing(next).build()
        val hasFlash = cameraController.cameraInfo?.hasFlashUnit() == true
        flashAvailable.value = hasFlash
        showFlashControl.value = hasFlash
    }

    // Acts as a double-tap guard: a capture already in flight, or a camera that is unready or
    // released, makes this a no-op.
    fun capturePhoto() {
        if (!isCameraReady || isCapturing || isReleased.get()) {
            return
        }
        // The JPEG goes to a new temp file in the cache dir. If that file cannot be created, the
        // error is reported and isCapturing is never set, so the shutter stays usable.
        val tempFile = runCatching {
            File.createTempFile("camera-", ".jpg", context.cacheDir)
        }.getOrElse { error ->
            currentOnCaptureFailed(error)
            return
        }

        // Set before takePicture so the shutter, close, flash and switch controls disable at once;
        // both callbacks clear it.
        isCapturing = true
        shutterFlashTick.intValue += 1

        // Front-lens shots are flagged as horizontally mirrored in the saved output.
        val metadata = ImageCapture.Metadata().apply {
            isReversedHorizontal = cameraLensFacing.intValue == CameraSelector.LENS_FACING_FRONT
        }
        val options = ImageCapture.OutputFileOptions.Builder(tempFile).setMetadata(metadata).build()
        cameraController.takePicture(
            options,
            mainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // If the preview was released in the meantime, the file is deleted and not
                // delivered; otherwise the file is handed to onCaptured.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    isCapturing = false
                    if (isReleased.get()) {
                        tempFile.delete()
                        return
                    }
                    currentOnCaptured(tempFile)
                }

                // The output file is always deleted, and the error is reported only while the
                // session is live.
                override fun onError(exception: ImageCaptureException) {
                    isCapturing = false
                    tempFile.delete()
                    if (!isReleased.get()) {
                        currentOnCaptureFailed(exception)
                    }
                }
            },
        )
    }

    // System back always goes to the newest onClose.
    BackHandler { currentOnClose() }

    // The width is capped, then filled, and the height follows the aspect ratio. The alpha layer
    // fades the whole preview in with entryProgress, and the clip rounds its corners.
    Box(
        modifier = modifier
            .padding(start = 12.dp, top = 8.dp, end = 12.dp)
            .widthIn(max = maxPreviewWidth.dp)
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .graphicsLayer { alpha = entryProgress.value }
            .clip(PreviewShape)
            .background(Color.Black),
    ) {
        // The factory returns the remembered view, so the same PreviewView stays attached across
        // recompositions.
        AndroidView(
            factory = { previewView },
            modifier = Modifier.fillMaxSize(),
        )

        // Spinner shown while the current binding has not finished initializing.
        if (!isCameraReady) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(28.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        }

        // The white overlay exists only while the flash animation is above zero.
        if (shutterFlashAlpha.value > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = shutterFlashAlpha.value)),
            )
        }

        // Disabled while a capture is in flight.
        LabeledIconButton(
            label = closeText,
            onClick = currentOnClose,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = ControlHorizontalPadding, bottom = ControlBottomPadding),
            enabled = !isCapturing,
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = Color.White)
        }

        // Shutter button: the pressed state flows through interactionSource into shutterScale, and
        // clicks are ignored until the camera is ready and while a capture is running.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = ShutterBottomPadding)
                .size(ShutterSize)
                .graphicsLayer {
                    scaleX = shutterScale
                    scaleY = shutterScale
                }
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.5f), CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = isCameraReady && !isCapturing,
                    onClickLabel = captureText,
                    role = Role.Button,
                    onClick = ::capturePhoto,
                )
                .semantics { contentDescription = captureText },
            contentAlignment = Alignment.Center,
        ) {
            // A spinner replaces the inner disc while a capture is in flight.
            if (isCapturing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                // The inner disc is 72 - 2 * 6 = 60dp, which leaves a 6dp translucent ring.
                Box(
                    modifier = Modifier
                        .size(ShutterSize - ShutterInset * 2)
                        .background(Color.White, CircleShape),
                )
            }
        }

        // The settings toggle and its column appear only if the flash control or the lens switch
        // is available.
        if (showFlashControl.value || canSwitchCamera.value) {
            // 闪光灯按钮叠在切换镜头按钮之上。
            val stackSlots = if (canSwitchCamera.value) 2 else 1
            // stackSlots places flash above the switch button when both exist. With both, flash
            // sits at 34 + 2 * 52 = 138dp and switch at 86dp; with flash only, flash takes the
            // 86dp slot. Each button slides in from below by the same number of steps, which
            // starts it at the toggle's position.
            if (showFlashControl.value) {
                AnimatedVisibility(
                    visible = settingsExpanded.value,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = ControlHorizontalPadding,
                            bottom = ControlSpacing * stackSlots + ControlBottomPadding,
                        ),
                    enter = slideInVertically(spring(dampingRatio = 1f, stiffness = 1500f)) {
                        controlSpacingPx * stackSlots
                    },
                    exit = slideOutVertically(spring(dampingRatio = 1f, stiffness = 1500f)) {
                        controlSpacingPx * stackSlots
                    },
                ) {
                    // Cycles Off, Auto, On, then back to Off, and applies the matching CameraX
                    // flash mode right away.
                    LabeledIconButton(
                        label = flashLabel,
                        onClick = {
                            flashMode.value = when (flashMode.value) {
                                TriState.Off -> TriState.Auto
                                TriState.Auto -> TriState.On
                                TriState.On -> TriState.Off
                            }
                            cameraController.imageCaptureFlashMode = when (flashMode.value) {
                                TriState.Off -> ImageCapture.FLASH_MODE_OFF
                                TriState.Auto -> ImageCapture.FLASH_MODE_AUTO
                                TriState.On -> ImageCapture.FLASH_MODE_ON
                            }
                        },
                        enabled = isCameraReady && !isCapturing && flashAvailable.value,
                    ) {
                        // 没有图标时用文字回退，保证功能可用性。
                        Text(
                            text = flashLabel.take(1),
                            color = Color.White,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }

            if (canSwitchCamera.value) {
                // The lens-switch button sits one step above the toggle and slides in from the
                // toggle's position.
                AnimatedVisibility(
                    visible = settingsExpanded.value,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = ControlHorizontalPadding,
                            bottom = ControlBottomPadding + ControlSpacing,
                        ),
                    enter = slideInVertically(spring(dampingRatio = 1f, stiffness = 1500f)) {
                        controlSpacingPx
                    },
                    exit = slideOutVertically(spring(dampingRatio = 1f, stiffness = 1500f)) {
                        controlSpacingPx
                    },
                ) {
                    LabeledIconButton(
                        label = flipText,
                        onClick = ::toggleCameraFacing,
                        enabled = isCameraReady && !isCapturing,
                    ) {
                        Icon(imageVector = Icons.Default.Refresh, contentDescription = null, tint = Color.White)
                    }
                }
            }

            // Settings toggle in the bottom-right corner; its icon switches between a gear and a
            // down arrow with the expanded state.
            LabeledIconButton(
                label = if (settingsExpanded.value) hideSettingsText else showSettingsText,
                onClick = { settingsExpanded.value = !settingsExpanded.value },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = ControlHorizontalPadding, bottom = ControlBottomPadding),
                enabled = !isCapturing,
            ) {
                Icon(
                    imageVector = if (settingsExpanded.value) Icons.Default.KeyboardArrowDown else Icons.Default.Settings,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
    }
}

/**
 * 圆形半透明背景的带标签图标按钮，标签同时用作无障碍描述。
 */
@Composable
fun LabeledIconButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    // 44dp circle on a translucent black backdrop, dimmed to 40% alpha when disabled. The label
    // serves as both content description and click label, which is why callers pass null
    // descriptions to their icons.
    Box(
        modifier = modifier
            .size(ControlButtonSize)
            .alpha(if (enabled) 1f else 0.4f)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.48f), CircleShape)
            .semantics { contentDescription = label }
            .clickable(
                enabled = enabled,
                onClickLabel = label,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Content is centered inside the circle.
        content()
    }
}

/**
 * CameraX 镜头朝向对应的日志名称。
 */
fun lensFacingName(lensFacing: Int): String = when (lensFacing) {
    // Any value other than the front and back constants maps to "unknown".
    CameraSelector.LENS_FACING_FRONT -> "front"
    CameraSelector.LENS_FACING_BACK -> "back"
    else -> "unknown"
}
