package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.isDarkTheme
import com.alnevio.mobile.R

// Written for ComposableLambdas (no file holds them): the agent task list's header and a product's title.

/**
 * The agent task list's header: the device task list's empty artwork for the theme, the animated image while
 * [isActive] and the still one otherwise (as taskGuidance picks its artwork), lower when [isCompact]. The heights
 * are guesses.
 */
@Composable
fun AgentTaskListHeader(isCompact: Boolean, modifier: Modifier, isActive: Boolean) {
    val dark = isDarkTheme()
    val artwork = when {
        isActive && dark -> R.drawable.task_list_device_empty_dark
        isActive -> R.drawable.task_list_device_empty_light
        dark -> R.drawable.task_list_device_empty_dark_static
        else -> R.drawable.task_list_device_empty_light_static
    }
    Image(
        painter = painterResource(artwork),
        contentDescription = null,
        modifier = modifier.fillMaxWidth().heightIn(max = if (isCompact) 160.dp else 240.dp),
        contentScale = ContentScale.Fit,
    )
}

/** The product's name as its guide tab and heading show it. */
@Composable
fun TaskProduct.surfaceTitle(): String = stringResource(
    when (this) {
        TaskProduct.DESKTOP -> R.string.choose_environment_connect_computer_desktop_tab
        TaskProduct.CLI -> R.string.choose_environment_connect_computer_cli_tab
        TaskProduct.EDITOR_AGENT -> R.string.choose_environment_ide_agent
        TaskProduct.CLOUD -> R.string.choose_environment_cloud
    },
)
