/*
 * One function object whose behaviour is fixed by the selector given at construction. invoke casts
 * its single argument to the type the chosen branch expects and returns that branch's result;
 * branches run only for their side effect return Unit. The branches set up navigation arguments,
 * mark pop-up-to inclusive, set a semantics heading, and build a route. Others format a byte as
 * hex, validate a name, check files, log fixed messages and draw triangle shapes. An argument of
 * the wrong type fails at the cast. A selector with no branch throws IllegalStateException.
 */
package app.ui3

import java.io.File
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import androidx.compose.ui.semantics.SemanticsProperties as SemanticsKeys
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import app.auth2.CaptchaUnmountListener
import app.diagnostics.AppLogger
import app.ui.EmptyHandler
import app.model.MarkdownBlock
import app.navigation.buildRoute
import app.notification.InAppTaskCompletionBannerItem
import com.alnevio.mobile.features.qbot.QbotArtifact
import com.alnevio.mobile.features.qbot.QbotProfileResponse

class SwitchLambda2(val selector: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Read on every call, even by branches that never use it.
        val stringType = NavType.StringType
        return when (selector) {
            // A null string becomes "" and any other string is returned unchanged.
            3 -> (arg as String?) ?: ""
            // True only when the path exists and is a regular file.
            25 -> (arg as File).isFile
            0 -> {
                // Nullable string argument with a null default; branches 0 and 1 do the same
                // thing.
                val builder = arg as NavArgumentBuilder
                builder.type = stringType
                builder.nullable = true
                builder.defaultValue = null
                Unit
            }
            1 -> {
                val builder = arg as NavArgumentBuilder
                builder.type = stringType
                builder.nullable = true
                builder.defaultValue = null
                Unit
            }
            2 -> Unit
            4 -> Unit
            5 -> {
                AppLogger.info("Nimbus.Auth", "Captcha surface mounted owner=sdk_popup", null)
                // Logs the mount, then returns a new CaptchaUnmountListener to the caller.
                CaptchaUnmountListener()
            }
            // A cast only: a Long passes through unchanged and anything else throws.
            6 -> arg as Long
            7 -> {
                (arg as PopUpToBuilder).inclusive = true
                Unit
            }
            8 -> {
                (arg as SemanticsScope).set(SemanticsKeys.Heading, Unit)
                Unit
            }
            // Kind 9: the "activity-web" page's route builder
            // (BenefitsFeature); the formatter is the app's buildRoute (names.tsv).
            9 -> {
                // A missing or null "url" entry passes null into buildRoute rather than failing
                // here.
                val params = arg as Map<*, *>
                val url = params["url"]?.toString()
                buildRoute("activity-web", "url" to url)
            }
            10 -> {
                // Unlike branches 0 and 1, this argument is not marked nullable and defaults to an
                // empty string.
                val builder = arg as NavArgumentBuilder
                builder.type = stringType
                builder.defaultValue = ""
                Unit
            }
            // Returns the wrapped base context for a ContextWrapper, and null for any other
            // Context.
            11 -> (arg as Context as? ContextWrapper)?.baseContext
            // Two lowercase hex digits; negative bytes format as unsigned, so 10 gives "0a" and -1
            // gives "ff". Branches 20 and 23 do the same.
            12 -> "%02x".format(arg as Byte)
            // The whole string must be 1 to 128 letters, digits, underscores, dots or hyphens:
            // "a.b-c" matches, while "" and "a b" do not.
            13 -> Regex("[A-Za-z0-9_.-]{1,128}").matches(arg as String)
            14 -> {
                val message = "update_feature_guide stage=image_loaded"
                // Prefix checks of the shared telemetry filter; their result is not used.
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                // Logs the fixed image-loaded message at info level; branch 15 logs the matching
                // failure message.
                AppLogger.info("Nimbus.App", message, null)
                Unit
            }
            15 -> {
                val message = "update_feature_guide stage=image_failed"
                // Prefix checks of the shared telemetry filter; their result is not used.
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.info("Nimbus.App", message, null)
                Unit
            }
            16 -> {
                val scope = arg as DrawScope
                val path = Path()
                // Right-pointing triangle filled white: for a 100x50 area the points are (20,0),
                // (100,25) and (20,50). Branch 17 draws the same shape.
                path.moveTo(scope.size.width * 0.2f, 0f)
                path.lineTo(scope.size.width, scope.size.height * 0.5f)
                path.lineTo(scope.size.width * 0.2f, scope.size.height)
                path.close()
                scope.drawPath(path, Color.White, style = Fill)
                Unit
            }
            17 -> {
                val scope = arg as DrawScope
                val path = Path()
                path.moveTo(scope.size.width * 0.2f, 0f)
                path.lineTo(scope.size.width, scope.size.height * 0.5f)
                path.lineTo(scope.size.width * 0.2f, scope.size.height)
                path.close()
                scope.drawPath(path, Color.White, style = Fill)
                Unit
            }
            // Kinds 18 and 22: a banner item's task is its
            // session, an artifact's id its resource ref (names.tsv).
            18 -> (arg as InAppTaskCompletionBannerItem).sessionId != null
            // Returns the block's text as is.
            19 -> (arg as MarkdownBlock).text
            20 -> "%02x".format(arg as Byte)
            // Kind 21: an effect that opened nothing
            // returns the do-nothing dispose handle (names.tsv: ClosedListener is app.ui.EmptyHandler, a guess).
            21 -> EmptyHandler(0)
            22 -> (arg as QbotArtifact).ref
            23 -> "%02x".format(arg as Byte)
            24 -> {
                val file = arg as File
                // Needs a regular file whose extension, the text after the last dot, is exactly
                // "data" or "alias": "x.alias" passes and "x.ALIAS" does not.
                file.isFile && listOf("data", "alias").contains(file.extension)
            }
            26 -> {
                // Length-prefixed form: "abc" becomes "3:abc"; the length counts UTF-16 chars.
                val text = arg as String
                "${text.length}:$text"
            }
            27 -> {
                val scope = arg as DrawScope
                val path = Path()
                // Upward triangle spanning the whole area, drawn black with the default style; a
                // 100x50 area gives (0,50), (50,0) and (100,50).
                path.moveTo(0f, scope.size.height)
                path.lineTo(scope.size.width / 2f, 0f)
                path.lineTo(scope.size.width, scope.size.height)
                path.close()
                scope.drawPath(path, Color.Black)
                Unit
            }
            // Kind 28: the profile's id is its bot_id (names.tsv).
            // Throws IllegalArgumentException when the profile has no id.
            28 -> requireNotNull((arg as QbotProfileResponse).botId)
            else -> throw IllegalStateException("SwitchLambda2: no kind $selector") // the default waits in SwitchLambda2_uncalled.kt
        }
    }
}
