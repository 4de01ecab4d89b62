package app.chat

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.diagnostics.LocalizedStrings
import app.session2.EnvironmentCatalog
import app.session2.RemoteDeviceRepository
import app.ui.SettingsTopBar
import app.ui.TopBarNavigation
import app.ui.settingsBackgroundColor
import com.alnevio.mobile.domain.entities.RemoteDevice

object DeviceScreens {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun DeviceListScreen(
        devices: ArrayList<RemoteDevice>,
        isLocalOnly: Boolean,
        errorResId: Int?,
        onBack: () -> Unit,
        onRefresh: () -> Unit,
        onEdit: (String) -> Unit,
        enabled: Boolean,
        accountType: EnvironmentType,
        environmentGroups: List<EnvironmentGroup>?,
        showDebug: Boolean,
    ) {
        // Grouping is recomputed only when devices, groups or the debug flag change.
        val environmentDevices = remember(devices, environmentGroups, showDebug) {
            buildGroupedTabs(
                devices = devices,
                groups = environmentGroups,
                showDebug = showDebug,
            )
        }
        val hostsByEventType = remember(environmentDevices) {
            environmentDevices.groupBy { device ->
                when (device) {
                    is PairedGroup -> R.string.devices_section_environments
                    is NearbyGroup -> R.string.devices_section_nearby
                    is SavedGroup -> R.string.devices_section_local
                }
            }
        }
        val listState = rememberLazyListState()
        // Saveable, so the open sheet and the add dialog come back after recreation; a key with no
        // matching group shows the list.
        var dockedGroupKey by rememberSaveable { mutableStateOf<String?>(null) }
        var showAddDialog by rememberSaveable { mutableStateOf(false) }

        // Paired groups never open the info sheet, even if their key is saved, so the list stays
        // visible for them.
        val envGrp = environmentDevices.firstOrNull {
            it.key == dockedGroupKey && it !is PairedGroup
        }
        val dismissDevice: () -> Unit = {
            dockedGroupKey = null
        }
        // Back closes the open sheet first and reaches onBack only when no sheet is shown.
        BackHandler(enabled = envGrp != null, onBack = dismissDevice)

        // If management screen is showing, display it and hide the page
        if (envGrp != null) {
            DeviceInfoSheet(
                group = envGrp,
                environmentType = accountType,
                onEdit = onEdit,
                onBack = dismissDevice,
            )
            // Returning early leaves the list, the add button and the dialog out of this
            // composition while the sheet is up.
            return
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(settingsBackgroundColor())
                .statusBarsPadding()
                .testTag("devices.page"),
        ) {
            SettingsTopBar(
                title = LocalizedStrings.getLocalizedString(R.string.devices_title),
                onBack = onBack,
                navigation = TopBarNavigation.Settings,
                actions = {
                    RefreshActionButton(isLoading = isLocalOnly, onClick = onRefresh)
                },
                backButtonTag = "nav.backButton",
            )
            PullToRefreshBox(
                isRefreshing = enabled,
                onRefresh = onRefresh,
                modifier = Modifier.weight(1f),
            ) {
                DeviceSections(
                    listState = listState,
                    isLocalOnly = isLocalOnly,
                    isRefreshing = enabled,
                    groups = environmentDevices,
                    errorResId = errorResId,
                    sections = hostsByEventType,
                    accountType = accountType,
                    onOpen = { group -> dockedGroupKey = group.key },
                    onEdit = onEdit,
                )
            }
            ActionButton(
                label = LocalizedStrings.getLocalizedString(R.string.devices_add),
                tag = "devices.add",
                onClick = { showAddDialog = true },
            )
        }

        if (showAddDialog) {
            InfoDialog(
                text = LocalizedStrings.getLocalizedString(R.string.devices_add_hint),
                onDismiss = { showAddDialog = false },
            )
        }
    }

    /**
     * Rebuild the stable render-row model.
     */
    fun flattenRows(
        rows: List<KeyedItem>,
        markdownRedrawCache: Map<String, VmPreparedMarkdown>,
    ): List<ConversationRenderRow> = buildList {
        for (row in rows) {
            // Gap items produce no render row at all.
            if (row is VmItem && row.item is VmGap) continue

            // Only text content looks up prepared markdown; every other row maps to a single row
            // with block index 0.
            val preparedMarkdown = if (row is VmItem && (row.item as? ValueItem)?.item?.content?.kind == "text") {
                markdownRedrawCache[row.item.label]
            } else {
                null
            }

            if (preparedMarkdown == null) {
                add(ConversationRenderRow(logicalRow = row, markdown = null, blockIndex = 0))
            } else {
                // Text rows with prepared markdown expand into one row per block.
                for (blockIndex in preparedMarkdown.plan.blocks.indices) {
                    add(
                        ConversationRenderRow(
                            logicalRow = row,
                            markdown = preparedMarkdown,
                            blockIndex = blockIndex,
                        ),
                    )
                }
            }
        }
    }

