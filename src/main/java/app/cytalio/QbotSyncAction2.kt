/*
 * Packs one of two deferred jobs into a no-argument callable: syncing a list of bot profiles into
 * local storage, or launching a file picker. Each constructor fixes kind and fills attempt, owner
 * and the untyped slots primary, secondary, tertiary, launcher and extra. invoke reads kind and
 * casts those slots back to the types that constructor stored, so the slot order in a constructor
 * and the casts in invoke must change together. The sync path returns a pair of merge results and
 * removed keys, while the launch path updates Compose state, logs and returns Unit.
 */
package app.cytalio

import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.chat.SessionController
import app.chat.AttachmentLifecycle
import com.alnevio.mobile.features.qbot.QbotBotListOrder
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import app.sellerel.AgentUiUtils
import app.diagnostics.AppLogger

import java.util.LinkedHashMap
import java.util.LinkedHashSet

class QbotSyncAction2 : () -> Any {
    /**
     * The constructors set only 0 for profile sync and 1 for file launch; invoke treats any
     * non-zero value as file launch.
     */
    val kind: Int
    /**
     * Holds the launch attempt for kind 1 and the list-order version for kind 0.
     */
    val attempt: Int
    val owner: String
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val launcher: Any?
    val extra: Any?

    constructor(
        attempt: Int,
        attemptState: MutableState<Int?>,
        launchTimeState: MutableState<Long?>,
        pendingAction: MutableState<String?>,
        fileLauncher: ActivityResultLauncher<Array<String>>,
        controller: SessionController,
        owner: String
    ) {
        kind = 1
        this.attempt = attempt
        primary = attemptState
        secondary = launchTimeState
        tertiary = pendingAction
        launcher = fileLauncher
        extra = controller
        this.owner = owner
    }

    constructor(
        profiles: List<QbotProfileResponse>,
        removedProfiles: List<QbotProfileResponse>,
        orderVersion: Int,
        store: ProfileStore2,
        owner: String,
        overrides: LinkedHashMap<String, QbotProfileResponse>,
        retainedBotIds: LinkedHashSet<String>
    ) {
        kind = 0
        primary = profiles
        secondary = removedProfiles
        attempt = orderVersion
        tertiary = store
        this.owner = owner
        launcher = overrides
        extra = retainedBotIds
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val profiles = primary as List<QbotProfileResponse>
                val removedProfiles = secondary as List<QbotProfileResponse>
                val store = tertiary as ProfileStore2
                val overrides = launcher as LinkedHashMap<String, QbotProfileResponse>
                val retainedBotIds = extra as LinkedHashSet<String>
                // A profile with a null botId throws IllegalStateException and aborts the sync;
                // profiles handled before it may already have been saved.
                val remotePairs = profiles.mapNotNull { profile ->
                    val botId = profile.botId ?: error("Required value was null.")
                    val key = AgentUiUtils.buildScopedKey("bot", botId)
                    // A bot whose key is marked deleted for this owner is left out of both the
                    // result and the saved order.
                    if (store.deletedKeys.contains(owner to key)) {
                        return@mapNotNull null
                    }
                    val row = store.database.loadProfile(owner, key)
                    // 已有记录但 payload 为空时跳过
                    if (row != null && row.payload == null) {
                        return@mapNotNull null
                    }
                    // A cached profile is used only when its botId matches the one in the remote
                    // list.
                    val cached = store.decodeProfile(row?.payload)?.takeIf { it.botId == botId }
                    // An override always wins; without one, the remote profile is used only when
                    // nothing usable is cached. Example: no override plus a matching cached
                    // profile gives incoming null, so the cached profile is kept and nothing is
                    // written.
                    val incoming = overrides[botId] ?: if (cached == null) profile else null
                    val entry = if (incoming == null) {
                        MergeResult(key, cached ?: error("Required value was null."), false)
                    } else {
                        ProfileStore2.mergeProfiles(key, incoming, cached, true)
                    }
                    // A row is rewritten only when the merge reports a change.
                    if (entry.changed) {
                        store.database.saveProfile(owner, key, store.profileAdapter.toJson(entry.profile))
                    }
                    entry
                }
                val staleProfileKeys = removedProfiles.mapNotNull d@ { profile ->
                    val botId = profile.botId ?: return@d null
                    val key = AgentUiUtils.buildScopedKey("bot", botId)
                    // A removed bot is dropped only if it is not retained and the stored profile
                    // still equals the removed one; a row that changed locally or is absent yields
                    // no key.
                    if (botId in retainedBotIds || store.loadFromDatabase(owner, key) != profile) {
                        return@d null
                    }
                    key
                }
                // The "payload IS NOT NULL" clause leaves null-payload rows in place, which are
                // the same rows the sync loop skips.
                staleProfileKeys.forEach { key ->
                    store.database.writableDatabase.delete(
                        "qbot_profile",
                        "owner = ? AND bot_key = ? AND payload IS NOT NULL",
                        arrayOf(owner, key)
                    )
                }
                // The saved order lists only bots that passed the loop above, in the remote list's
                // order, tagged with the order version held in attempt.
                val orderedBotIds = remotePairs.map { it.botKey }
                store.database.saveProfile(
                    owner,
                    "list-order:v1",
                    store.orderAdapter.toJson(QbotBotListOrder(attempt, orderedBotIds))
                )
                return remotePairs to staleProfileKeys
            }

            else -> {
                val attemptState = primary as MutableState<Int?>
                val launchTimeState = secondary as MutableState<Long?>
                val pendingAction = tertiary as MutableState<String?>
                val fileLauncher = launcher as ActivityResultLauncher<Array<String>>
                val controller = extra as SessionController
                // Both states are set before the launch, and the failure handler resets them to
                // null.
                attemptState.value = attempt
                launchTimeState.value = SystemClock.elapsedRealtime()
                val launchMessage = "composer_file_launch attempt=$attempt pendingAction=${pendingAction.value ?: "none"}"
                if (!launchMessage.startsWith("technical_event ") && !launchMessage.startsWith("technical_telemetry ")) {
                    launchMessage.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.log("Acme.App", launchMessage, null)
                runCatching { fileLauncher.launch(arrayOf("*/*")) }
                    .onFailure { error ->
                        attemptState.value = null
                        launchTimeState.value = null
                        // pendingAction is cleared only if it still equals "file", so any other
                        // pending action is kept; after logging, the controller's sendMessage runs
                        // for owner.
                        AttachmentLifecycle.clearIfEquals(pendingAction, "file")
                        AppLogger.error("Acme.App", "composer_file_launch_failed attempt=$attempt error_type=${error::class.java.simpleName}")
                        controller.sendMessage(owner)
                    }
                    .onSuccess {
                        val dispatchedMessage = "composer_file_launch_dispatched attempt=$attempt"
                        if (!dispatchedMessage.startsWith("technical_event ") && !dispatchedMessage.startsWith("technical_telemetry ")) {
                            dispatchedMessage.startsWith("telemetry stage=debug_upload_blocked ")
                        }
                        AppLogger.log("Acme.App", dispatchedMessage, null)
                    }
                return Unit
            }
        }
    }
}
