package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import app.model.EnvironmentType
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// The footer and host chips LazyListContent's two lists place (written from their calls).

/**
 * The artifact list's pagination footer: a progress bar while a page loads, after a failed load its notice with a
 * retry, else (more pages left) a load-more button.
 */
@Composable
internal fun ArtifactFooterHost(isLoadingMore: Boolean, loadMoreFailed: Boolean, onLoadMore: () -> Unit, onRetry: () -> Unit) {
    val colors = getThemeLocals()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        when {
            isLoadingMore -> LinearProgressIndicator(Modifier.fillMaxWidth())
            loadMoreFailed -> {
                Text(stringResource(R.string.artifact_list_load_failed), color = colors.textSecondary, fontSize = 14.sp)
                Text(
                    stringResource(R.string.artifact_retry),
                    Modifier.clickable(role = Role.Button, onClick = onRetry),
                    color = colors.accent,
                    fontSize = 14.sp,
                )
            }
            else -> Text(
                stringResource(R.string.artifact_load_more),
                Modifier.clickable(role = Role.Button, onClick = onLoadMore),
                color = colors.accent,
                fontSize = 14.sp,
            )
        }
    }
}

/** One chip of the host row: the host's name, marked while it is the selected host; a tap selects it. */
@Composable
internal fun HostChip(host: EnvironmentType, selectedHost: EnvironmentType, onHostClick: (EnvironmentType) -> Unit) {
    HostRowChip(host.name.lowercase().replaceFirstChar { it.uppercase() }, selected = host == selectedHost, enabled = true) { onHostClick(host) }
}

/** The chip before the hosts (the row's first item, [listState] at its start while shown). */
@Composable
internal fun HostLeadingItem(enabled: Boolean, listState: LazyListState, onClick: () -> Unit) {
    HostRowChip("+", selected = false, enabled = enabled, onClick = onClick)
}

/** The chip after the hosts. */
@Composable
internal fun HostTrailingItem(onClick: () -> Unit) {
    HostRowChip("…", selected = false, enabled = true, onClick = onClick)
}

@Composable
private fun HostRowChip(text: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val colors = getThemeLocals()
    Box(
        Modifier.padding(horizontal = 4.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) colors.fill else colors.surface)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(text, color = if (selected) colors.accent else colors.textPrimary, fontSize = 14.sp)
    }
}
