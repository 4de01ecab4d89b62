package app.chat

import android.graphics.Bitmap

/** The thumbnail of a delivered image artifact: loading, loaded with its bitmap, or failed. */
sealed interface DeliveredArtifactThumbnailState {
    data object Loading : DeliveredArtifactThumbnailState

    data class Loaded(val bitmap: Bitmap) : DeliveredArtifactThumbnailState

    data object Failed : DeliveredArtifactThumbnailState
}
