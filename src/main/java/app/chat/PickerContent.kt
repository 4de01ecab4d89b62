/*
 * Builds item lambdas for a lazy list and a pager. The list item slices text by the range at its
 * index and caches the slice until the text or range changes. The pager page shows one voice's
 * localized name and description, and a click selects that voice through a remembered action.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.home.SegmentLine
import app.diagnostics.localizedString as localizedStringByKey
import app.ui.getThemeLocals
import app.theme.scaledSp
import app.realtime.VoiceConfig as VoiceOption

// 列表中的一行：按区间截取文本，可选地允许选中复制。
internal fun segmentItemContent(
    text: String,
    ranges: List<SegmentRange>,
    selectable: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val range = ranges[index]
    val segment = remember(text, range) { text.substring(range.start, range.end) }
    val line: @Composable () -> Unit = { SegmentLine(index, segment) }
    if (selectable) {
        // Only the selectable case is wrapped, so users can copy text from those rows alone. Both
        // branches render the same SegmentLine. Each range must satisfy 0 <= start <= end <=
        // text.length, or substring throws.
        SelectionContainer { line() }
    } else {
        line()
    }
}

// 语音选择分页中的一页：语音名称与说明，点击时选中该语音。
internal fun voicePagerContent(
    voices: List<VoiceOption>,
    enabled: Boolean,
    onSelect: (VoiceOption) -> Unit,
): @Composable PagerScope.(Int) -> Unit = { page ->
    val voice = voices[page]
    val onClick = remember(onSelect, voice) { SelectionAction(onSelect, 16, voice) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("settings.voice.option.".plus(voice.voiceId))
            .clickable(enabled = enabled, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The name comes from the voice's own nameKey, while the description key below is picked
        // by the when.
        Text(
            localizedStringByKey(voice.nameKey),
            color = getThemeLocals().textPrimary,
            fontSize = 24.scaledSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // This when has no else branch, so it compiles only while these seven cases cover every
        // VoiceOption. A new option needs its own description key here.
        val descriptionKey = when (voice) {
            VoiceOption.ANNA -> "realtime_voice.settings.voice.anna.description"
            VoiceOption.JOHN -> "realtime_voice.settings.voice.john.description"
            // LILY is mapped to the eva description key.
            VoiceOption.LILY -> "realtime_voice.settings.voice.eva.description"
            VoiceOption.MARY -> "realtime_voice.settings.voice.mary.description"
            VoiceOption.CHUANSHU -> "realtime_voice.settings.voice.chuanshu.description"
            VoiceOption.HUAN -> "realtime_voice.settings.voice.huan.description"
            VoiceOption.XIAOXIN -> "realtime_voice.settings.voice.xiaoxin.description"
        }
        // This uses the secondary text colour and a smaller 14 scaled-sp size than the 24
        // scaled-sp bold name above. The page's Column stacks the two texts 5dp apart.
        Text(
            localizedStringByKey(descriptionKey),
            color = getThemeLocals().textSecondary,
            fontSize = 14.scaledSp,
            textAlign = TextAlign.Center,
        )
    }
}
