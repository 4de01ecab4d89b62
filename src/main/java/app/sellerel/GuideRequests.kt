package app.sellerel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withResumed
import app.benefits.CampaignGuideFeature
import app.chat.ui.ItemRequest

// The update feature guide's request and its handler, as GuideSyncLambda and
// app.benefits.StateSupplier use them.

/** The feature guide's presenter as GuideSyncLambda hands it on. */
internal typealias SelleRelPresenterController = SelleRelPresenter

/**
 * The guide's request as GuideSyncLambda observes it: [itemState] is the account a guide is looked up for (null when
 * none is signed in); StateSupplier reads it as a field.
 */
class SessionRequest(@JvmField val itemState: State<ItemRequest?>)

/**
 * Handles each request snapshot: with an account, once the screen is resumed, the presenter looks up the guide and
 * [guideState] holds the one it resolves; without one, the shown guide is cleared.
 */
internal class GuideDetails(
    private val sessionRequest: SessionRequest,
    private val guideState: MutableState<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    campaignGuideFeature: CampaignGuideFeature,
    private val presenterController: SelleRelPresenterController,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(request: Any?) {
        if (request !is ItemRequest) {
            presenterController.currentState.value = null
            guideState.value = null
            return
        }
        // A newer request that arrives while this one waits for the screen replaces it (collectLatest).
        lifecycleOwner.withResumed { }
        if (sessionRequest.itemState.value == request) presenterController.presentGuide { guideState.value = it }
    }
}
