package app.automation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.AutomationHomeSection
import app.chat.VoiceSessionAction
import app.startup2.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

/** Builds the home list's [AutomationHomeViewModel] over the graph's automation repository and PendingSet. */
internal class AutomationHomeViewModelFactory(private val component: AppComponent, private val onlineOnly: Boolean) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AutomationHomeViewModel(
        component.binding67.get() as AutomationSessionRepository, component.binding222.get() as PendingSet, onlineOnly,
    ) as T
}

/**
 * The home list's automation section: the cloud automations' page of [AutomationHomeViewModel]
 * (polled while the list shows), each automation's latest run as its row; its retry and next page are
 * [VoiceSessionAction] kinds 0 and 1; [collapsed] and [onToggle] are the list's collapsed key "automation".
 */
@Composable
internal fun rememberAutomationHomeSection(onlineOnly: Boolean, collapsed: Boolean, onToggle: () -> Unit): AutomationHomeSection {
    val component = (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    val viewModel: AutomationHomeViewModel = viewModel(factory = AutomationHomeViewModelFactory(component, onlineOnly))
    LaunchedEffect(viewModel, onlineOnly) {
        viewModel.forced = onlineOnly
        viewModel.startPolling()
    }
    val page by viewModel.stateFlow.collectAsState()
    val retry = remember(viewModel) { VoiceSessionAction(viewModel, 0) }
    val nextPage = remember(viewModel) { VoiceSessionAction(viewModel, 1) }
    val threads = page.groups.mapNotNull { it.latest }
    return AutomationHomeSection(
        page.onlineOnly == true, threads, threads.map { it.id }.toSet(), page.groups, collapsed, onToggle, 0,
        { nextPage.invoke() }, null, { retry.invoke() }, page, { nextPage.invoke() }, null,
    )
}
