/*
 * Keeps realtime voice preferences: a device-wide background conversation flag in plain
 * SharedPreferences, plus a per-account selected voice and voiceprint settings in the encrypted
 * store. onUserChanged sets the current account first. It hashes the account key into userKey,
 * loads the selected voice (moving v1 ids to the v2 key) and decrypts the account settings,
 * publishing each through a StateFlow. Each setter writes with commit() and updates its state only
 * after a successful write. Without an account, selectVoice and saveAccountSettings return false.
 */
package app.voice2

import android.content.SharedPreferences
import com.alnevio.mobile.core.voice.RealtimeVoiceAccountSettingsDTO
import com.alnevio.mobile.core.voice.RealtimeVoiceVoiceprintProfileDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.security.MessageDigest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class RealtimeVoiceSettingsRepository(
    private val preferences: SharedPreferences,
    internal val encryptedStore: EncryptedStoreWrapper,
    private val voiceNames: Set<String>
) : ToggleListener {
    /**
     * Read once at construction; a missing key defaults to true.
     */
    private val backgroundConversationState: MutableStateFlow<Boolean> =
        MutableStateFlow(
            preferences.getBoolean(ENABLED_KEY, true)
        )
    private val selectedVoiceState: MutableStateFlow<String> =
        MutableStateFlow(DEFAULT_VOICE)
    /**
     * Internal and mutable, so code in the same module can set it directly without persisting.
     */
    internal val accountSettingsState: MutableStateFlow<RealtimeVoiceAccountSettings> =
        MutableStateFlow(RealtimeVoiceAccountSettings.DEFAULT_SETTINGS)
    private val settingsAdapter: JsonAdapter<RealtimeVoiceAccountSettingsDTO> =
        Moshi.Builder().build().adapter(RealtimeVoiceAccountSettingsDTO::class.java)
    private val backgroundConversationFlow: StateFlow<Boolean> =
        backgroundConversationState.asStateFlow()
    private val selectedVoiceFlow: StateFlow<String> =
        selectedVoiceState.asStateFlow()
    private val accountSettingsFlow: StateFlow<RealtimeVoiceAccountSettings> =
        accountSettingsState.asStateFlow()
    /**
     * Lowercase hex SHA-256 of the trimmed account key, or null when no account is set; it ends
     * every per-account key.
     */
    internal var userKey: String? = null

    override fun getBackgroundConversationEnabled(): StateFlow<Boolean> =
        backgroundConversationFlow

    override fun getSelectedVoice(): StateFlow<String> =
        selectedVoiceFlow

    override fun getAccountSettings(): StateFlow<RealtimeVoiceAccountSettings> =
        accountSettingsFlow

    fun onUserChanged(accountKey: String?) {
        // A null, empty or whitespace-only key counts as no account.
        val trimmedKey: String? = accountKey?.trim()?.takeIf { key ->
            key.isNotEmpty()
        }
        // Per-account preferences are keyed by the hex SHA-256 digest of the trimmed account key
        val nextKey: String? = trimmedKey?.let { key ->
            MessageDigest.getInstance("SHA-256")
                .digest(key.toByteArray(Charsets.UTF_8))
                .joinToString("") { byte -> "%02x".format(byte) }
        }
        // Skips reloading when the same account is set again; a null key never returns here, so
        // the defaults are published again.
        if (nextKey == userKey && trimmedKey != null)
            return
        userKey = nextKey
        if (nextKey == null) {
            selectedVoiceState.value = DEFAULT_VOICE
            accountSettingsState.value = RealtimeVoiceAccountSettings.DEFAULT_SETTINGS
            return
        }
        // The key is the prefix, then ".v2.", then the 64-character hex digest.
        val selectedVoiceKey = "$SELECTED_VOICE_KEY_PREFIX.v2.$nextKey"
        val stored: String? = preferences.getString(selectedVoiceKey, null)
        selectedVoiceState.value = when {
            // A stored v2 voice is used only while it is still in voiceNames; otherwise the v1
            // path runs.
            stored != null && stored in voiceNames -> stored
            else -> {
                // Migrate a voice id stored under the v1 key to the v2 key
                val legacyKey = "$SELECTED_VOICE_KEY_PREFIX.v1.$nextKey"
                // The v1 value is an id mapped through DEFAULT_VOICES, so v1 "john" becomes
                // "loongjohn"; a missing key or unknown id gives null.
                val legacyVoice: String? = DEFAULT_VOICES[preferences.getString(legacyKey, null)]
                // A v1 voice that is in voiceNames is written under the v2 key and the v1 entry is
                // kept; anything else yields DEFAULT_VOICE.
                val migratedVoice: String = legacyVoice?.takeIf { voice ->
                    voice in voiceNames
                }?.let { voice ->
                    preferences.edit()
                        .putString(selectedVoiceKey, voice)
                        .commit()
                    voice
                } ?: DEFAULT_VOICE
                migratedVoice
            }
        }
        accountSettingsState.value = run {
            // A read that throws, or a missing entry, yields the default settings.
            val encryptedSettings: String = try {
                encryptedStore.store.get("$ACCOUNT_SETTINGS_KEY_PREFIX.v1.$nextKey")
            } catch (e: Exception) {
                null
            } ?: return@run RealtimeVoiceAccountSettings.DEFAULT_SETTINGS
            // JSON that does not parse becomes null here and falls back to the defaults below.
            val dto: RealtimeVoiceAccountSettingsDTO? = try {
                settingsAdapter.fromJson(encryptedSettings)
            } catch (e: Exception) {
                null
            }
            // Loaded settings are normalized, so an invalid stored profile resets everything to
            // the defaults.
            dto?.toAccountSettings()
                ?.normalized()
                ?: RealtimeVoiceAccountSettings.DEFAULT_SETTINGS
        }
    }

    fun saveAccountSettings(
        settings: RealtimeVoiceAccountSettings
    ): Boolean {
        // With no current account nothing is written and false is returned.
        val key: String = userKey ?: return false
        val normalized: RealtimeVoiceAccountSettings = settings.normalized()
        // The profile is always written as version 1, 16000 Hz and 13 coefficients, the only
        // format toAccountSettings reads back with its values.
        val dto = RealtimeVoiceAccountSettingsDTO(
            hasConsentedToVoiceprintStorage = normalized.hasConsentedToVoiceprintStorage,
            isVoiceprintEnabled = normalized.isVoiceprintEnabled,
            voiceprintProfile = normalized.voiceprintProfile?.let { profile: VoiceprintProfile ->
                RealtimeVoiceVoiceprintProfileDTO(
                    version = 1,
                    sampleRate = 16_000,
                    coefficientCount = 13,
                    mean = profile.mean.asList(),
                    inverseStandardDeviation = profile.inverseStandardDeviation.asList(),
                    createdAt = profile.createdAt
                )
            }
        )
        val encryptedSettings: String = settingsAdapter.toJson(dto)
        // stored is true whenever putCommit returns without throwing.
        val stored: Boolean = runCatching {
            encryptedStore.store.putCommit(
                "$ACCOUNT_SETTINGS_KEY_PREFIX.v1.$key",
                encryptedSettings
            )
        }.isSuccess
        // The state takes the normalized copy, matching what was written.
        if (stored)
            accountSettingsState.value = normalized
        return stored
    }

    /**
     * The key has no account suffix, so this flag is shared by all accounts and works with no
     * account set.
     */
    override fun setBackgroundConversationEnabled(value: Boolean): Boolean {
        val stored: Boolean =
            preferences.edit()
                .putBoolean(ENABLED_KEY, value)
                .commit()
        if (!stored)
            return false
        backgroundConversationState.value = value
        return true
    }

    override fun selectVoice(value: String): Boolean {
        val key: String = userKey ?: return false
        // Voices outside voiceNames are rejected before anything is written.
        if (value !in voiceNames)
            return false
        val stored: Boolean =
            preferences.edit()
                .putString("$SELECTED_VOICE_KEY_PREFIX.v2.$key", value)
                .commit()
        if (!stored)
            return false
        selectedVoiceState.value = value
        return true
    }

    override fun setVoiceprintEnabled(value: Boolean): Boolean {
        val currentSettings = accountSettingsState.value
        // Enabling needs consent and a valid profile in the current state; disabling is always
        // attempted.
        if (value && (!currentSettings.hasConsentedToVoiceprintStorage || currentSettings.voiceprintProfile == null || !currentSettings.voiceprintProfile.isValid))
            return false
        // Persists and publishes through saveAccountSettings, which returns false when there is no
        // account.
        return saveAccountSettings(RealtimeVoiceAccountSettings.withVoiceprintEnabled(currentSettings, value).normalized())
    }

    /**
     * Rebuilds settings from the stored DTO; profile values are kept only for version 1, 16000 Hz
     * and 13 coefficients, with 13 values in each array.
     */
    private fun RealtimeVoiceAccountSettingsDTO.toAccountSettings(): RealtimeVoiceAccountSettings {
        val dto: RealtimeVoiceVoiceprintProfileDTO? =
            voiceprintProfile
        val profile: VoiceprintProfile? = if (dto == null)
            null
        else {
            // Profiles in an unsupported format are kept with empty coefficients
            if (dto.version == 1 && dto.sampleRate == 16_000 && dto.coefficientCount == 13 && dto.mean.size == 13 && dto.inverseStandardDeviation.size == 13) {
                VoiceprintProfile(
                    mean = dto.mean.toDoubleArray(),
                    inverseStandardDeviation = dto.inverseStandardDeviation.toDoubleArray(),
                    createdAt = dto.createdAt
                )
            }
            else {
                // Only createdAt survives; normalized() then decides through isValid whether this
                // profile is kept.
                VoiceprintProfile(
                    mean = DoubleArray(0),
                    inverseStandardDeviation = DoubleArray(0),
                    createdAt = dto.createdAt
                )
            }
        }
        return RealtimeVoiceAccountSettings(
            hasConsentedToVoiceprintStorage = hasConsentedToVoiceprintStorage,
            isVoiceprintEnabled = isVoiceprintEnabled,
            voiceprintProfile = profile
        )
    }

    companion object {
        private const val ENABLED_KEY: String =
            "alnevio.realtime_voice.background_conversation.enabled.v1"
        private const val SELECTED_VOICE_KEY_PREFIX: String =
            "alnevio.realtime_voice.selected_voice"
        private const val ACCOUNT_SETTINGS_KEY_PREFIX: String =
            "alnevio.realtime_voice.account_settings"
        private const val DEFAULT_VOICE: String = "longanqian"
        /**
         * Maps v1 voice ids to current voice names; it is read only when onUserChanged moves a v1
         * selection.
         */
        private val DEFAULT_VOICES: Map<String, String> =
            mapOf(
                "default" to DEFAULT_VOICE,
                "john" to "loongjohn",
                "female-lingxin" to "loongeva_v3.6",
                "mary" to "loongmary",
                "chuanshu" to "longchuanshu_v3.6",
                "huan" to "longanhuan_v3.6",
                "xiaoxin" to "longanxiaoxin"
            )
    }
}
