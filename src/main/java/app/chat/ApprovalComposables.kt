@file:JvmName("ApprovalComposablesKt")

package app.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The approval card's own composables that the Java restart lambdas of app.chat call (ApprovalComposablesKt).

/**
 * One option of an approval ([label]) as a button in [color] with its text in [contentColor]; the chosen option
 * ([selected]) is outlined in its text colour and drawn bold. It runs [onClick] while [enabled].
 */
@Composable
@JvmName("renderOptionButton")
fun renderOptionButton(
    label: String,
    color: Color,
    contentColor: Color,
    enabled: Boolean,
    selected: Boolean,
    onClick: ActionCallback,
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
) {
    Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = contentColor,
            disabledContainerColor = color.copy(alpha = 0.5f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = elevation),
        border = if (selected) BorderStroke(1.5.dp, contentColor) else null,
    ) {
        Text(label, fontSize = 14.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium)
    }
}

// part chat (chatJ): the approval stack that FramePager restarts (and the voice history's approval queue draws).
/**
 * The pending [approvals] as a column of approval cards, each in the submission state [stateSource] gives it. A
 * card's answer goes to [onSubmit] as the conversation's cards send it: no note proceeds once, a note refuses the
 * request with it; a refused card is then handed to [onDismiss] (a guess: the callers name it and nothing else).
 */
@Composable
@JvmName("renderApprovalStack")
fun renderApprovalStack(
    approvals: List<app.model.Approval>,
    stateSource: (app.model.Approval) -> app.model.OwnerLookup,
    onSubmit: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit,
    onDismiss: ((app.model.Approval) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    androidx.compose.foundation.layout.Column(modifier) {
        approvals.forEach { approval ->
            androidx.compose.runtime.key(approval.requestID) {
                ApprovalCard(
                    approval,
                    stateSource(approval),
                    { target, note ->
                        val decision = if (note == null) app.model.PermissionDecision.ProceedOnceDecision else app.model.PermissionDecision.CancelDecision
                        onSubmit(target, decision, note)
                        if (note != null) onDismiss?.invoke(target)
                    },
                    true,
                    Modifier,
                    null,
                )
            }
        }
    }
}
