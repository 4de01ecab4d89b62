package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemeLocals

@Composable
fun ChoiceList(
    options: List<NewTaskWorkspaceOption>,
    showHeader: Boolean,
    environment: RemoteEnvironment,
    enabled: Boolean,
    onAction: () -> Unit,
    onSecondary: () -> Unit,
    showFooter: Boolean,
    onSelect: (NewTaskWorkspaceOption) -> Unit,
) {
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The empty-state item is added in place of rows; items(options) then adds nothing for an
        // empty list.
        if (options.isEmpty()) {
            item { EmptyStateView(onAction = onAction) }
        }
        items(options) { option ->
            LineItemRow(
                text = option.title,
                icon = option.kind,
                selected = option.environment.id == environment.id,
                enabled = enabled,
                secondary = option.remoteAddress(),
                tertiary = null,
                onClick = { onSelect(option) },
            )
        }
    }
}

@Composable
fun LineItemRow(
    text: String,
    icon: IconGlyph,
    selected: Boolean,
    enabled: Boolean = true,
    secondary: String? = null,
    tertiary: String?,
    onClick: () -> Unit,
) {
    // Disabled beats selected, so a selected row in a disabled list still uses the disabled
    // colour.
    val contentColor = if (!enabled) {
        ThemeLocals.current.textDisabled
    } else if (selected) {
        ThemeLocals.current.textPrimary
    } else {
        ThemeLocals.current.textNormal
    }
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
            .then(if (tertiary != null) Modifier.withTag(tertiary) else Modifier)
            .semantics(mergeDescendants = false) { this.selected = selected }
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(icon, size = 16.sp, color = contentColor)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(text, color = contentColor, fontSize = 16.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            secondary?.let { Text(text = it, color = ThemeLocals.current.textMuted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
        if (selected) {
            drawGlyph(IconGlyph.CheckLine, size = 18.sp, color = contentColor)
        }
    }
}

// Picks what to preselect: an explicit selection for this environment first, then the
// current one, then the first usable entry.
fun resolveSelectedItem(
    environment: RemoteEnvironment,
    selection: NewTaskEnvironmentSelection?,
): RemoteEnvironment {
    val envKey = environment.id
    val selectedProject = environment.selectedIdeProject
    val options = environment.ideProjects
    val workspaceOptions = environment.alnevioWorkspaces
    val type = environment.type
    // Only environments whose type reports isDisabled go through reselection; any other type is
    // returned unchanged, with its current project or workspace kept.
    if (!type.isDisabled()) {
        return environment
    }
    if (type == EnvironmentType.ALNEVIO) {
        // The caller's selection only counts when its environment id, after trimming, matches this
        // environment; a selection made for another environment is ignored.
        val explicitSelection = selection?.takeIf { it.environmentId.trim() == envKey }
        // A blank or whitespace-only workspace id counts as no explicit workspace, so the lookup
        // falls through to the next candidate.
        val placeholderItem = explicitSelection?.workspaceId?.trim()?.takeIf { it.isNotEmpty() }
        val selectedPlaceholderItem = placeholderItem?.let { id ->
            workspaceOptions.firstOrNull {
                // An explicit workspace wins only if it is still usable; an unusable match is
                // skipped rather than applied.
                it.id.trim() == id && it.isUsable()
            }
        }
        val explicitProjectPath = explicitSelection?.projectPath?.trim()?.takeIf { it.isNotEmpty() }
        val buttonItem = explicitProjectPath?.let { path ->
            options.firstOrNull { it.path.trim() == path }
        }
        val appliedWorkspaceId = environment.selectedAlnevioWorkspace?.id?.trim()
        val appliedWorkspaceItem = appliedWorkspaceId?.let { id ->
            workspaceOptions.firstOrNull {
                it.id.trim() == id && it.isUsable()
            }
        }
        val appliedProjectPath = selectedProject?.path?.trim()
        val appliedProjectItem = appliedProjectPath?.let { path ->
            options.firstOrNull { it.path.trim() == path }
        }
        // Order of precedence: explicit workspace, explicit project path, applied workspace,
        // applied project, first usable workspace, first non-blank project, then no workspace at
        // all.
        return when {
            selectedPlaceholderItem != null -> environment.withWorkspace(selectedPlaceholderItem)
            buttonItem != null -> environment.withProject(buttonItem)
            appliedWorkspaceItem != null -> environment.withWorkspace(appliedWorkspaceItem)
            appliedProjectItem != null -> environment.withProject(appliedProjectItem)
            workspaceOptions.any { it.isUsable() } -> environment.withWorkspace(
                workspaceOptions.first {
                    it.isUsable()
                },
            )
            options.any { !it.path.isBlank() } -> environment.withProject(
                options.first {
                    !it.path.isBlank()
                },
            )
            else -> environment.withoutWorkspace()
        }
    }
    // For non-ALNEVIO types only project paths are considered; workspaces play no part.
    val explicitProjectPath = selection
        ?.takeIf { it.environmentId.trim() == envKey }
        ?.projectPath?.trim()?.takeIf { it.isNotEmpty() }
    val buttonItem = explicitProjectPath?.let { path ->
        options.firstOrNull { it.path.trim() == path }
    }
    val currentProject = selectedProject?.takeIf { !it.path.isBlank() }
    val firstProject = options.firstOrNull { !it.path.isBlank() }
    // With no explicit match, no current non-blank project and no non-blank option, the
    // environment comes back untouched.
    val target = buttonItem ?: currentProject ?: firstProject ?: return environment
    // When the target already equals the selected project, the same instance is returned instead
    // of a rebuilt copy.
    if (selectedProject == target) {
        return environment
    }
    return environment.withProject(target)
}

@Composable
fun EmptyStateView(onAction: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().height(260.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(2131231092),
            contentDescription = null,
            modifier = Modifier.size(115.dp, 108.dp),
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(2131886871),
            color = ThemeLocals.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(2131886861),
            modifier = Modifier.clickable(onClick = onAction).padding(8.dp),
            color = ThemeLocals.current.textMuted,
            fontSize = 13.sp,
            textDecoration = TextDecoration.Underline,
        )
    }
}

/**
 * Yields a host label only for options whose kind is RemoteLine; all others get null, so no second
 * line is shown.
 */
fun NewTaskWorkspaceOption.remoteAddress(): String? {
    val target = environment.selectedAlnevioWorkspace?.host
    val hostAddress = if (target != null) {
        val address = target.hostname
        if (address != null) {
            // IPv6 addresses are bracketed so the port stays readable
            val host = if (address.contains(':')) {
                "[$address]"
            } else {
                address
            }
            target.port?.let { port ->
                "$host:${port.toInt()}"
            } ?: host
        } else {
            // Without a hostname the host's name is shown instead, with no port.
            target.name
        }
    } else {
        null
    }
    return if (kind == IconGlyph.RemoteLine) hostAddress else null
}

@Composable
fun OptionsMenu(options: List<String>, title: String?, onSelect: (String) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
        items(options) { option ->
            Text(
                text = option,
                modifier = Modifier.fillMaxWidth().clickable { onSelect(option) }.padding(horizontal = 16.dp, vertical = 12.dp),
                fontWeight = if (option == title) FontWeight.SemiBold else FontWeight.Medium,
            )
        }
    }
}

fun buildLinkText(prefix: String, product: String, destination: String, style: androidx.compose.ui.text.SpanStyle, suffix: String, onOpen: (String) -> Unit): AnnotatedString =
    buildAnnotatedString {
        append(prefix)
        append(" ")
        // Start and end are taken around the styled append so the link covers exactly the product
        // text, not the prefix, space or suffix.
        val start = length
        withStyle(style) {
            append(product)
        }
        val end = length
        // The link's own style repeats the span style so the product text keeps its look while
        // carrying the link; tapping it calls onOpen with the destination.
        addLink(LinkAnnotation.Url(destination, TextLinkStyles(style = style)) {
            onOpen(destination)
        }, start, end)
        append(suffix)
    }
