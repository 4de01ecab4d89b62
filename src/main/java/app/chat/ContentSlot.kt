package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.auth3.SignedIn
import app.ui.appColors

/**
 * A slot the shell hands a screen, by [kind] over [value]. Kind 2 (the drawer frame `ScreenLambda2`
 * passes it as the drawer's header, over the conversations view model) is the account header: the signed-in user's
 * name and email, from the view model's sign-in session (guess: no file shows the slot's body).
 */
class ContentSlot(private val kind: Int, private val value: Any?) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = app.navigation.restart(composer, changed) { AccountHeader(value as ChatViewModel) }
}

@Composable
private fun AccountHeader(viewModel: ChatViewModel) {
    val state = viewModel.authSessionManager?.stateView?.collectAsState()?.value
    val user = (state as? SignedIn)?.session?.user ?: return
    Column(Modifier.padding(horizontal = 24.dp, vertical = 12.dp)) {
        Text(user.name, color = appColors().textPrimary, fontWeight = FontWeight.SemiBold)
        user.email?.let { Text(it, color = appColors().textSecondary) }
    }
}
