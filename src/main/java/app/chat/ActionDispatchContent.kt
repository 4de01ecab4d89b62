package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/*
 * The argument-less composables whose restart scopes R8 merged into ActionDispatch and whose bodies no file holds:
 * each draws the plain form its name gives (loading skeletons, the preview surfaces, a divider, a collapsed panel,
 * the notice for content this version cannot show).
 */

/** Skeleton rows while the repository list loads. */
@Composable
fun RepositorySkeleton() {
    SkeletonRows(3)
}

/** An empty themed screen. */
@Composable
fun PreviewScreen() {
    Box(Modifier.fillMaxSize().background(getThemeLocals().background))
}

/** An empty card. */
@Composable
fun PreviewCard() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(getThemeLocals().card),
    )
}

/** One skeleton row. */
@Composable
fun PreviewRow() {
    SkeletonRows(1)
}

/** A list of skeleton rows. */
@Composable
fun PreviewList() {
    SkeletonRows(5)
}

/** An empty dialog surface. */
@Composable
fun PreviewDialog() {
    Box(
        Modifier
            .width(280.dp)
            .height(160.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(getThemeLocals().surface),
    )
}

/** An empty banner strip. */
@Composable
fun PreviewBanner() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(getThemeLocals().fill),
    )
}

/** A collapsed panel: its row with the expand chevron. */
@Composable
fun contractPanel() {
    Row(
        Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatButtons.drawSkeletonPlaceholder(Modifier.weight(1f).height(16.dp))
        Spacer(Modifier.width(8.dp))
        drawGlyph(IconGlyph.ArrowDownSLine, 16.sp, getThemeLocals().iconSecondary)
    }
}

/** Skeleton rows while a settings page loads. */
@Composable
fun SettingsPlaceholder() {
    SkeletonRows(4)
}

/** Skeleton rows while an automation's configuration loads. */
@Composable
fun AutomationConfigurationSection() {
    SkeletonRows(2)
}

/** A thin divider across the width. */
@Composable
fun showDivider() {
    HorizontalDivider(thickness = 0.5.dp, color = getThemeLocals().divider)
}

/** The remote control glyph, centred, while the remote control panel has nothing to show. */
@Composable
fun RemoteControlPanel() {
    Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
        drawGlyph(IconGlyph.RemoteControlLine, 32.sp, getThemeLocals().iconTertiary)
    }
}

/** The notice for content this version of the app cannot show. */
@Composable
fun renderUnsupported() {
    Text(
        stringResource(R.string.automation_unsupported),
        Modifier.padding(16.dp),
        color = getThemeLocals().textSecondary,
        fontSize = 14.sp,
    )
}

@Composable
private fun SkeletonRows(count: Int) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(count) {
            ChatButtons.drawSkeletonPlaceholder(Modifier.fillMaxWidth().height(44.dp))
        }
    }
}
