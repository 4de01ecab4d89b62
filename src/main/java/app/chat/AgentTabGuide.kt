package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.EnvironmentType
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// The connect-computer guide that the environment sheet shows for a product tab (desktop app, CLI
// bridge, editor agent): its illustration, its steps and its action, and the fading list edges
// of the sheet's lists.

/**
 * The product an environment type runs sessions through. [withEditorAgent] and [withCli] say
 * whether the editor agent and the CLI bridge count as products of their own; when not, they
 * give null. The cloud has no computer to connect.
 */
fun environmentKind(type: EnvironmentType?, withEditorAgent: Boolean, withCli: Boolean): TaskProduct? =
    when (type) {
        EnvironmentType.BRIDGE -> if (withCli) TaskProduct.CLI else null
        EnvironmentType.EDITOR_AGENT -> if (withEditorAgent) TaskProduct.EDITOR_AGENT else null
        EnvironmentType.IDE, EnvironmentType.ALNEVIO -> TaskProduct.DESKTOP
        EnvironmentType.CLOUD -> TaskProduct.CLOUD
        null -> null
    }

/** The guide tab shown for a product; the cloud and an unknown product have none. */
fun agentTabFor(product: TaskProduct?): TaskProduct? = product?.takeIf { it != TaskProduct.CLOUD }

/** Records that the guide of [tab] was shown. */
fun reportTabShown(tab: TaskProduct) {
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "connect_computer_guide event=tab_shown tab=${tab.name.lowercase()}", null)
}

private fun guideHeading(tab: TaskProduct): Int = when (tab) {
    TaskProduct.CLI -> R.string.choose_environment_connect_computer_cli_heading
    else -> R.string.choose_environment_connect_computer_desktop_heading
}

/** A guide's heading: the product's glyph and its name. */
@Composable
fun GlyphTitle(glyph: IconGlyph, title: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        drawGlyph(glyph, 20.sp, getThemeLocals().textPrimary)
        Text(
            text = title,
            color = getThemeLocals().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    }
}

/** One step of a guide: a bullet dot on the first line and the text beside it. */
@Composable
fun BulletLine(text: AnnotatedString) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(Modifier.padding(top = 8.dp).size(4.dp).clip(CircleShape).background(getThemeLocals().textSecondary))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    }
}

/** The steps of connecting a computer through [tab]'s product. */
@Composable
fun AgentTabSteps(tab: TaskProduct) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        BulletLine(AnnotatedString(stringResource(guideHeading(tab))))
        BulletLine(AnnotatedString(stringResource(R.string.choose_environment_connect_computer_guide_message)))
        BulletLine(AnnotatedString(stringResource(R.string.choose_environment_connect_computer_instruction)))
    }
}

/** The desktop app's guide: its heading row and its steps. */
@Composable
fun DesktopGuide(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        GlyphTitle(IconGlyph.MacbookLine, stringResource(R.string.choose_environment_connect_computer_desktop_tab))
        AgentTabSteps(TaskProduct.DESKTOP)
    }
}

/** The guide's action: records the tap from [source] for [tab]. */
@Composable
fun AgentTabActionButton(tab: TaskProduct, modifier: Modifier, source: String) {
    Box(
        modifier = modifier.height(40.dp).clip(RoundedCornerShape(12.dp)).background(getThemeLocals().textPrimary)
            .clickable {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "connect_computer_guide event=action_tap tab=${tab.name.lowercase()} source=$source", null)
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.choose_environment_connect_computer),
            color = getThemeLocals().onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/** Fades the top and bottom [edge] of a scrolling column while it can scroll that way. */
fun Modifier.fadingScrollEdges(state: ScrollState, edge: Dp = 16.dp): Modifier =
    fadingEdges(edge, { state.canScrollBackward }, { state.canScrollForward })

/** Fades the top and bottom [edge] of a lazy list while it can scroll that way. */
fun Modifier.fadingListEdges(state: LazyListState, edge: Dp = 16.dp): Modifier =
    fadingEdges(edge, { state.canScrollBackward }, { state.canScrollForward })

private fun Modifier.fadingEdges(edge: Dp, fadeTop: () -> Boolean, fadeBottom: () -> Boolean): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }.drawWithContent {
        drawContent()
        val height = edge.toPx().coerceAtMost(size.height / 2)
        if (fadeTop()) {
            drawRect(
                brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black), startY = 0f, endY = height),
                size = Size(size.width, height),
                blendMode = BlendMode.DstIn,
            )
        }
        if (fadeBottom()) {
            drawRect(
                brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent), startY = size.height - height, endY = size.height),
                topLeft = Offset(0f, size.height - height),
                size = Size(size.width, height),
                blendMode = BlendMode.DstIn,
            )
        }
    }
