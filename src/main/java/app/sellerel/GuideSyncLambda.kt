/*
 * After one frame has passed, observes the snapshot state read by StateSupplier for the session
 * request. Each new value goes to a GuideDetails, which shares the guide state, lifecycle owner,
 * feature and presenter controller.
 */
package app.sellerel

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.lifecycle.LifecycleOwner
import app.benefits.CampaignGuideFeature
import app.benefits.StateSupplier
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.MutableState

internal class GuideSyncLambda(
    private val sessionRequest: SessionRequest,
    private val guideState: MutableState<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val campaignGuideFeature: CampaignGuideFeature,
    private val presenterController: SelleRelPresenterController,
) {

    suspend operator fun invoke() {
        // Wait for the next frame before observing
        withFrameNanos { }
        val guideDetails = GuideDetails(
            sessionRequest,
            guideState,
            lifecycleOwner,
            campaignGuideFeature,
            presenterController,
        )

        // collectLatest cancels any GuideDetails call still running for an older value when a
        // newer value arrives.
        snapshotFlow(StateSupplier(sessionRequest, 0)).collectLatest(guideDetails)
    }
}
