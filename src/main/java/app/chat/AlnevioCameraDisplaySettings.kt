package app.chat

import androidx.camera.view.CameraController

/** What the composer's camera binds: [useCases] are CameraController's use-case flags (photos by default). */
data class AlnevioCameraDisplaySettings(
    val useCases: Int = CameraController.IMAGE_CAPTURE,
)
