// The bot list's empty state, home-return hint and scroll-to-top binding (BotListKt, with BotListContent.kt, which
// holds the botListContent that Java callers call; the Composer-by-hand form of it waits in
// BotList_uncalled.kt); R8 had merged them into app/support/AppUtils.kt, whence they are moved line for line.
@file:JvmMultifileClass
@file:JvmName("BotListKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.support


import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.semantics.semantics
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.background
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import app.ui.AppTheme
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.Modifier
import text.FontWeights
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalView
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import botlist.HintArrowDrawer
import design.LabelSemantics
import design.ThreeArgCallback
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.foundation.gestures.ScrollableState
import qbot.BotListColors
import scroll.LifecycleResumeObserver
import scroll.ScrollControllerBinding
import shell.ScrollLocals
import shell.ScrollToTopController
    @Composable
    fun emptyStateContent(
        onCreate: Function0<*>?,
    ) {
            val base = Modifier
            val fillWidth = base.fillMaxWidth(1.0f)
            val horizontalPadding = 22f
            val columnModifier = fillWidth.padding(start = horizontalPadding.dp, top = 120.dp, end = horizontalPadding.dp)
                .testTag("qbot.list.empty")
            Column(columnModifier, Arrangement.Top, Alignment.CenterHorizontally) {
            Image(painterResource(2131231123), null, base.size(247.dp, 165.dp))
            val description = stringResource(2131887494)
            val descriptionModifier = base.padding(top = 4.dp)
            val descriptionColor = AppTheme.colors().textSecondary
            val descriptionSize = 14.sp
            val descriptionLineHeight = 22.sp
            Text(
                description, descriptionModifier, descriptionColor, fontSize = descriptionSize,
                textAlign = TextAlign.Center, lineHeight = descriptionLineHeight,
            )
            val buttonModifier = base.padding(top = 24.dp).height(40.dp).widthIn(min = 56.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(BotListColors.buttonBackground(), RectangleShape)
                .clickable(role = Role.Button, onClick = { onCreate?.invoke() })
                .padding(horizontal = 16.dp)
                .testTag("qbot.list.emptyCreate")
            Box(buttonModifier, Alignment.Center) {
            val buttonLabel = stringResource(2131887493)
            val buttonColor = BotListColors.buttonContent()
            val buttonSize = 16.sp
            val buttonLineHeight = 22.sp
            Text(
                buttonLabel, color = buttonColor, fontSize = buttonSize, fontWeight = FontWeights.emphasis,
                lineHeight = buttonLineHeight,
            )
            }
            }
    }
    @Composable
    fun homeReturnHintContent(
        modifier: Modifier,
        onClose: Function0<*>?,
        onDisplayed: Function0<*>?,
    ) {
            val shown = remember { AtomicBoolean(false) }
            val latestOnDisplayed = rememberUpdatedState(onDisplayed)
            val scope = rememberCoroutineScope()
            val closeLabel = stringResource(2131887481)
            val taggedModifier = modifier.testTag("qbot.homeReturnHint")
            val onDraw = remember(shown, scope, latestOnDisplayed) {
                ThreeArgCallback(shown, scope, latestOnDisplayed, 21)
            } as ContentDrawScope.() -> Unit
            val drawModifier = taggedModifier.drawWithContent(onDraw)
            Column(drawModifier) {
            val base = Modifier
            val arrowModifier = base.padding(start = 15.dp).size(14.dp, 7.dp)
            val drawArrow = remember { HintArrowDrawer(27) } as DrawScope.() -> Unit
            Canvas(arrowModifier, drawArrow)
            val cornerRadius = 12f
            val bubbleModifier = base.clip(RoundedCornerShape(cornerRadius.dp))
                .background(androidx.compose.ui.graphics.Color.Black, RectangleShape)
                .padding(start = cornerRadius.dp)
            Row(bubbleModifier, Arrangement.Start, Alignment.CenterVertically) {
            val hintText = stringResource(2131887480)
            val textColor = androidx.compose.ui.graphics.Color.White
            val hintSize = 14.sp
            Text(hintText, base.widthIn(max = 220.dp), textColor, fontSize = hintSize)
            val closeModifier = base.size(44.dp).testTag("qbot.homeReturnHint.close")
            val closeSemantics = remember(closeLabel) { LabelSemantics(closeLabel, 23) } as SemanticsPropertyReceiver.() -> Unit
            val clickableModifier = closeModifier.semantics(false, closeSemantics)
                .clickable(role = Role.Button, onClick = { onClose?.invoke() })
            Box(clickableModifier, Alignment.Center) {
            Text("", color = textColor, fontSize = 20.sp)
            }
            }
            }
    }
    @Composable
    fun bindListStateEffect(listState: ScrollableState) {
            val controller = ScrollLocals.controller.current as ScrollToTopController?
            if (controller == null) {
                return
            }
            val enabledValue = ScrollLocals.enabled.current as Boolean
            val enabled = enabledValue
            val lifecycleOwner = LocalLifecycleOwner.current
            val view = LocalView.current
            val resumed = remember(lifecycleOwner) {
                mutableStateOf<Any?>(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            }
            val observer = remember(resumed, lifecycleOwner) {
                LifecycleResumeObserver(lifecycleOwner, resumed, 0)
            } as DisposableEffectScope.() -> DisposableEffectResult
            DisposableEffect(lifecycleOwner, observer)
            val keys = arrayOfNulls<Any>(5)
            keys[0] = controller
            keys[1] = listState
            val isResumed = resumed.value as Boolean
            keys[2] = isResumed
            keys[3] = view
            keys[4] = enabledValue
            val binding = remember(enabled, resumed, controller, listState, view) {
                ScrollControllerBinding(enabled, resumed, controller, listState, view, null)
            } as suspend CoroutineScope.() -> Unit
            LaunchedEffect(*keys, block = binding)
    }
