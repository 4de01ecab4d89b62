package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.branding.BrandNames
import app.model.ClientContext
import app.model.DeviceEntry
import app.navigation.LocalNavigationController
import app.navigation.NavScope
import app.network.HttpStatusException
import app.ui.AppBottomSheet
import app.ui.AppColors
import app.ui.AppTheme
import app.ui.AppTopBar
import app.ui.BackIcon
import app.ui.BottomSheetStyle
import app.ui.IconGlyph
import app.ui.LayoutMode
import app.ui.LocalWorkspaceLayout

object DeviceScreens {

    @Composable
    fun showSectionTitle(title: String) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColors.sectionTitle(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Only a 404 status gets its own message; any other HTTP status and every non-HTTP exception
     * share the fallback message.
     */
    fun deviceErrorMessageRes(error: Exception): Int {
        val statusCode = (error as? HttpStatusException)?.statusCode
        return if (statusCode == 404) 2131886969 else 2131886946
    }

    @Composable
    fun showDeviceEditor(
        isAdding: Boolean,
        onDismiss: () -> Unit,
        canClose: Boolean,
        content: @Composable () -> Unit
    ) {
        // In the dual-pane layout the editor is hosted by the navigation controller instead of a bottom sheet.
        if (LocalWorkspaceLayout.current.mode == LayoutMode.Dual) {
            // The editor stays a panel for as long as this composable is in composition; leaving
            // composition closes it through onDispose below.
            val navigationController = LocalNavigationController.current
            val scope = NavScope.Global
            // The panel lambdas read these states, so a recomposition with new arguments reaches
            // the open panel without re-running the effect and reopening it.
            val isAddingState = rememberUpdatedState(isAdding)
            val onDismissState = rememberUpdatedState(onDismiss)
            val contentState = rememberUpdatedState(content)
            // A fresh key per composition instance keeps two editors opened in turn from closing
            // each other's panel; remember holds it stable across recompositions.
            val editorKey = remember { "__device_editor__" + System.nanoTime() }
            // Keyed only on controller and scope, so the panel is shown once and reopened only if
            // either of those changes.
            DisposableEffect(navigationController, scope) {
                navigationController.showPanel(
                    key = editorKey,
                    scope = scope,
                    onDismiss = { onDismissState.value() },
                    isAdding = { isAddingState.value },
                    content = { contentState.value() },
                )
                onDispose { navigationController.closePanel(editorKey, scope) }
            }
            // Returning here means the bottom sheet below is never composed in dual-pane mode.
            return
        }
        AppBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier.imePadding().testTag("devices.editor"),
            dismissible = !isAdding,
            style = BottomSheetStyle(
                showDragHandle = false,
                containerColor = AppColors.screenBackground(),
                scrimAlpha = 0.5f,
                maxHeightFraction = 0.94f,
                dismissOnBackPress = canClose,
            ),
        ) {
            content()
        }
    }

    /**
     * Unknown or null types fall back to the computer glyph, the same as "computer" and "desktop".
     */
    fun lineForDeviceType(type: String?, offline: Boolean): IconGlyph {
        return when (type) {
            "laptop" -> if (offline) IconGlyph.MacbookBannedLine else IconGlyph.MacbookLine
            "server" -> if (offline) IconGlyph.CodeBannedLine else IconGlyph.TerminalBoxLine
            "computer", "desktop" -> if (offline) IconGlyph.ComputerBannedLine else IconGlyph.ComputerLine
            else -> if (offline) IconGlyph.ComputerBannedLine else IconGlyph.ComputerLine
        }
    }

    @Composable
    fun showDeviceInfoRow(label: String, value: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.cardBackground(), RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            Text(
                text = label,
                color = AppTheme.colors.textSecondary,
                fontSize = 13.sp,
            )
            Text(
                text = value,
                modifier = Modifier.padding(top = 4.dp),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
            )
        }
    }

    /**
     * Several product types map to the same name, e.g. "editor_agent" and "ide"; unmapped types
     * are shown as the raw type string before formatting.
     */
    fun productDisplayName(productType: String): String {
        val name = when (productType) {
            "editor_agent" -> "Nimbus Studio"
            "qoderwork" -> "NimbusDesk"
            "cli" -> "Nimbus Shell"
            "ide" -> "Nimbus Studio"
            "alnevio" -> "Nimbus"
            else -> productType
        }
        return BrandNames.format(name)
    }

    @Composable
    fun showDeviceInfo(
        info: DeviceDetails,
        clientContext: ClientContext,
        onEdit: (DeviceDetails) -> Unit,
        onBack: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.screenBackground())
                .statusBarsPadding()
                .testTag("devices.info")
        ) {
            AppTopBar(
                title = stringResource(2131886942),
                onBack = onBack,
                backIcon = BackIcon.Settings,
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = deviceTitle(info),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Exhaustive over the three detail kinds, so adding a new kind fails to compile
                // here until it gets a label.
                val kindRes = when (info) {
                    is LocalDeviceDetails -> 2131886554
                    is RemoteDeviceDetails -> 2131886954
                    is HostDeviceDetails -> 2131886965
                }
                showDeviceInfoRow(stringResource(2131886968), stringResource(kindRes))
                when (info) {
                    is LocalDeviceDetails -> Unit
                    is RemoteDeviceDetails -> {
                        val device = info.device
                        // A blank host name is treated as absent, so no empty row is shown.
                        val hostName = device.hostName.takeUnless { it.isBlank() }
                        if (hostName != null) {
                            showDeviceInfoRow(stringResource(2131886937), hostName)
                        }
                        val status = remoteDeviceStatus(info, clientContext)
                        if (status != null) {
                            showDeviceInfoRow(stringResource(2131886966), status)
                        }
                        // distinct() runs after mapping to display names, so products whose types
                        // share a name, such as "editor_agent" and "ide", appear only once.
                        val products = device.productsFor(clientContext)
                            .map { product -> productDisplayName(product.type) }
                            .distinct()
                        if (products.isNotEmpty()) {
                            // Names are joined with a spaced middle dot, e.g. "Nimbus · Nimbus
                            // Shell".
                            showDeviceInfoRow(stringResource(2131886923), products.joinToString(" \u00b7 "))
                        }
                        if (info.details.isNotEmpty()) {
                            showDeviceInfoRow(stringResource(2131886971), info.details.joinToString("\n"))
                        }
                    }
                    is HostDeviceDetails -> {
                        val subtitle = info.subtitle
                        if (subtitle != null) {
                            showDeviceInfoRow(stringResource(2131886918), subtitle)
                        }
                        // Unlike the remote case, host details always get this row, even when the
                        // list is empty.
                        showDeviceInfoRow(stringResource(2131886971), info.details.joinToString("\n"))
                    }
                }
            }
            // Only remote devices can be edited; other kinds get a spacer so content still clears
            // the navigation bar.
            if (info is RemoteDeviceDetails) {
                showBottomAction(stringResource(2131886931), "devices.info.edit") { onEdit(info) }
            } else {
                Spacer(Modifier.navigationBarsPadding())
            }
        }
    }

    @Composable
    fun DeviceEntry.displayLabel(): String {
        // Falls back to a string resource when resolveLabel returns null.
        return resolveLabel(this) ?: stringResource(2131887291)
    }
}
