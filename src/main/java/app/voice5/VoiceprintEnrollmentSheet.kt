@file:JvmName("VoiceprintSettingsKt")
@file:JvmMultifileClass

package app.voice5

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.getThemeLocals
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The voiceprint enrollment sheet: the consent step until [consentHolder] holds consent, then the
 * enrollment's actions for [phase]. Agreeing sets the holder's flag.
 */
@Composable
fun enrollmentSheet(
    phase: EnrollmentPhase,
    consentHolder: ConsentStateHolder,
    onRetry: () -> Unit,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
) {
    val consented = consentHolder.enabled.collectAsState().value == true
    Dialog(onDismissRequest = onDismiss) {
        roundedContainer(getThemeLocals().card.value.toLong()) {
            if (!consented) {
                @Suppress("UNCHECKED_CAST")
                val flag = consentHolder.mutableEnabled as MutableStateFlow<Any?>
                consentContent(true) { flag.value = true }
            } else {
                Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    enrollmentActions(phase, false, onStart, onDismiss, onRetry)
                }
            }
        }
    }
}
