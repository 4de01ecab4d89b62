package text

import androidx.compose.ui.text.font.FontWeight

/** The weight app/support/BotList.kt gives emphasised labels (its title and empty-state button). */
object FontWeights {
    val emphasis = FontWeight.SemiBold
}
