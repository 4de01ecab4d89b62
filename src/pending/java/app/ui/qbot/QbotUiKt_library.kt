// Copies of libraries' internals that R8 merged into app/ui/qbot/QbotUiKt.kt, moved here line for line out of
// the build; the libraries' own classes do this work: the UT analytics SDK (initUtBehavior), okhttp's cache
// header merge (isEndToEndHeader, mergeHeaders), Guava's Strings.lenientFormat, Compose's autofill structure
// (populateAutofillStructure), androidx.credentials' DOM errors (createError), Dagger's Preconditions
// (checkProvidesNotNull), kotlin's stdlib (checkRadix, charsEqualIgnoreCase, eachCount) and AppCompat's
// per-app locales (getAppLocales), navigation-compose's LocalOwnersProvider and SaveableStateProvider over its
// internal BackStackEntryIdViewModel (ProvideLocals, bindViewModel).
@file:JvmName("QbotUiKtLibraryCopies")
package app.ui.qbot

import android.app.LocaleManager
import app.navigation.BackStackEntryIdViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import java.lang.ref.WeakReference
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.toLegacyClassName
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.spatial.RectManager
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.LocaleListCompat
import app.config.ConfigEntry
import app.config.ConfigSet
import app.credential.error.CredentialDomException
import app.credentials.DomError
import app.http.HeadersBuilder
import app.network.ApiException
import app.cytalio.autofillHints
import dispatch.EventDispatcher
import okhttp3.Headers
import tracing.TraceLog
import trigger.TriggerRegistry
import utsdk.UtSdk
import java.util.logging.Level
import java.util.logging.Logger

var initialized = false

@Synchronized
fun initUtBehavior() {
    // The flag is checked and set under the function lock, so later calls return at once.
    if (initialized) return
    initialized = true
    TraceLog.info("UTBehavior", "init")
    UtSdk.ensureInitialized()
    val tags = ArrayList<String>()
    tags.add("ut_tag")
    val lastTag = intArrayOf(-1)
    // Both listeners share one last-tag cell; the second is registered without tags.
    EventDispatcher.getInstance().register(UtTagListener(lastTag, 0), tags)
    EventDispatcher.getInstance().register(UtTagListener(lastTag, 1), null)
    val registry = TriggerRegistry.getInstance()
    val handler = UtTriggerHandler()
    synchronized(registry) {
        // The trigger handler is added only if none is registered under that name yet.
        if (!TextUtils.isEmpty("UTTrigger") && !registry.handlers.containsKey("UTTrigger")) {
            registry.handlers.put("UTTrigger", handler)
            registry.activeHandlers.put("UTTrigger", handler)
        }
    }
}

/**
 * Returns false for the hop-by-hop header names listed here, compared without case; every other
 * name counts as end-to-end.
 */
fun isEndToEndHeader(s: String): Boolean {
    return !("Connection".equals(s, ignoreCase = true) || "Keep-Alive".equals(s, ignoreCase = true) || "Proxy-Authenticate".equals(s, ignoreCase = true) || "Proxy-Authorization".equals(s, ignoreCase = true) || "TE".equals(s, ignoreCase = true) || "Trailers".equals(s, ignoreCase = true) || "Transfer-Encoding".equals(s, ignoreCase = true) || "Upgrade".equals(s, ignoreCase = true))
}

/**
 * Replaces each "%s" in order with the next argument; there are no other format codes. For example
 * ("a %s b", 1, 2) gives "a 1 b [2]".
 */
fun lenientFormat(template: String?, vararg args: Any?): String {
    // A null template becomes the text "null" rather than failing.
    val template1 = template.toString()

    // replace every argument by its string form; a failing toString() is logged and described instead
    @Suppress("UNCHECKED_CAST")
    val argArray = args as Array<Any?>
    for (index in argArray.indices) {
        val arg = argArray[index]
        argArray[index] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: Exception) {
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }

    // start substituting the arguments into the '%s' placeholders
    val builder = StringBuilder(template1.length + 16 * argArray.size)
    var templateStart = 0
    var i = 0
    val n = argArray.size
    while (i < n) {
        val placeholderStart = template1.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template1, templateStart, placeholderStart)
        builder.append(argArray[i++])
        // Skips the two characters of "%s"; if there are more placeholders than arguments, the
        // rest are left as they are.
        templateStart = placeholderStart + 2
    }
    builder.append(template1, templateStart, template1.length)

    // if we run out of placeholders, append the extra args in square braces
    if (i < n) {
        builder.append(" [")
        builder.append(argArray[i++])
        while (i < n) {
            builder.append(", ")
            builder.append(argArray[i++])
        }
        builder.append(']')
    }

    return builder.toString()
}

