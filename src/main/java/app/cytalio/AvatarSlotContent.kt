package app.cytalio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.chat.ArtifactTextPanel
import app.cytalio.QbotItemComposables.LocalQbotViewState

/**
 * 头像槽位渲染器：为槽位内容提供组合局部值后渲染内容。
 *
 * @param state 会话视图模型。
 * @param theme 文本面板引用。
 * @param config 头像颜色配置。
 * @param palette 视图状态。
 * @param animated 是否启用动画。
 * @param callback 槽位回调。
 * @param layoutSpec 面板布局规格。
 * @param selectable 是否可选择。
 * @param host 键盘插入状态追踪器。
 * @param shape 形状状态引用。
 * @param modifier 槽位修饰符。
 * @param height 槽位高度。
 */
@Composable
fun AvatarSlotContent(
    state: QbotConversationViewModel,
    theme: ArtifactTextPanel,
    config: AvatarColors,
    palette: QbotViewState,
    animated: Boolean,
    callback: (Any?) -> Unit,
    layoutSpec: QbotPanelState,
    selectable: Boolean,
    host: KeyboardInsetsTracker,
    shape: MutableState<Dp?>,
    modifier: Modifier,
    height: Dp,
) {
    // These locals must wrap the body so AvatarSlotBody and its descendants read the conversation
    // context, text panel, colors, view state and animation flag from composition instead of from
    // parameters.
    CompositionLocalProvider(
        LocalConversationContext provides state.conversationContext,
        LocalArtifactTextPanel provides theme,
        LocalAvatarColors provides config,
        LocalQbotViewState provides palette,
        LocalAnimated provides animated,
    ) {
        // The argument order here differs from this function's own parameter order, so match
        // AvatarSlotBody's signature when editing.
        AvatarSlotBody(state, callback, layoutSpec, modifier, selectable, height, host, shape)
    }
}
