package app.benefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.ActionDispatcher
import app.telemetry.EventTracker
import app.auth3.EndpointConfig
import app.core.AppUtils
import network.protocol.Navigation
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

internal class InvitationViewModel(
    @JvmField internal val store: CreditChannelCache,
    internal val httpClient: OkHttpClient,
    internal val moshi: Moshi,
    private val telemetry: EventTracker
) : ViewModel() {
    @JvmField internal val stateFlow = MutableStateFlow(ChannelUiState())
    val state = stateFlow.asStateFlow()

    @JvmField internal var inputVersion = 0
    private var searchJob: Job? = null
    internal var presentationId = ""
    internal var locale = EndpointConfig.getWebsiteUrl()
    @JvmField internal var submitVersion = -1
    @JvmField internal var loading = false

    fun onCodeChanged(input: String) {
        val normalized = Navigation.normalizeKey(input)
        // The version counter discards results from earlier inputs even when cancel arrives too
        // late to stop a search.
        inputVersion++
        searchJob?.cancel()
        stateFlow.value = stateFlow.value.copy(
            input = normalized,
            validation = InviteCodeState.IDLE
        )
        // Only complete six-character codes are validated. Any shorter or longer input stays IDLE.
        if (normalized.length != 6) return

        val version = inputVersion
        // The locale is captured so the request uses the value current at typing time.
        val requestLocale = locale
        searchJob = viewModelScope.launch {
            ChannelValidationTask(this@InvitationViewModel, version, requestLocale, normalized).run()
        }
    }

    fun cancel() {
        // Bumping the version makes any in-flight validation drop its result.
        inputVersion++
        searchJob?.cancel()
        stateFlow.value = stateFlow.value.copy(visible = false)
    }

    /**
     * Opens the invitation-code sheet (the entry's tap): the body, ActionDispatcher kind 17 (the code
     * saved for the current website fills the field and is checked again; a new presentation id tags the events).
     */
    fun showSheet() {
        ActionDispatcher(0, this, InvitationViewModel::class.java, "showSheet", "showSheet()V", 0, 17).invoke()
    }

    /**
     * The sheet's redeem button: the body, ActionDispatcher kind 20 (a valid code is saved for the
     * website and the sheet closes; after a failed check it checks again; a sheet opened under another website
     * closes unsaved).
     */
    fun submitCode() {
        ActionDispatcher(0, this, InvitationViewModel::class.java, "submitCode", "submitCode()V", 0, 20).invoke()
    }

    fun trackEvent(event: String, parameters: Map<String, String>) {
        AppUtils.sendAnalyticsEvent(
            telemetry,
            event,
            parameters + ("presentation_id" to presentationId)
        )
    }
}
