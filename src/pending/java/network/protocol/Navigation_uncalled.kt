// Functions that R8 merged into network.protocol.Navigation (network/protocol/Navigation.kt) that no file calls (the
// lifecycle tracker's registration, the conversation rename, paging and grouping, the artifacts
// sheet, the activity listener registry, the profile draft's JSON), over types no file declares;
// moved here line for line, out of the build (listed in repeats.txt).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.protocol

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import assistant.ArtifactsController
import assistant.ArtifactsSheetBody
import assistant.ArtifactsSheetDefaults
import assistant.ProfileDraft
import assistant.Tracking
import common.Shared
import conversations.ConversationRepository
import core.TextLimits
import groups.ConversationGroup
import groups.GroupEntry
import groups.GroupSummary
import com.squareup.moshi.Moshi
import lifecycle.ActivityLifecycleTracker
import lifecycle.ActivityListener
import lifecycle.ListenerRegistry
import mapping.Maps
import model.Conversation
import model.ConversationPage
import app.model.Identity
import model.PageSummary
import model.ProviderKind
import app.model.SortOrder
import scroll.rememberListState
import strings.Strings
import summary.Summaries
import text.TextChecks
import theme.ModalSheet
import theme.sheetLabels

internal object NavigationUncalled {
        @kotlin.jvm.JvmStatic
        public fun registerLifecycleTracker(application: Application) {
            // The second null check inside the lock means concurrent first calls still create a
            // single shared tracker.
            if (ActivityLifecycleTracker.instance == null) {
                synchronized(ActivityLifecycleTracker::class.java) {
                    if (ActivityLifecycleTracker.instance == null) {
                        ActivityLifecycleTracker.instance = ActivityLifecycleTracker()
                    }
                }
            }
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance)
        }
        @kotlin.jvm.JvmStatic
        public suspend fun renameConversation(
            repository: ConversationRepository,
            item: Conversation,
            value: String
        ): Conversation {
            // The title is trimmed before truncation so surrounding whitespace does not use up the
            // 255 limit. A title that is empty after trimming fails the require with
            // IllegalArgumentException.
            val normalized = TextLimits.truncate(255, value.trim())
            require(normalized.isNotEmpty()) { "Conversation title must not be empty" }
            val title = when (item.provider) {
                // The server's returned title wins, falling back to the submitted text when the
                // server returns an empty title.
                ProviderKind.CODEX -> repository.renameRemote(item.id, normalized).title.ifEmpty { normalized }
                else -> {
                    repository.renameLocal(item.id, normalized)
                    normalized
                }
            }
            return item.copy(title = title)
        }
        @kotlin.jvm.JvmStatic
        public suspend fun collectPagedConversations(
            repository: ConversationRepository,
            identity: String,
            pageSize: Int
        ): ConversationPage {
            var nextCursor: Int? = null
            val visibleItems = ArrayList<Conversation>()
            // Hot items are deduplicated and keep the order in which they were first seen across
            // pages.
            val hotItems = LinkedHashSet<Conversation>()
            val draftItems = ArrayList<Conversation>()
            val teamTaskItems = ArrayList<Conversation>()
            var summary: PageSummary? = null
            var extras: Map<String, Any?> = emptyMap()
            var hasMore: Boolean
            do {
                val response = repository.listConversations(identity, nextCursor, pageSize, SortOrder.ASC)
                val cursor = response.nextCursor
                visibleItems += response.items
                hotItems += response.hotItems
                draftItems += response.draftItems
                teamTaskItems += response.teamTaskItems
                summary = Summaries.combine(summary, response.summary)
                extras = Maps.plusValues(extras, response.extras.values)
                // Paging stops once the server reports no more pages or no next cursor
                hasMore = response.hasMore && cursor != null
                // nextCursor keeps the last non-null cursor, so a final page with no cursor does
                // not clear it.
                if (cursor != null) {
                    nextCursor = cursor
                }
            } while (hasMore)
            // Drafts are merged into the visible list only when at least one draft was collected.
            val items = if (draftItems.isNotEmpty()) Shared.mergeEntries(visibleItems, draftItems) else visibleItems
            // hasMore is false because every page has already been fetched.
            return ConversationPage(
                items,
                false,
                nextCursor,
                hotItems,
                draftItems,
                teamTaskItems,
                summary,
                extras = extras,
            )
        }
        @kotlin.jvm.JvmStatic
        public fun groupConversations(
            groups: List<ConversationGroup>
        ): ArrayList<ConversationGroup> {
            val claimedConversationIds = HashSet<String>()
            // groupBy keeps the first-seen order of identities, so earlier identities claim shared
            // conversations first.
            return groups
                .groupBy { it.identity }
                .mapNotNullTo(ArrayList()) { (identity, items) ->
                    val entries = items.flatMap { item -> item.entries.map { it.conversation } }
                    // HashSet.add returns false for an id already claimed. This drops the
                    // conversation from later groups and removes repeats within the same group.
                    val unclaimedEntries = entries.filterTo(ArrayList()) { claimedConversationIds.add(it.id) }
                    // Groups whose conversations were all claimed by earlier groups are dropped.
                    if (unclaimedEntries.isNotEmpty()) {
                        val customTitle = items.firstNotNullOfOrNull { it.customTitle }
                        buildConversationGroup(identity, customTitle, unclaimedEntries)
                    } else {
                        null
                    }
                }
        }
        @kotlin.jvm.JvmStatic
        public fun buildConversationGroup(
            identity: Identity,
            customTitle: String?,
            entries: ArrayList<Conversation>
        ): ConversationGroup {
            // The entries list must not be empty, because first() throws NoSuchElementException.
            // The first entry supplies the group's id, timestamps and fallback title.
            val anchor = entries.first()
            // A blank custom title falls back to the anchor's title. The raw customTitle, even if
            // blank, is still passed through as the last argument.
            val resolvedTitle = customTitle?.takeIf { it.isNotBlank() } ?: anchor.title
            return ConversationGroup(
                identity,
                resolvedTitle,
                GroupSummary(
                    entries.map { it.id },
                    entries.size.toLong(),
                    anchor.id,
                    entries.any { it.isActive },
                    anchor.updatedAt,
                    anchor.lastActivityAt,
                ),
                anchor,
                entries.map { e ->
                    GroupEntry(e, e.updatedAt?.toString() ?: "")
                },
                customTitle,
            )
        }
        @kotlin.jvm.JvmStatic
        @Composable
        public fun ArtifactsSheet(environment: ArtifactsController) {
            val navContext = Tracking.rememberTracker(
                "qbot_artifacts",
                environment.getTelemetrySession().origin,
                "menu"
            )
            Tracking.TrackPageVisit(navContext, "qbot_artifact_page_visit")
            val pagerState = environment.artifactPager.state.collectAsState()
            val listState = rememberListState()
            // The empty state shows only once loading has finished without an error.
            val showEmpty = pagerState.value.isLoaded && !pagerState.value.isLoading &&
                pagerState.value.errorMessage == null
            // Remembering the reference keeps the same dismiss callback across recompositions
            // until environment changes.
            val onDismiss = remember(environment) { environment::dismissArtifacts }
            ModalSheet(
                onDismissRequest = onDismiss,
                fullHeight = true,
                labels = sheetLabels(closeLabel = Strings.byKey("qbot.artifacts.close")),
                header = ArtifactsSheetDefaults.header,
                content = {
                    ArtifactsSheetBody(environment, pagerState, listState, showEmpty, navContext)
                },
            )
        }
        @kotlin.jvm.JvmStatic
        public fun registerListener(listener: ActivityListener?) {
            // A null listener is ignored. Additions happen under the registry's lock.
            if (listener != null) {
                val registry = ListenerRegistry.instance
                synchronized(registry.lock) {
                    registry.listeners.add(listener)
                }
            }
        }
        @kotlin.jvm.JvmStatic
        public fun buildDraftJson(moshi: Moshi, uuid: String, draft: ProfileDraft): String {
            // A blank uuid fails with IllegalArgumentException.
            require(!uuid.isBlank())
            // The LinkedHashMap keeps insertion order, so uuid always comes first, followed by the
            // optional name and avatar_id.
            val data = linkedMapOf<String, Any>("uuid" to uuid).apply {
                // The name is trimmed and included only when TextChecks accepts it as having
                // content.
                val name = draft.name.trim().takeIf { TextChecks.hasContent(it) }
                if (name != null) put("name", name)
                val avatarId = draft.avatarId?.takeIf { !it.isBlank() }
                if (avatarId != null) put("avatar_id", avatarId)
            }
            return moshi.adapter(Map::class.java).toJson(data)
        }
}
