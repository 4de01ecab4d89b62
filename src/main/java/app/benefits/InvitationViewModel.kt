package app.benefits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
    private var presentationId = ""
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
     * Opens the invitation-code sheet (the entry's tap): the code saved for the current website, if any, fills the
     * field and is checked again; a new presentation id tags the sheet's events.
     */
    fun showSheet() {
        locale = EndpointConfig.getWebsiteUrl()
        inputVersion++
        val cached = store.getCachedCreditChannel(locale) ?: ""
        stateFlow.value = ChannelUiState(visible = true, input = cached, saved = cached.isNotEmpty())
        presentationId = java.util.UUID.randomUUID().toString()
        loading = false
        // -1: nothing submitted in this presentation.
        submitVersion = -1
        trackEvent("invitation_code_entry_tapped", mapOf("has_invitation_code" to cached.isNotEmpty().toString()))
        onCodeChanged(cached)
    }

    /**
     * The sheet's redeem button: a valid code is saved for the website (as "timestamp:code", what CreditChannelCache
     * reads back for sign-up) and the sheet closes; after a failed check it checks again. A sheet opened under
     * another website closes unsaved.
     */
    fun submitCode() {
        val current = stateFlow.value
        trackEvent("invitation_code_submit_tapped", emptyMap())
        if (locale != EndpointConfig.getWebsiteUrl()) {
            cancel()
            return
        }
        when (current.validation) {
            InviteCodeState.ERROR -> onCodeChanged(current.input)
            InviteCodeState.VALID -> {
                val code = current.input
                require(code.length == 6 && Navigation.normalizeKey(code) == code) { "Failed requirement." }
                store.store.put("credit_channel.$locale", "${System.currentTimeMillis()}:$code")
                stateFlow.value = current.copy(saved = true)
                cancel()
            }
            else -> Unit
        }
    }

    fun trackEvent(event: String, parameters: Map<String, String>) {
        AppUtils.sendAnalyticsEvent(
            telemetry,
            event,
            parameters + ("presentation_id" to presentationId)
        )
    }
}