// Fills an autofill ViewStructure from the node's own and merged semantics.
fun populateAutofillStructure(
    structure: ViewStructure,
    node: LayoutNode,
    id: AutofillId,
    packageName: String,
    rectManager: RectManager,
) {
    var contentDataType: ContentDataType? = null
    var isEditable = false
    var toggleableState: ToggleableState? = null
    var contentType: ContentType? = null
    var selected: Boolean? = null
    var role: Role? = null
    var isPassword = false
    var maxTextLength: Int? = null
    var editableText: AnnotatedString? = null
    val config = node.semanticsConfiguration
    if (config != null) {
        // This first pass reads only the node's own semantics; the merged pass below supplies text
        // and the disabled state.
        for ((key, value) in config) {
            when (key) {
                SemanticsProperties.ContentDataType -> contentDataType = value as ContentDataType
                SemanticsProperties.ContentDescription -> {
                    @Suppress("UNCHECKED_CAST")
                    val description = (value as List<String>).firstOrNull()
                    if (description != null) {
                        structure.setContentDescription(description)
                    }
                }
                SemanticsProperties.ContentType -> contentType = value as ContentType
                SemanticsProperties.EditableText -> editableText = value as AnnotatedString
                SemanticsProperties.Focused -> structure.setFocused(value as Boolean)
                SemanticsProperties.MaxTextLength -> maxTextLength = value as Int
                // The Password key only has to be present; its value is not read.
                SemanticsProperties.Password -> isPassword = true
                SemanticsProperties.Role -> role = value as Role
                SemanticsProperties.Selected -> selected = value as Boolean
                SemanticsProperties.ToggleableState -> toggleableState = value as ToggleableState
                SemanticsActions.OnClick -> structure.setClickable(true)
                SemanticsActions.OnLongClick -> structure.setLongClickable(true)
                SemanticsActions.RequestFocus -> structure.setFocusable(true)
                SemanticsActions.SetText -> isEditable = true
            }
        }
    }
    var mergedConfig = node.semanticsConfiguration
    // Descendants are merged only when the node merges them and does not clear them; the copy
    // keeps the node's own configuration unchanged.
    if (mergedConfig != null && mergedConfig.isMergingSemanticsOfDescendants && !mergedConfig.isClearingSemantics) {
        mergedConfig = mergedConfig.copy()
        val stack = ArrayList<LayoutNode>(node.children.size)
        stack.addAll(node.children)
        while (stack.isNotEmpty()) {
            val child = stack.removeAt(stack.size - 1)
            val childConfig = child.semanticsConfiguration
            // A child that merges its own descendants is a separate node, so it is skipped along
            // with its subtree.
            if (childConfig != null && !childConfig.isMergingSemanticsOfDescendants) {
                mergedConfig.mergeChild(childConfig)
                // A child that clears semantics still gives its own config, but its descendants
                // are not walked.
                if (!childConfig.isClearingSemantics) {
                    stack.addAll(child.children)
                }
            }
        }
    }
    var text1: List<AnnotatedString>? = null
    if (mergedConfig != null) {
        for ((key, value) in mergedConfig) {
            when (key) {
                SemanticsProperties.Disabled -> structure.setEnabled(false)
                SemanticsProperties.Text -> {
                    @Suppress("UNCHECKED_CAST")
                    text1 = value as List<AnnotatedString>
                }
            }
        }
    }
    // the root node has no virtual id
    val virtualId = (if (node.parent == null) null else node.semanticsId) ?: -1
    structure.setAutofillId(id, virtualId)
    structure.setId(virtualId, packageName, null, null)
    var autofillType: Int? = when (contentDataType) {
        ContentDataType.Date -> View.AUTOFILL_TYPE_DATE
        ContentDataType.Toggle -> View.AUTOFILL_TYPE_TOGGLE
        ContentDataType.List -> View.AUTOFILL_TYPE_LIST
        else -> View.AUTOFILL_TYPE_TEXT
    }
    // Fields without a data type and not editable are a toggle if they have a toggle state, and
    // otherwise get no autofill type.
    if (contentDataType == null && !isEditable) {
        autofillType = if (toggleableState != null) View.AUTOFILL_TYPE_TOGGLE else null
    }
    if (autofillType != null) {
        structure.setAutofillType(autofillType)
    }
    if (contentType != null) {
        val hints = autofillHints(contentType)
        if (hints != null) {
            structure.setAutofillHints(hints)
        }
    }
    rectManager.rects.withRect(node.semanticsId) { left, top, right, bottom ->
        structure.setDimens(left, top, 0, 0, right - left, bottom - top)
    }
    if (selected != null) {
        structure.setSelected(selected)
    }
    if (toggleableState != null) {
        structure.setCheckable(true)
        structure.setChecked(toggleableState == ToggleableState.On)
    } else if (selected != null && role != Role.Tab) {
        structure.setCheckable(true)
        structure.setChecked(selected)
    }
    // A field counts as sensitive if it has the Password semantics or its content type has the
    // password hint.
    val passwordHint = autofillHints(ContentType.Password).first()
    val hints = if (contentType != null) autofillHints(contentType) else null
    val hasPasswordHint = hints != null && hints.contains(passwordHint)
    val isSensitive = isPassword || hasPasswordHint
    if (isSensitive) {
        structure.setDataIsSensitive(true)
    }
    structure.setVisibility(if (!node.outerCoordinator.isTransparent()) View.VISIBLE else View.INVISIBLE)
    val text = text1
    if (text != null) {
        var textString = ""
        for (textItem: AnnotatedString in text) {
            // Each text part is followed by a newline, including the last.
            textString = textString + textItem.text + '\n'
        }
        structure.setText(textString)
        structure.setClassName("android.widget.TextView")
    }
    val nodeRole = role
    // The role class name is used only for leaf nodes, and EditText below overrides it for
    // editable fields.
    if (node.children.isEmpty() && nodeRole != null) {
        val className = nodeRole.toLegacyClassName()
        if (className != null) {
            structure.setClassName(className)
        }
    }
    if (isEditable) {
        structure.setClassName("android.widget.EditText")
        val maxLength = maxTextLength
        if (maxLength != null) {
            structure.setMaxTextLength(maxLength)
        }
        val value = editableText
        if (value != null) {
            structure.setAutofillValue(AutofillValue.forText(value.text))
        }
        if (isSensitive) {
            // 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD.
            structure.setInputType(129)
        }
    }
}

