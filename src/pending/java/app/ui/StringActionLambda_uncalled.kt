// Kinds of StringActionLambda (app/ui/StringActionLambda.kt) that no file constructs; moved here line for line, out
// of the build (listed in repeats.txt). Kinds 13 (ControlRequestClient), 14 (PanelContent) and the default stay;
// all but 4, 10 and 11 went back in session 44 (they compile); 4 and 11 in session 46 (kind 4's builder is navigation's
// NavDeepLinkDslBuilder and StringConcat.join its string concatenation; kind 11's SessionEventDTO.matches an equality).
package app.ui

import app.model.ConversationThread
import app.navigation.QOverlayEntry
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import app.telemetry.TechnicalAttributes
import app.text.StringConcat
import com.google.android.gms.internal.measurement.W1_2
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.SessionEventDTO

class StringActionLambdaUncalled(@JvmField val value: String?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(scope: Any?): Any? = when (kind) {
        10 -> {
            with(scope as TechnicalAttributes) {
                putValue("stream_to_file", "download_stage")
                putValue("unknown", "download_source")
                val artifactKind = ConversationSupport.kindOf(null, value)
                // A null kind is passed on as an empty string.
                putValue(W1_2.P(artifactKind ?: ""), "artifact_kind")
            }
            Unit
        }
        else -> Unit
    }
}