    @Composable
    fun DevicesRoute(
        repository: RemoteDeviceRepository,
        environmentListStore: EnvironmentCatalog,
        onBack: () -> Unit,
        isServiceConnected: Boolean,
    ) {
        val environmentGroups = environmentListStore.groups.collectAsState().value ?: environmentListStore.cachedGroups
        var devices by remember { mutableStateOf<List<RemoteDevice>?>(null) }
        val accountState = repository.accountStore.observeAccount().collectAsState().value
        // Reading accountState as a key recomputes the type whenever the observed account changes.
        val accountType = remember(accountState, repository) { repository.accountStore.currentAccountType() }
        // The list is filtered again on every composition, so a change of account type hides
        // unavailable devices without a reload.
        val visibleDevices = (devices ?: emptyList()).filterTo(ArrayList<RemoteDevice>()) {
            it.isAvailableFor(accountType)
        }
        var isLoadingDevices by remember { mutableStateOf(true) }
        var isLoadingEnvironments by remember { mutableStateOf(true) }
        var showRefreshIndicator by remember { mutableStateOf(false) }
        var errorResId by remember { mutableStateOf<Int?>(null) }
        var environmentErrorResId by remember { mutableStateOf<Int?>(null) }
        var settingsDeviceId by remember { mutableStateOf<String?>(null) }

        val coroutineScope = rememberCoroutineScope()
        // Each loader is remembered per scope and source, so recomposition keeps in-flight work
        // and its callbacks instead of starting new ones.
        val loader = remember(repository, coroutineScope) {
            DeviceLoader(
                coroutineScope,
                { repository.discoverPairedDevicesNow() },
                { result ->
                    devices = result
                    errorResId = null
                },
                { error -> errorResId = error },
                { loading -> isLoadingDevices = loading },
            )
        }
        val environmentLoader = remember(environmentListStore, coroutineScope) {
            DeviceLoader(
                coroutineScope,
                { environmentListStore.refresh() },
                { environmentErrorResId = null },
                { error -> environmentErrorResId = error },
                { loading -> isLoadingEnvironments = loading },
            )
        }

        // Clears both error states and restarts both loaders.
        fun reloadAll(showIndicator: Boolean) {
            showRefreshIndicator = showIndicator
            errorResId = null
            environmentErrorResId = null
            isLoadingDevices = true
            isLoadingEnvironments = true
            loader.load()
            environmentLoader.load()
        }

        // Leaving the composition cancels both loaders so their callbacks do not write state after
        // the screen is gone.
        DisposableEffect(loader, environmentLoader) {
            onDispose {
                loader.cancel()
                environmentLoader.cancel()
            }
        }

        val isLoading = isLoadingDevices || isLoadingEnvironments
        // Keying on isLoading clears the indicator flag when both loaders settle, so a later
        // silent reload does not show the spinner again.
        LaunchedEffect(isLoading) {
            if (!isLoading) {
                showRefreshIndicator = false
            }
        }

        // Resuming reloads quietly, without the pull indicator.
        DeviceRowHeader(onResume = { reloadAll(showIndicator = false) })

        LaunchedEffect(repository) {
            // Only the first composition with no devices triggers a load; snapshot or saved-device
            // emissions that arrive first suppress it.
            if (devices == null) {
                reloadAll(showIndicator = false)
            }
        }
        // The string keys keep this collector distinct from the one below, since both are keyed on
        // the same repository.
        LaunchedEffect(repository, "directory-snapshot") {
            repository.observeDirectorySnapshotState().collect { snapshot ->
                devices = snapshot
                errorResId = null
            }
        }
        LaunchedEffect(repository, "saved-device") {
            repository.observeSavedDevices().collect { saved ->
                devices = saved
                errorResId = null
            }
        }

        // Falls back to a generic load error once loading has finished without both lists.
        val shownErrorResId = errorResId
            ?: environmentErrorResId
            ?: if (isLoading || environmentGroups != null && devices != null) null else R.string.devices_load_failed

        DeviceListScreen(
            devices = visibleDevices,
            isLocalOnly = isLoading,
            errorResId = shownErrorResId,
            onBack = onBack,
            onRefresh = { reloadAll(showIndicator = true) },
            onEdit = { id -> settingsDeviceId = id },
            enabled = showRefreshIndicator && isLoading,
            accountType = accountType,
            environmentGroups = environmentGroups,
            showDebug = isServiceConnected,
        )

        val deviceId = settingsDeviceId
        if (deviceId != null) {
            DeviceSettingsSheet(
                label = deviceId,
                repository = repository,
                onDismiss = {
                    settingsDeviceId = null
                    reloadAll(showIndicator = false)
                },
            )
        }
    }
}
