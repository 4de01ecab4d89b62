package app.chat

// The rest of the file (PickerContent.kt holds its segment rows and voice pages): no file calls it, and it reads
// an automation model, a picker's defaults and a text field (v1_2.b) no file declares; moved line for line.

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.automation.Automation
import app.automation.AutomationPickerDefaults
import app.diagnostics.localizedString
import com.google.android.gms.internal.measurement.v1_2

// 自动化选择器中的 cron 输入框与关闭按钮。
internal fun automationCronContent(
    automation: Automation,
    enabled: Boolean,
    onCronChange: (String) -> Unit,
): @Composable ColumnScope.(() -> Unit) -> Unit = { close ->
    v1_2.b(
        automation.cronExpression,
        localizedString(2131886317),
        "automation.cron",
        enabled,
        onValueChange = onCronChange,
    )
    TextButton(onClick = close, content = AutomationPickerDefaults.closeButtonContent)
}
