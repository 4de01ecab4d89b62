package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.bridge.*
import app.diagnostics.localizedString
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.model.SandboxKind
import app.ui.BottomSheetStyle
import app.ui.ClipShape
import app.ui.showTitledSheet
import app.ui3.WorkspaceSheetContent

// Bottom sheet for picking the environment and workspace of a new task.
@Composable
internal fun EnvironmentSheet(
    product: TaskProduct,
    selected: RemoteEnvironment?,
    environments: List<RemoteEnvironment>,
    preferDesktop: Boolean,
    catalogState: ResultHolder,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onCloud: () -> Unit,
    onWorkspace: (NewTaskWorkspaceOption) -> Unit,
    onAtCapacity: (Int) -> Unit,
    onRefresh: (String) -> Unit,
) {
    // One environment per display name, preferring online ones with free session slots.
    val availableEnvironments = remember(product, environments) {
        environments.filter { it.legacyDeviceName && hasValidBridgeHost(it) }.filter { variant ->
            variant.type.toTaskProduct() == if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product
        }.groupBy { displayName(it) }.values.map { group ->
            group.find { !it.isOffline() && !it.isAtSessionLimit() } ?: group.find { !it.isOffline() }
                ?: group.first()
        }
    }
    val sheetDesktop = preferDesktop && (if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product) == TaskProduct.DESKTOP
    val selectedName = remember { mutableStateOf<String?>(selected?.let { displayName(it) }) }
    val cloudSelected = remember { mutableStateOf(product == TaskProduct.CLOUD) }
    val activeEnvironment = if (cloudSelected.value && sheetDesktop) {
        null
    } else if (selectedName.value != null) {
        availableEnvironments.find { displayName(it) == selectedName.value }
    } else {
        availableEnvironments.firstOrNull()
    }
    val cloudActive = sheetDesktop && (cloudSelected.value || (selectedName.value == null && availableEnvironments.isEmpty()))
    val preferredId = (if (selected != null && displayName(selected) == (activeEnvironment?.let {
            displayName(
                it
            )
        })
    ) selected else null)?.run {
        when (product) {
            TaskProduct.EDITOR_AGENT, TaskProduct.DESKTOP -> {
                if (workspaceBinding == SandboxKind.VIRTUAL) {
                    "__chats__"
                } else {
                    selectedAlnevioWorkspace?.id ?: selectedIdeProject?.path
                }
            }

            TaskProduct.CLI -> id
            TaskProduct.CLOUD -> null
        }
    }
    val noWorkspaceTitle = localizedString(2131886577)
    val workspaceOptions = remember(
        product, activeEnvironment, environments, noWorkspaceTitle
    ) {
        val effectiveProduct = if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product
        val current = activeEnvironment
        if (current == null || current.isOffline()) {
            return@remember emptyList<NewTaskWorkspaceOption>()
        }
        val entryType = current.type
        val options: List<NewTaskWorkspaceOption> = when (effectiveProduct) {
            TaskProduct.EDITOR_AGENT, TaskProduct.DESKTOP -> {
                if (!entryType!!.isLocallyCreatable()) {
                    return@remember emptyList<NewTaskWorkspaceOption>()
                }
                // Non-directory sessions: add a "Conversations" option at the top.
                val chatOptions: List<NewTaskWorkspaceOption> = if (current.supportsNoWorkspaceSession) {
                    listOf(
                        NewTaskWorkspaceOption(
                            "__chats__",
                            noWorkspaceTitle,
                            current.withoutWorkspace(),
                            ScopeType.CHATS
                        )
                    )
                } else {
                    emptyList()
                }
                var alnevioOptions: List<NewTaskWorkspaceOption> = emptyList()
                if (entryType == EnvironmentType.ALNEVIO) {
                    alnevioOptions = current.alnevioWorkspaces.distinctBy { it.id }
                        .map { ws ->
                            NewTaskWorkspaceOption(
                                ws.id,
                                ws.getDisplayName(),
                                current.withWorkspace(ws),
                                ScopeType.WORKSPACE,
                                isEnabled = ws.isLocallyCreatable(),
                            )
                        }
                }
                // Add IDE projects.
                val projectOptions = distinctNonBlankSources(current.ideProjects).map { project ->
                    NewTaskWorkspaceOption(
                        id = project.path,
                        title = project.displayName(),
                        environment = current.withProject(project)
                    )
                }

                chatOptions + alnevioOptions + projectOptions
            }

            TaskProduct.CLI -> {
                val currentName = displayName(current)
                environments.filter {
                    it.type == EnvironmentType.BRIDGE && !it.isOffline() && hasValidBridgeHost(it) &&
                        displayName(it) == currentName
                }.distinctBy { it.id }
                    .map { env ->
                        val parsedHostname = env.machineName()?.trim()?.ifEmpty { null }
                            ?: env.projectName()?.trim()?.trimEnd('/', '\\')?.split('/')?.lastOrNull { it.isNotEmpty() }
                            ?: env.getLabel()
                        NewTaskWorkspaceOption(env.id, parsedHostname, env)
                    }
            }

            TaskProduct.CLOUD -> emptyList()
        }
        // Options sharing title and icon get a distinguishing suffix: the host and/or a path.
        val remoteHosts = LinkedHashMap<Pair<String, ScopeType?>, String>()
        options
            .filterNot { it.kind == ScopeType.CHATS }
            .groupBy { Pair(it.title, it.icon()) }
            .values
            .filter { it.size > 1 }
            .forEach { group ->
                val hosts = group.map { remoteAddress(it) }
                val hasTwoHosts = hosts.distinct().size > 1
                val pathSegments = group.map { entry ->
                    val segment = entry.environment.selectedAlnevioWorkspace?.path
                    when {
                        segment != null && entry.environment.selectedAlnevioWorkspace != null -> segment
                        entry.environment.selectedAlnevioWorkspace != null -> null
                        else -> entry.environment.projectName()
                    }.orEmpty().split('/').filter { it.isNotEmpty() }
                }
                // Paths differ within the group: label each option with its shortest unique path suffix.
                val hasTwoPaths = pathSegments.isNotEmpty() && pathSegments.any { it != pathSegments.first() }
                val suffixCounts: MutableMap<String, Int> = mutableMapOf()
                if (hasTwoPaths) {
                    pathSegments.forEach { segments ->
                        var path = ""
                        for (i in segments.indices.reversed()) {
                            path = if (path.isEmpty()) segments[i] else "${segments[i]}/$path"
                            suffixCounts[path] = (suffixCounts[path] ?: 0) + 1
                        }
                    }
                }
                group.forEachIndexed { index, entry ->
                    val labels = buildList {
                        if (hasTwoHosts) {
                            remoteAddress(entry)?.let { add(it) }
                        }
                        if (hasTwoPaths && pathSegments[index].isNotEmpty()) {
                            var path = ""
                            for (i in pathSegments[index].indices.reversed()) {
                                path = if (path.isEmpty()) pathSegments[index][i] else "${pathSegments[index][i]}/$path"
                                if (suffixCounts[path] == 1) {
                                    break
                                }
                            }
                            add(path)
                        }
                    }
                    if (labels.isNotEmpty()) {
                        remoteHosts[Pair(entry.id, entry.kind)] = labels.joinToString("")
                    }
                }
            }
        options.map {
            NewTaskWorkspaceOption(
                it.id,
                it.title,
                it.environment,
                it.kind,
                remoteHost = remoteHosts[Pair(
                    it.id,
                    it.kind
                )],
                isEnabled = it.isEnabled
            )
        }
    }

    val selId = run {
        if (preferredId != null && workspaceOptions.isNotEmpty()) {
            if (workspaceOptions.any { it.id == preferredId }) {
                preferredId
            } else {
                null
            }
        } else {
            null
        }
    } ?: workspaceOptions.find { it.kind == ScopeType.CHATS }?.id

    val allAtCapacity = remember { mutableStateOf(false) }
    val offlineSheet = remember { mutableStateOf(OfflineSheetState.Hidden) }
    val showAllWorkspaces = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(
        availableEnvironments, allAtCapacity.value
    ) {
        allAtCapacity.value = availableEnvironments.all { it.isAtSessionLimit() }
    }
    val title = localizedString(
        if (!allAtCapacity.value) 2131886553
        else if ((if (product == TaskProduct.CLOUD) TaskProduct.DESKTOP else product) == TaskProduct.DESKTOP) 2131887125
        else 2131886862
    )
    showTitledSheet(
        title = title,
        onDismiss = onDismiss,
        modifier = Modifier.automationId("environment.sheet"),
        expandOnOpen = offlineSheet.value == OfflineSheetState.Hidden,
        dragToDismiss = true,
        style = BottomSheetStyle(
            showHandle = true,
            expanded = allAtCapacity.value,
            shape = ClipShape.Plain,
            cornerRadius = 32,
            scrollable = true
        ),
        onCollapse = { allAtCapacity.value = false },
    ) {
        WorkspaceSheetContent(product, scope, onRefresh, availableEnvironments, sheetDesktop, activeEnvironment, cloudActive, catalogState, noWorkspaceTitle, onCloud, workspaceOptions, selId, onAtCapacity, onWorkspace, onRetry, allAtCapacity, isRefreshing, showAllWorkspaces, cloudSelected, selectedName, offlineSheet)
    }
    offlineSheet.value.showOfflineSheet { offlineSheet.value = OfflineSheetState.Hidden }
}
