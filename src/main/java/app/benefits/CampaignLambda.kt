/*
 * Does one of three actions picked by kind. Kind 0 updates a campaign's claim status. Kind 1 sets
 * a semantics description and test tag. Any other kind tests a hidden attempt key.
 */
package app.benefits

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import app.session3.HiddenAttemptKey
import com.alnevio.mobile.features.credits.CreditCampaign

internal class CampaignLambda(
  private val value: String?,
  private val secondary: String?,
  private val kind: Int
) : Function1<Any, Any> {
  
  override fun invoke(o: Any): Any {
    return when (kind) {
      // Kind 0 needs a non-null value. Only the campaign whose id equals value is changed.
      0 -> applyClaimResult(o as CreditCampaign, value!!, secondary)
      1 -> {
        val semantics = o as SemanticsPropertyReceiver
        semantics.contentDescription = value.orEmpty()
        // A null secondary leaves any test tag already set in place.
        if (secondary != null) semantics.testTag = secondary
        Unit
      }
      else -> {
        val key = o as HiddenAttemptKey
        // True when the session equals value and the current model differs from secondary.
        key.sessionID == value && key.currentModelID != secondary
      }
    }
  }
  
}
