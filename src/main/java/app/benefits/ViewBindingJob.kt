/*
 * Attaches the host's benefits view to a container, but only while the enabled state is true.
 * host.attach receives lifecycle observer hooks, a view factory and the close and event callbacks.
 */
package app.benefits

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.sellerel.AgentUiUtils
import kotlinx.coroutines.CoroutineScope

internal class ViewBindingJob(
  private val host: BenefitsCenterViewModel,
  private val token: Any,
  private val params: Map<String, String>,
  private val onClose: () -> Unit,
  private val onEvent: (String, String) -> Unit,
  private val container: FrameLayout,
  private val enabledState: MutableState<Boolean>,
  private val lifecycle: Lifecycle,
  private val context: Context
) : suspend (CoroutineScope) -> Unit {
  
  
  override suspend fun invoke(scope: CoroutineScope) {
    if (!enabledState.value) return
    // The observer lambdas tie registration to the given lifecycle, and the view factory builds
    // the view into the container.
    val attached = host.attach(
      token,
      params,
      { lifecycle.addObserver(it) },
      { lifecycle.removeObserver(it) },
      { host.createView(context, container) },
      onClose,
      onEvent
    )
    // Only a successful attach binds the view into the container and requests the visual state for
    // this token.
    if (attached) {
      AgentUiUtils.attachBenefitsView(container, host, token)
      host.requestVisualState(token)
    }
  }
}
