/*
 * Renders a question's title as one Compose text in the theme's primary text color, semi-bold at
 * 15 sp with a 20 sp line height.
 */
package app.cytalio

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.features.qbot.QbotQuestion

@Composable
fun QuestionContent(question: QbotQuestion) {
    val colors = getThemeLocals()
    Text(
        text = question.title,
        color = colors.textPrimary,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp
    )
}
