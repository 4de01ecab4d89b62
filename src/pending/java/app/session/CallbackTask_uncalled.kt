// Branches that R8 merged into CallbackTask (app/session/CallbackTask.kt) and that no file constructs (kinds 0, 3, 7, 8, 11, 13-16, 19, 25, 27; kinds 2, 6 and 12 went back, kind 4 (the typed turn's envelope) too; kinds 9, 17 and 18 went back, kinds 5, 20 and 21; kind 1 and its constructor, which ScheduleLoadCoroutine
// reaches only by arity: its slots are kind 24's),
// over types of other versions of the QCS, window, feedback, push, billing and qbot code that no file declares;
// moved here line for line, out of the build.
package app.session

import app.session.ConfigKey as QcsKey
import app.session.QCSCacheRecord as QcsCacheRecord
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import app.telemetry.AnalyticsTracker
import app.benefits.CampaignGuideFeature
import app.bot.BotUtils
import app.chat.ArtifactRoutes
import app.chat.ModelManagementBinding
import app.chat.messageText
import app.chat.openItemMenu
import app.chat.ui.ItemRequest
import app.chat.ui.SessionRequest
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.experiment.ExperimentManager
import app.feedback2.FeedbackUiState
import app.feedback2.FeedbackViewModel
import app.interaction.ValueHolder
import app.media.resolveAvatar
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.cytalio.ItemHolder
import app.model.MobilePushConfig
import app.model.NamedDescriptor
import app.model.PushDescriptor
import app.navigation.NavScope
import app.navigation.NavigationController
import app.feedback.ApiClient
import app.notification.NormalizedNotification
import app.notification.PushNotificationDispatcher
import app.cytalio.ApiException
import app.cytalio.MenuAction
import app.cytalio.BotBindingController
import app.cytalio.BotListStore
import app.cytalio.CacheEntryHolder
import app.cytalio.CardStatus
import app.cytalio.DraftHolder
import app.cytalio.ImageUrl
import app.cytalio.Marker
import app.cytalio.QbotCardDraft
import app.cytalio.QbotConnectorState
import app.cytalio.QbotConnectorViewModel
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotExchangeDestination
import app.cytalio.QbotItemUtils
import app.cytalio.QbotMarker
import app.cytalio.QbotPanelState
import app.cytalio.QbotProfileEditor
import app.cytalio.QbotScheduleViewModel
import app.cytalio.TelemetryTracker
import app.cytalio.UploadMarker
import app.realtime.ResponseMode
import app.reference.ScheduleReference
import app.telemetry.EventTracker
import app.util.AppUtils
import app.voice3.RealtimeSessionState
import app.voice3.RealtimeVoiceClient
import app.voice3.VoiceEventCodec
import com.alnevio.mobile.features.qbot.QbotBotListUpdate
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPosition
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSchedule
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import androidx.compose.animation.core.Animatable

        0 -> {
            val b = first as SessionManager
            val c1 = second as SessionState
            val d1 = third as QcsCacheRecord?
            val e = fourth as Map<QcsKey, (Any?) -> Boolean>
            run {
                val experiments = c1.experiments
                val currentSnapshot = experiments.key
                val currentRunStates = experiments.runStates
                // The old value is read before applySnapshot. The comparison below can only detect
                // a change if it is captured first.
                val oldRunStates = currentRunStates.value
                experiments.validators = e
                // Only a cached record for the current key contributes its entries.
                val cached = d1?.takeIf { it.key == currentSnapshot }
                val diskEntries = cached?.entries.orEmpty()
                val snapshot = experiments.snapshot
                // Snapshot entries come after disk entries in the sum, so for a key present in
                // both the in-memory snapshot value wins.
                val candidateEntries =
                    diskEntries + snapshot.entries
                // Entries with no validator, or with a null value, are kept unchecked. Others
                // survive only if their validator accepts the value. The insertion order of the
                // LinkedHashMap is preserved into keepPriorityEntries.
                val safeEntries = candidateEntries
                    .filterTo(LinkedHashMap()) { (key, value) ->
                        !e.containsKey(key) || value == null || ExperimentManager.matchesSafely(e[key], value.value)
                    }
                    .let { ExperimentManager.keepPriorityEntries(it, e.keys) }

                // An etag is reused only when the filtered entries equal exactly one of the
                // sources. That is the snapshot when it had entries, or else the cached record.
                // Any mix or any removal drops the etag to null, so the next fetch cannot be
                // answered as unchanged against content that was never served together.
                val rawItems = when {
                    snapshot.entries.isNotEmpty() && safeEntries == snapshot.entries -> snapshot.etag
                    snapshot.entries.isEmpty() && safeEntries == cached?.entries -> cached?.etag
                    else -> null
                }
                // Stale markers from both sources are pruned to keys that survived filtering, so
                // no stale marker outlives its entry.
                val nextStaleEntries = (cached?.staleEntries.orEmpty() + snapshot.staleEntries)
                    .filterKeys(safeEntries::containsKey)

                experiments.applySnapshot(
                    QcsCacheRecord(
                        key = currentSnapshot,
                        entries = safeEntries,
                        etag = rawItems,
                        updatedAt = maxOf(snapshot.updatedAt, cached?.updatedAt ?: 0L),
                        staleEntries = nextStaleEntries,
                    )
                )
                // Bump the revision when restoring changed the run states.
                if (oldRunStates != currentRunStates.value) {
                    b.revision.value = b.revision.value + 1L
                }
                // Log whether the restored cache is older than a day.
                d1?.let { restored ->
                    val age = b.now() - restored.updatedAt
                    AppLogger.instance.record(
                        "Nimbus.Network",
                        "qcs_dynamic stage=cache_restored stale=${age > 86400000L}",
                        null,
                    )
                }
                Unit
            }
        }
        3 -> {
            val b = first as NavigationController
            val c1 = second as SessionRequest
            val d1 = third as MutableState<Boolean>
            val e = fourth as MutableState<Boolean>
            var result: Any? = null
            // A candidate is only produced when both flags are off, nothing is pinned and no
            // actions are pending. It is returned only if the session is also idle with no active
            // item; otherwise the result is null.
            if (!d1.value && !e.value && !b.isPinned() && c1.pendingActions.isEmpty()) {
                val candidate = c1.items.firstOrNull()
                if (!c1.isBusy() && c1.activeItem() == null) {
                    result = candidate
                }
            }
            result
        }
        7 -> {
            val b = first as SessionRequest
            val c1 = second as ItemRequest
            val d1 = third as CampaignGuideFeature
            val e = fourth as MutableState<Boolean>
            // The result is written to the state each time. The campaign feature captured in the
            // third slot is not read here.
            e.value = b.isFeatureEnabled(c1, "global_credit_campaigns")
            Unit
        }
        8 -> {
            val b = first as FeedbackViewModel
            val c1 = second as MutableState<Boolean>
            val d1 = third as ActivityResultLauncher<Unit>
            val e = fourth as String
            // The flag is cleared and the launching state is set before launch. If launch throws,
            // the launching state stays set, and only the message is shown.
            c1.value = false
            b.setLaunching(true)
            try {
                d1.launch(Unit)
            } catch (error: Exception) {
                b.showMessage(e)
            }
            Unit
        }
        11 -> {
            val b = first as MobilePushConfig?
            val c1 = second as PushNotificationDispatcher
            val d1 = third as NamedDescriptor
            val e = fourth as NormalizedNotification
            // Without a push config, the notification is dispatched regardless of permission. With
            // a config, it is dispatched only when permission is granted. The descriptor must
            // actually be a PushDescriptor, or the cast throws.
            if (b == null || c1.permissions.isGranted()) {
                c1.dispatch(d1 as PushDescriptor, e)
            }
            Unit
        }
        13 -> {
            val b = first as MenuAction
            val c1 = second as BotListStore
            val d1 = third as String
            val e = fourth as QbotBotListUpdate
            c1.applyUpdate(
                targetBotId = d1,
                update = { e },
                manageLoading = b == MenuAction.Pin || b == MenuAction.Unpin,
            )
            val refreshed = c1.currentPage()
            // The page is re-read after the update and stamped with the update's version. A
            // missing page stays null.
            c1.pageState.value = refreshed?.copy(version = e.version)
            c1.onVersionChanged(e.version)
            Unit
        }
        14 -> {
            val b = first as Exception
            val c1 = second as DraftHolder
            val d1 = third as QbotCardDraft
            val e = fourth as BotBindingController
            val authError = BotUtils.isAuthError(b)
            // The resource id is chosen by whether the error is an auth error. The same id is
            // stored on the draft and used as the fallback message.
            val message = if (authError) {
                2131887454
            } else {
                2131887399
            }
            c1.draft = d1.copy(
                status = CardStatus.Idle,
                messageRes = message,
                candidates = emptySet(),
                errorText = null,
                pendingId = null,
            )
            // A server-provided message is only surfaced for non-auth errors that carry one. Auth
            // errors always fall back to the resource message.
            val apiMessage = (b as? ApiException)?.displayMessage().takeIf { !authError && it != null }
            if (apiMessage != null) {
                e.onError(apiMessage)
            } else {
                e.messageRes.value = message
            }
            // The binding is reset on every error path, after the message is set.
            e.reset()
            Unit
        }
        15 -> {
            val b = first as ImageUrl
            val c1 = second as QbotConnectorViewModel
            val d1 = third as QbotConnectorState
            val e = fourth as MutableState<ImageUrl?>
            // Identity comparison: only a close for the exact URL instance still shown clears it.
            // A stale callback for an earlier URL does nothing.
            if (e.value === b) {
                e.value = null
                val botId = d1.bot.id
                // The connector is refreshed only if the closed page belonged to the bot both
                // awaiting authorization and still selected.
                if (c1.pendingAuthorizationId == botId && c1.selectedBotId.value == botId) {
                    c1.pendingAuthorizationId = null
                    AppLogger.write(LogLevel.INFO, "Nimbus.State", "qbot_connector event=authorization_page_closed", null)
                    c1.refreshConnector(botId)
                }
            }
            Unit
        }
        16 -> {
            val b = first as QbotConversationViewModel
            val c1 = second as Marker
            val d1 = third as Ref.ObjectRef<List<String>>
            val e = fourth as QbotPosition
            // The result is ignored unless the marker is still the active one, so a superseded
            // request cannot mark items read.
            if (b.activeMarker === c1) {
                val result = b.readTracker
                val statuses = result.metas
                val pendingIds = result.items
                val upper = result.readUpTo
                val newUpper = e
                // The read position only moves forward.
                val advancesUpper = upper?.let {
                    it.sortKey < newUpper.sortKey ||
                        it.sortKey == newUpper.sortKey && it.itemId <= newUpper.itemId
                } ?: true
                if (advancesUpper) {
                    result.readUpTo = newUpper
                }

                val updated = mutableListOf<String>()
                for ((id, item) in pendingIds) {
                    val pending = QbotItemUtils.isPending(item)

                    // Only pending, unread items at or before the new position are marked. This is
                    // the same ordering as above, with the map key used as the item id.
                    val inUpdateRange = pending && !item.isRead &&
                        (item.sortKey < newUpper.sortKey ||
                            item.sortKey == newUpper.sortKey && id <= newUpper.itemId)

                    if (!inUpdateRange) continue

                    val finished = item.copy(isRead = true)
                    AppUtils.validate(finished)
                    // Writing back to the same key while iterating does not change the map's
                    // structure.
                    pendingIds[id] = finished
                    statuses[id]?.let { statuses[id] = it.copy(isRead = true) }
                    updated += id
                }
                // The updated ids are handed back to the caller through the ref, and the list is
                // empty when nothing changed. Read state is synced only if something changed.
                d1.element = updated
                if (updated.isNotEmpty()) {
                    b.syncReadState()
                }
            }
            Unit
        }
        19 -> {
            val b = first as CacheEntryHolder
            val c1 = second as ValueHolder
            openItemMenu(b, c1, third as MutableState<Boolean>, fourth as MutableState<String>, b.entry.currentValue())
            // True is returned to report the long press as consumed.
            true
        }
        25 -> {
            val b = first as QbotItem
            val c1 = second as String?
            val d1 = third as (String) -> Unit
            val e = fourth as String
            val raw = messageText(b, c1)
            // Exchange messages without own text are skipped.
            if (b.type != "bot_exchange" || raw.length > 0) {
                d1(raw.ifBlank { e })
            }
            Unit
        }
        27 -> {
            val b = first as Animatable
            val c1 = second as MutableState<Boolean>
            val d1 = third as MutableState<Boolean>
            val e = fourth as MutableState<() -> Dp>
            // Both flags must be set to use the first holder's size; otherwise the stored provider
            // supplies the size.
            Dp(
                if (c1.value && d1.value) (b.d() as Dp).value
                else e.value().value
            )
        }

    /**
     * Secondary constructor for the branch-1 body: the record goes to the third slot and the
     * optional key string to the fourth, matching the casts in branch 1.
     */
    constructor(
        b: SessionManager,
        c1: SessionState,
        e: String?,
        d1: QcsCacheRecord,
    ) : this(b, c1, d1, e, 1)

        1 -> {
            val b = first as SessionManager
            val c1 = second as SessionState
            val d1 = third as QcsCacheRecord
            val e = fourth as String?
            run {
                val experiments = c1.experiments
                val currentRunStates = experiments.runStates
                val oldRunStates = currentRunStates.value
                // The record is applied as is, without the validator filtering done in branch 0.
                experiments.applySnapshot(d1)
                if (oldRunStates != currentRunStates.value) {
                    b.revision.value = b.revision.value + 1L
                }
                val remoteEpoch = b.remoteEpoch
                // The key is queued only when remote epochs are enabled and a key was given. Each
                // send is paired with a fresh, increasing counter value so consumers can order
                // them. trySend does not suspend, and its result is ignored.
                if (remoteEpoch.enabled && e != null) {
                    val keyQueue = remoteEpoch.keyQueue
                    keyQueue.channel.trySend(Pair(keyQueue.counter.incrementAndGet(), e))
                }
                // The flag is cleared after the snapshot and the queueing are done.
                c1.hasPersistedKey = false
            }
        }

