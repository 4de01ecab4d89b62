/*
 * Produces the lazy-list items for two Compose lists: a vertical artifact list that may end with a
 * pagination footer, and a horizontal host row with optional leading and trailing items. Both are
 * LazyListScope extensions, so they run inside a lazy list's content block. Each artifact item is
 * keyed by its path and each host chip by its name, so Compose keeps item state when entries move.
 */
package app.chat
import app.model.ArtifactListItem

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import app.model.EnvironmentType
import app.model.Artifact

/**
 * Artifact 列表内容：每个 artifact 一项，以 id 作为 key。
 * 正在加载、加载失败或还有更多时，末尾追加分页底部项。
 */
internal fun LazyListScope.LazyListContent(
  items: List<ArtifactListItem>,
  onItemAction: (ArtifactListItem) -> Unit,
  statusById: Map<String, String>,
  previewById: Map<String, String>,
  isLoadingMore: Boolean,
  loadMoreFailed: Boolean,
  hasMore: Boolean,
  onLoadMore: () -> Unit,
  onRetry: () -> Unit
) {
  // The index and the full list go to every row along with the two string maps, so a row's content
  // can depend on its position. Two artifacts with the same path would give duplicate keys, which
  // a lazy list does not allow.
  items.forEachIndexed { index, artifact ->
    item(key = artifact.path) {
      // ListSectionItem returns a function, and that function is called here with the item scope
      // as its receiver.
      ListSectionItem(artifact, statusById, previewById, onItemAction, index, items)(this)
    }
  }
  // The footer appears while loading, after a failed load, or when more pages exist. When all
  // three flags are false, the list ends at the last artifact.
  if (isLoadingMore || loadMoreFailed || hasMore) {
    // This fixed key must differ from every artifact path, or it would clash with an artifact
    // item.
    item(key = "artifact-pagination-footer") {
      ArtifactFooterHost(isLoadingMore, loadMoreFailed, onLoadMore, onRetry)
    }
  }
}

/** 横向 host 列表内容：可选的首项、每个 host 一项，以及可选的尾项。 */
internal fun LazyListScope.HostRowContent(
  showLeading: Boolean,
  hosts: List<EnvironmentType>,
  showTrailing: Boolean,
  leadingEnabled: Boolean,
  listState: LazyListState,
  onLeadingClick: () -> Unit,
  selectedHost: EnvironmentType,
  onHostClick: (EnvironmentType) -> Unit,
  onTrailingClick: () -> Unit
) {
  // The leading and trailing items have no key, so their identity comes from their position.
  if (showLeading) {
    item {
      HostLeadingItem(leadingEnabled, listState, onLeadingClick)
    }
  }
  // Hosts are keyed by name, so two hosts with the same name would clash.
  items(hosts, key = { it.name }) { host ->
    HostChip(host, selectedHost, onHostClick)
  }
  if (showTrailing) {
    item {
      HostTrailingItem(onTrailingClick)
    }
  }
}
