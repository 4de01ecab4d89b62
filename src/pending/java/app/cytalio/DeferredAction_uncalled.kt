// Kinds that R8 merged into DeferredAction (app/cytalio/DeferredAction.kt) and that no file constructs (1-3, 6 and 10),
// written against other versions of the profile-sync, quote-chain and unread code and over types no file
// declares (TaskListCache, CloudProfileState, QbotController); moved here line for line, out of the build (kinds 0,
// 4 and 11 went back, 5).
package app.cytalio

import app.voice4.DictationController
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotUnreadSummary
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

            1 -> {
                receiver as QbotProfileSync2; payload as Frame
                if (receiver.isCurrentEpoch(token)) { receiver.activeSession = payload; receiver.stateFlow.value = receiver.stateHolder.value.copy(pendingAvatar = payload) }
            }
            2 -> {
                receiver as QbotProfileSync2; payload as TaskListCache; val session = payload.source; val cached = receiver.stateHolder
                if (token == receiver.epoch && cached.value.profile == null) {
                    // The synced key is the profile avatar URL only when a cached avatar file
                    // exists; otherwise it is cleared.
                    val profile = payload.profile; receiver.activeSession = session; receiver.lastSyncedKey = if (payload.avatar == null) null else profile.avatarUrl.takeIf { payload.avatar != null }
                    // The pending avatar is set only while the state is active, and the cached
                    // avatar file is also stored under the profile's avatar URL.
                    receiver.stateFlow.value = cached.value.copy(profile = payload.profile, pendingAvatar = session.takeIf { cached.value.active }, avatarFile = payload.avatar, avatarFiles = buildMap { putAll(payload.files); payload.avatar?.let { put(profile.avatarUrl, it) } }); receiver.logState("cache_hit")
                }
            }
            3 -> {
                receiver as QbotProfileSync2; payload as (CloudProfileState) -> CloudProfileState; val valid = receiver.isCurrentEpoch(token); val stateHolder = receiver.stateFlow; val cached = receiver.stateHolder
                // Keep only avatar files that belong to the profile's own avatar or its listed avatars.
                if (valid) { stateHolder.value = payload(cached.value); val savedProfile = cached.value.profile; stateHolder.value = (cached.value as CloudProfileState).let { current -> val remote = savedProfile?.avatars?.map { it.url }.orEmpty(); current.copy(avatarFiles = current.avatarFiles.filter { (url, _) -> url == savedProfile?.avatarUrl || url in remote }) } }
            }
            6 -> {
                receiver as QbotController; payload as QbotUnreadSummary
                // The position points at the first unread item only when the count is above zero;
                // otherwise it is cleared.
                if (token == receiver.optionGeneration && !receiver.dismissed) { receiver.positionState.value = payload.first?.takeIf { payload.count > 0 }?.itemId; receiver.unreadSummaryState.value = payload }
            }
            10 -> {
                receiver as QbotSettingsManager; payload as QbotSettingsTarget
                // Any earlier pending load is cancelled before the new one starts, so only one
                // settings load runs per target.
                if (receiver.isCurrentEpoch(token)) { receiver.target = payload; receiver.startRefreshJob(); receiver.startSyncJob(); receiver.pendingJob?.cancel(); receiver.pendingJob = receiver.scope.launch { receiver.loadSettings(token, payload) } }
            }
