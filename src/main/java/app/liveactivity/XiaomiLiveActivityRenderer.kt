package app.liveactivity

import android.content.Context
import app.detection.DetectorCallback
import app.diagnostics.AppLocalization
import app.notification.NotificationChannelSetup
import com.squareup.moshi.Moshi

/**
 * The Xiaomi focus-notification renderer of the graph (key 50). The vendor's focus API is not
 * available to this build, so the renderer is told the channel is unsupported and refuses every
 * render; the controller then falls back to the ordinary renderer.
 */
internal class XiaomiLiveActivityRenderer(
    private val context: Context,
    private val channelSetup: NotificationChannelSetup,
    private val languageManager: AppLocalization,
    private val mainEntryIntentFactory: Any,
    private val detectorCallback: DetectorCallback,
    private val presenter: Any,
    private val moshi: Moshi,
    private val timestampSupplier: () -> Long,
    private val supported: Boolean,
) : LiveActivityRenderer {
    override fun id(): NotificationProvider = NotificationProvider.NONE

    override fun render(command: LiveActivityRenderCommand): SendResult =
        UnsupportedRender(if (supported) "vendor_api_unavailable" else "vendor_unsupported")

    override fun onRemoved(numericId: Int, tag: String) = Unit
}