fun createError(error: DomError, s: String, exception: CredentialDomException): Exception {
    return CredentialDomException(error, s)
}

fun checkProvidesNotNull(o1: Any?) {
    if (o1 == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

fun checkRadix(i1: Int) {
    // Valid radixes are 2 to 36.
    val validRadixRange = (2..0 + 36)
    if (i1 !in validRadixRange) {
        throw IllegalArgumentException("radix $i1 was not in valid range $validRadixRange")
    }
}

fun mergeHeaders(q_: Headers, q_1: Headers): Headers {
    val builder = HeadersBuilder(1, false)
    // Headers of the first set are kept unless the second set overrides them; Warning values
    // starting with "1" are always dropped.
    for (i2 in 0..q_.size - 1) {
        val s = q_.name(i2)
        val s1 = q_.value(i2)
        if ((!"Warning".equals(
                s,
                true
            ) || !s1.startsWith("1")) && ("Content-Length".equals(
                s,
                true
            ) || "Content-Encoding".equals(
                s,
                true
            ) || "Content-Type".equals(
                s,
                true
            ) || !isEndToEndHeader(s) || q_1[s] == null)
        ) {
            builder.add(s, s1)
        }
    }
    for (i2 in 0..q_1.size - 1) {
        val s: String = q_1.name(i2)
        // The second set adds only end-to-end headers other than the three content headers, so
        // those three and hop-by-hop headers come only from the first set.
        if (!"Content-Length".equals(
                s,
                true
            ) && !"Content-Encoding".equals(
                s,
                true
            ) && !"Content-Type".equals(
                s,
                true
            ) && isEndToEndHeader(s)
        ) {
            builder.add(s, q_1.value(i2))
        }
    }
    return builder.build()
}

fun charsEqualIgnoreCase(c: Char, c2: Char, z2: Boolean): Boolean {
    if ((c == c2)) return true
    if (!z2) return false
    val upper1 = Character.toUpperCase(c)
    val upper2 = Character.toUpperCase(c2)
    if (((upper1 == upper2))
    ) return true
    // Lowercasing again handles letters whose uppercase forms differ even though their lowercase
    // forms match.
    return Character.toLowerCase(upper1) == Character.toLowerCase(upper2)
}

fun eachCount(c_: Grouping<Any?, Any?>): Map<Any?, Int> {
    return c_.eachCount()
}

fun getAppLocales(context: Context): LocaleListCompat {
    val emptyLocales = LocaleListCompat.getEmptyLocaleList()
    // From API 33 the per-app locales come from LocaleManager; if the service is missing, the
    // result is empty.
    if (Build.VERSION.SDK_INT >= 33) {
        val systemService = context.getSystemService("locale")
        if (systemService != null) {
            return LocaleListCompat.wrap((systemService as LocaleManager).applicationLocales)
        }
        return emptyLocales
    }
    // Before API 33 the system locales are returned instead.
    return LocaleListCompat.forLanguageTags(Resources.getSystem().configuration.locales.toLanguageTags())
}

@Composable
fun bindViewModel(saveableStateHolder: SaveableStateHolder, content: @Composable () -> Unit) {
    val owner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Default creation extras come from the owner when it provides them.
    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    val viewModel = viewModel(BackStackEntryIdViewModel::class.java, owner, null, null, extras)
    // Only a weak reference is kept, so the view model does not keep the holder alive.
    viewModel.saveableStateHolderRef = WeakReference(saveableStateHolder)
    // Saved state is keyed by the view model's id, so it follows this back stack entry.
    saveableStateHolder.SaveableStateProvider(viewModel.id, content)
}

@Composable
fun ProvideLocals(
    entry: NavBackStackEntry,
    saveableStateHolder: SaveableStateHolder,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides entry,
        LocalLifecycleOwner provides entry,
        LocalSavedStateRegistryOwner provides entry,
    ) {
        bindViewModel(saveableStateHolder, content)
    }
}
