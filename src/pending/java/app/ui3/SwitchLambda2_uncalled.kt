// Kinds of SwitchLambda2 (app/ui3/SwitchLambda2.kt) that no file constructs (R8 merged these callbacks of the navigation
// arguments, semantics, drawing, qbot and file code; their callers use lambdas of their own); moved here line for line,
// out of the build (the kinds that compile went back; 9, 18, 21, 22, 28 and the default wait on names no file
// holds; 28 went back; 9, 18 and 22; 21). Only kinds 3 (the sign-in compose content's) and 25 (the qbot cache size job's) are built (grep of src/main, src/pending,
// stubs and src/test for "SwitchLambda2"); SwitchLambda2's default now throws.
package app.ui3

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import app.auth2.CaptchaUnmountListener
import app.diagnostics.AppLogger
import app.model.MarkdownBlock
import androidx.navigation.NavArgumentBuilder
import app.navigation.NavTypes
import androidx.navigation.PopUpToBuilder
import androidx.compose.ui.semantics.SemanticsProperties as SemanticsKeys
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import app.semantics.SemanticsUtils
import java.io.File

class SwitchLambda2Uncalled(val selector: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val stringType = NavTypes.StringType
        return when (selector) {
            else -> {
                SemanticsUtils.clearAndSet(arg as SemanticsScope)
                Unit
            }
        }
    }
}
