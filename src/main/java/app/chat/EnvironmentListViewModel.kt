/*
 * Exposes the environment list as a UI state flow. The state is seeded from the catalog's cached
 * list, so the first frame is either loaded entries or an idle spinner, then refreshed from the
 * network while later catalog lists keep feeding the state.
 */
package app.chat

import app.diagnostics.AppLogger
import app.session2.EnvironmentCatalog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

internal class EnvironmentListViewModel(
    val environmentListStore: EnvironmentCatalog
) : ViewModel() {
    val state = MutableStateFlow<EnvironmentsUiState>(
        environmentListStore.cachedList?.let(EnvironmentsUiState::Loaded) ?: EnvironmentsUiState.Idle,
    )

    init {
        // 构造时刻的首帧状态：有设备=Loaded，无设备将转圈=Idle。
        val initialState = state.value
        val initialPhase = if (initialState is EnvironmentsUiState.Loaded)
            "Loaded(首帧有设备)" else "Idle(首帧将转圈)"
        AppLogger.debugCache("RC env VM construct init=$initialPhase")
        // Launched on its own so the network refresh and the collector below run concurrently in
        // the view-model scope.
        viewModelScope.launch { environmentListStore.refreshFromNetwork() }
        // Each list the catalog holds from then on becomes the loaded state (CallbackRouter kind 19).
        viewModelScope.launch(block = StateCollector(this@EnvironmentListViewModel))
    }

}
