/*
 * Private composables for chat screens: two Row button contents, a lazy-list item that forwards to
 * AgentTaskListHeader, and a scrollable guide page laid out inside BoxWithConstraints. Each one
 * reads theme state through accentColor() or isDarkTheme() while composing, so colours follow the
 * current theme without extra parameters. The guide page stacks an illustration from taskGuidance,
 * a fixed 35dp gap and a narrow column of steps, and its centered flag picks centred or
 * top-anchored placement.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.chat.ChatHelpers.taskGuidance
import app.cytalio.accentColor
import app.ui.isDarkTheme
import com.alnevio.mobile.domain.entities.RemoteDevice

@Composable
private fun RowScope.deviceButtonContent(isConnecting: Boolean, device: RemoteDevice?, enabled: Boolean) {
    // The spinner shows only while connecting with a known device. Connecting with a null device
    // falls through to the label, so the button is never blank.
    if (isConnecting && device != null) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = accentColor(),
            strokeWidth = 2.dp,
        )
    } else {
        val label = LocalizedStrings.string(2131886930)
        val color = accentColor()
        // A disabled button keeps the accent colour but drops to 0.38 alpha instead of full
        // opacity.
        Text(
            text = label,
            color = color.copy(alpha = if (enabled) 1.0f else 0.38f),
        )
    }
}

@Composable
private fun RowScope.selectorButtonContent(label: String, selected: Boolean, showChevron: Boolean) {
    val fontSize = 14.sp
    val fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
    // A selected label gets a heavier weight and a higher-contrast colour, and each colour pair is
    // chosen by dark or light theme.
    val color = if (selected) {
        Color(if (isDarkTheme()) 0xE6EEEEEB else 0xFF141414)
    } else {
        Color(if (isDarkTheme()) 0xFF7B7B75 else 0xFF838280)
    }
    // weight(1f) gives the label all the width the chevron leaves free. With one line and an
    // ellipsis, a long label is cut short instead of pushing the chevron out of the row.
    Text(
        text = label,
        modifier = Modifier.weight(1.0f, fill = true),
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = TextAlign.End,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    if (showChevron) {
        Spacer(modifier = Modifier.width(8.dp))
        drawGlyph(
            IconGlyph.ExpandUpDownLine,
            16.sp,
            Color(if (isDarkTheme()) 0xFF95958F else 0xFF636261),
        )
    }
}

@Composable
private fun LazyItemScope.agentTaskListItem(isCompact: Boolean, modifier: Modifier, isActive: Boolean) {
    AgentTaskListHeader(isCompact, modifier, isActive)
}

@Composable
private fun BoxWithConstraintsScope.desktopSettingsTabContent(centered: Boolean, tab: TaskProduct, isActive: Boolean) {
    // In centered mode the scroll content is at least as tall as the viewport (maxHeight), so
    // Arrangement.Center can centre it vertically while taller content still scrolls. Otherwise
    // the content sits at the top below 88dp of padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .then(
                if (centered) {
                    Modifier
                        .heightIn(min = maxHeight)
                        .padding(bottom = 28.dp)
                } else {
                    Modifier.padding(top = 88.dp, bottom = 24.dp)
                },
            ),
        verticalArrangement = if (centered) Arrangement.Center else Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Width is capped at 435dp when centered and 358dp otherwise, inside 22dp of side padding.
        // Height follows the ratio: at the 358dp cap, 358 / 1.4435484 gives about 248dp.
        val illustrationModifier = Modifier
            .padding(horizontal = 22.dp)
            .widthIn(max = if (centered) 435.dp else 358.dp)
            .fillMaxWidth()
            .aspectRatio(1.4435484f)
        when (tab) {
            // Only the editor-agent tab wraps its guidance in a Box that carries the test tag,
            // with the guidance filling that Box. Other tabs pass the sizing modifier straight to
            // taskGuidance.
            TaskProduct.EDITOR_AGENT -> {
                Box(
                    modifier = illustrationModifier
                        .testTag("taskList.editorGuide.illustration"),
                ) {
                    taskGuidance(tab, isActive, Modifier.fillMaxSize())
                }
            }

            else -> taskGuidance(tab, isActive, illustrationModifier)
        }

        Spacer(modifier = Modifier.height(35.dp))

        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .widthIn(max = 320.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the desktop tab adds a glyph title above its steps; every tab shows the steps.
            if (tab == TaskProduct.DESKTOP) {
                GlyphTitle(IconGlyph.MacbookLine, tab.surfaceTitle())
                AgentTabSteps(tab)
            } else {
                AgentTabSteps(tab)
            }
        }
    }
}