// The default branch (no file builds CallbackTask with a branch other than 22, 24, 26 or 28), moved here line for line.
        else -> {
            val b = first as EventTracker
            val c1 = second as String
            val d1 = third as ArtifactListItem
            val e = fourth as MutableState<ConversationThread?>
            val modelType = e.value?.modelType?.name
            AnalyticsTracker.trackEvent(
                b,
                "artifact_viewed",
                modelType,
                mapOf(
                    Pair("session_id", c1),
                    Pair("artifact_type", d1.kind.name.lowercase(Locale.ROOT)),
                ),
            )
            Unit
        }

// Kinds 22 (built only by app/cytalio/FileLoadContinuation.kt), 24 (only by app/cytalio/ScheduleLoadCoroutine.kt, by arity) and
// 28 (only by app/chat/AlnevioBottomSheetContent.kt): no file names any of the three builders; moved here line for line.
// (ScheduleLoadCoroutine is built; CallbackTask.kt's kind 24 applies its failure over the built QbotScheduleState,
// whose form, dismissed and close fields this version's body reads and that state does not hold.)
        22 -> {
            val b = first as QbotProfileEditor
            val c1 = second as QbotMarker
            val d1 = third as String
            val e = fourth as File?
            val profileState = b.state
            val profileStore = b.stateStore
            // A finished upload is applied only while editing the same profile with the same
            // marker. Otherwise the result is stale and dropped. The pending id is cleared in
            // either case for a matching request.
            if (profileState.value.isEditing &&
                b.activeMarker === c1 &&
                b.pendingProfileId == d1 &&
                profileState.value.profile?.botId == d1
            ) {
                // With no file, the pending avatar is cleared only when no avatar resolves for the
                // upload source. The marker must be an UploadMarker, or the cast throws.
                if (e != null || resolveAvatar(d1, (c1 as UploadMarker).source) == null) {
                    profileStore.value = profileState.value.copy(
                        pendingAvatar = e,
                    )
                    if (e != null) {
                        // This re-reads the state after the first write, so both changes are kept.
                        // The new file replaces any cached local avatar for this bot.
                        profileStore.value = profileState.value.copy(
                            localAvatars = profileState.value.localAvatars + (d1 to e),
                        )
                    }
                    b.lastSyncedProfileId = d1
                }
                b.pendingProfileId = null
            }
            Unit
        }
        24 -> {
            val b = first as QbotScheduleViewModel
            val c1 = second as String
            val d1 = third as Exception
            val e = fourth as String
            val state = b.uiState.value
            val currentVersion = state.item
            // Failures for a revision other than the one currently shown are ignored.
            if (c1 == currentVersion?.revisionId) {
                val status = ApiClient.statusCode(d1)
                // A 404 means the target is already gone. The form is dropped, the removal
                // callback runs, and the dialog closes either way. A dismissed screen shows no
                // error.
                val targetRemovedAlready = status == 404
                b.uiStateStore.value = state.copy(
                    form = if (targetRemovedAlready) null else state.form,
                    isLoaded = true,
                    errorRes = if (state.isDismissed()) {
                        null
                    } else if (targetRemovedAlready) {
                        2131887405
                    } else {
                        2131887401
                    },
                    shouldClose = true,
                )
                if (targetRemovedAlready) {
                    b.onRemoved(e)
                }
            }
            Unit
        }
        28 -> {
            val b = first as ItemHolder?
            val c1 = second as ModelManagementBinding
            val d1 = third as MutableState<Any?>
            val e = fourth as MutableState<ModelManagementBinding?>
            // The entry is cleared to null when no holder is given. The binding is always stored.
            d1.value = b?.entry
            e.value = c1
            Unit
        }
