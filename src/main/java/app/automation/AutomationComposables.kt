/*
 * Holds ready-made composable lambdas for the automation screens. Lambdas with a LazyItemScope
 * receiver are passed as lazy-list item content, and those with a RowScope receiver as button
 * content. Each one is stored in a val of the object, so every call site reuses the same lambda
 * instance. Labels are fetched through LocalizedStrings.get each time a lambda composes.
 */
package app.automation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import app.ui.AppTheme as ThemeLocals
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings

/**
 * 自动化界面复用的列表项与按钮内容片段。
 */
internal object AutomationAggregations {
    /**
     * This is the placeholder row while aggregations load. The tag lets tests find it, and
     * historyLoadingItem uses the same helper with its own tag.
     */
    val aggregationLoadingItem: @Composable LazyItemScope.() -> Unit = {
        RuntimeHelpers.TaggedSpacer(left = 6, tag = "automation.aggregation.loading")
    }

    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.button_confirm))
    }

    val createTaskButtonText: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.automation_create_task))
    }

    /**
     * This item takes up no space at all.
     */
    val emptySpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(0.dp))
    }

    val clearCredentialsButtonText: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.button_clear_local_credentials))
    }

    /**
     * It shares its text styling with logoutButtonText: 16sp text, a 22sp line height and semibold
     * weight.
     */
    val noEntryPointsButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = LocalizedStrings.get(R.string.automation_no_entry_points),
            fontSize = 16.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    val logoutButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = LocalizedStrings.get(R.string.automation_logout_back_to_consultation),
            fontSize = 16.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    val noteItem: @Composable LazyItemScope.() -> Unit = {
        ExampleNote(null)
    }

    /**
     * confirmLabel, confirmAction and confirmTextButton render the same button_confirm text as
     * confirmButtonText.
     */
    val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.button_confirm))
    }

    val confirmAction: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.button_confirm))
    }

    /**
     * The upload-sessions string is shown as the label and the logs string as the value.
     */
    val summaryRowItem: @Composable LazyItemScope.() -> Unit = {
        LabelValueRow(
            label = LocalizedStrings.get(R.string.automation_upload_sessions),
            value = LocalizedStrings.get(R.string.automation_logs),
        )
    }

    /**
     * The hint color is read from ThemeLocals.current during composition.
     */
    val typeNumberHintItem: @Composable LazyItemScope.() -> Unit = {
        val labelColor = ThemeLocals.current.hintText
        Text(
            text = LocalizedStrings.get(R.string.automation_type_number_to),
            color = labelColor,
        )
    }

    val runUnknownItem: @Composable LazyItemScope.() -> Unit = {
        MessageBlock(LocalizedStrings.get(R.string.automation_read_from_path), "automation.runUnknown")
    }

    val historyLoadingItem: @Composable LazyItemScope.() -> Unit = {
        RuntimeHelpers.TaggedSpacer(left = 6, tag = "automation.historyLoading")
    }

    val clearCredentialsLabel: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.button_clear_local_credentials))
    }

    val confirmTextButton: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.button_confirm))
    }

    val appNameButtonText: @Composable RowScope.() -> Unit = {
        Text(LocalizedStrings.get(R.string.app_name))
    }
}
