/*
 * Builds pieces of the voice-settings bottom sheet: a custom switch row and a pager-based voice
 * picker. SettingsSheet wraps SettingsSheetContent in an AppBottomSheet with no drag handle and
 * forwards the state and callbacks unchanged. DrawerToggleRow draws a text column beside a
 * track-and-knob switch whose knob position and colors follow isOn. Tapping the switch only calls
 * onToggle, so the caller must flip the state. VoicePicker keeps a HorizontalPager and a row of
 * page dots in step, and turns page changes into onSelect calls while enabled.
 */
@file:JvmName("SettingsScreenKt")

package app.voice4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppBottomSheet
import app.ui.AppBottomSheetStyle
import app.ui.ToggleDefaults
import app.ui.getThemeLocals
import app.realtime.VoiceConfig as VoiceChoice
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Also used as the pager height in VoicePicker, so each voice card gets the height of one switch
 * row.
 */
val ToggleRowHeight = 68.dp

/**
 * Used as the diameter of each page dot under the voice pager.
 */
val ItemSpacing = 8.dp

@Composable
fun DrawerToggleRow(
    rowTag: String,
    toggleTag: String,
    title: String,
    subtitle: String,
    isOn: Boolean,
    onToggle: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(rowTag)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all leftover width, which keeps the switch at its fixed track
        // size at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = title,
                color = getThemeLocals().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = subtitle,
                color = getThemeLocals().textSecondary,
                fontSize = 12.sp,
            )
        }

        // The knob rests at the padding when off and at the far end of the track when on.
        val knobOffset by animateDpAsState(
            targetValue = if (isOn) {
                // For example, a 52 dp track, 24 dp knob and 4 dp padding would put the knob at 24
                // dp, leaving 4 dp on its right to match the left padding.
                ToggleDefaults.TrackWidth - ToggleDefaults.KnobSize - ToggleDefaults.KnobPadding
            } else {
                ToggleDefaults.KnobPadding
            },
            animationSpec = tween(200),
            label = "drawerToggleKnob",
        )

        // Only the track is clickable, not the whole row. rowTag finds the row, while toggleTag
        // targets the tap area. Clipping comes before background so the fill is drawn rounded.
        Box(
            modifier = Modifier
                .size(ToggleDefaults.TrackWidth, ToggleDefaults.TrackHeight)
                .clip(CircleShape)
                .background(
                    if (isOn) {
                        ToggleDefaults.trackOnColor()
                    } else {
                        ToggleDefaults.trackOffColor()
                    },
                )
                .testTag(toggleTag)
                .clickable(onClick = onToggle),
        ) {
            // align pins the knob vertically centred at the track's left edge, and offset then
            // slides it right by the animated amount.
            Box(
                modifier = Modifier
                    .offset(x = knobOffset)
                    .align(Alignment.CenterStart)
                    .size(ToggleDefaults.KnobSize)
                    .clip(CircleShape)
                    .background(
                        if (isOn) {
                            ToggleDefaults.knobOnColor()
                        } else {
                            ToggleDefaults.knobOffColor()
                        },
                    ),
            )
        }
    }
}

/**
 * Voice-settings sheet.
 *
 * @param onDismiss called when the sheet is dismissed.
 * @param onVoicePicked called when the user picks a voice.
 * @param onToggleBothEarbuds forwarded to the "both earbuds" row tap.
 * @param onToggleVoiceprint forwarded to the voiceprint-recognition row tap.
 * @param voiceChoices voices offered in the sheet.
 */
@Composable
fun SettingsSheet(
    state: RealtimeVoiceSettingsDrawerState,
    onDismiss: () -> Unit,
    onVoicePicked: (String) -> Unit,
    onToggleBothEarbuds: (Boolean) -> Unit,
    onToggleVoiceprint: () -> Unit,
    voiceChoices: List<VoiceChoice> = VoiceChoice.entries,
) {
    AppBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("realtimeVoice.settingsSheet"),
        style = AppBottomSheetStyle(showDragHandle = false),
    ) {
        SettingsSheetContent(
            voiceChoices = voiceChoices,
            state = state,
            onVoicePicked = onVoicePicked,
            onToggleBothEarbuds = onToggleBothEarbuds,
            onToggleVoiceprint = onToggleVoiceprint,
        )
    }
}

@Composable
fun VoicePicker(
    choices: List<VoiceChoice>,
    selected: VoiceChoice,
    enabled: Boolean,
    onSelect: (VoiceChoice) -> Unit,
) {
    // indexOf gives -1 when selected is not in choices, and coerceAtLeast(0) starts the pager on
    // the first page in that case.
    val selectedIndex = choices.indexOf(selected).coerceAtLeast(0)
    // initialPage is only used when the state is first created, so a later change to selected does
    // not move the pager. The page count lambda is re-read, so the pager follows the size of
    // choices.
    val pagerState = rememberPagerState(initialPage = selectedIndex) { choices.size }
    // Lets the long-running collector compare against the latest selected voice without restarting
    // the effect on each selection.
    val currentSelected by rememberUpdatedState(selected)

    // Restarts when enabled or choices change, and each restart re-emits the current page. For
    // example, if selected is missing from choices, the pager sits on page 0, the choice differs,
    // and onSelect(choices[0]) fires as soon as the picker is enabled.
    LaunchedEffect(pagerState, enabled, choices) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                val choice = choices.getOrNull(page) ?: return@collect
                // The equality check keeps the first emission, and any return to the
                // already-selected voice, from calling onSelect again.
                if (enabled && choice != currentSelected) {
                    onSelect(choice)
                }
            }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("settings.voice.voicePicker")
            .alpha(if (enabled) 1f else 0.5f),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // A tap on a card calls onSelect with that card's voice directly, without scrolling the
        // pager to it.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(ToggleRowHeight),
            userScrollEnabled = enabled,
            pageContent = { page ->
                val choice = choices[page]

                VoiceCard(
                    voice = choice,
                    enabled = enabled,
                    onClick = { onSelect(choice) },
                )
            },
        )

        // One dot per choice. Reading pagerState.currentPage here recomposes the row as the page
        // changes, so the dot for the current page is highlighted.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
        ) {
            choices.indices.forEach { index ->
                Box(
                    modifier = Modifier
                        .size(ItemSpacing)
                        .clip(CircleShape)
                        .background(
                            if (index == pagerState.currentPage) {
                                getThemeLocals().textPrimary
                            } else {
                                getThemeLocals().textDisabled
                            },
                        ),
                )
            }
        }
    }
}
