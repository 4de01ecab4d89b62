@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.AppLogger
import app.diagnostics.LocalizedStrings
import app.diagnostics.LogLevel
import app.navigation.LocalNavigationController
import app.model.ScopeStateFallback
import app.model.ScopeStateReadOnly
import app.model.ScopeStateWaiting
import app.ui.ThemeLocals

object ChatHelpers {

@Composable
fun copyableText(copyText: String, content: @Composable () -> Unit) {
    val localRegistrar = LocalSelectionRegistrar.current
    val registrar = if (LocalCopySelectionEnabled.current) localRegistrar else null
    // With no registrar, copy selection disabled, or nothing to copy, the content is shown
    // unwrapped and takes no part in selection.
    if (registrar == null || copyText.isEmpty()) {
        content()
        return
    }
    // A cache size of zero means each measurement is fresh; the layout is only rebuilt when
    // registrar, copyText or measurer change anyway.
    val measurer = rememberTextMeasurer(cacheSize = 0)
    // An invisible selectable as long as the copy text, so that a surrounding
    // selection picks up the text when copying.
    val writeLayout = remember(registrar, copyText, measurer) {
        // The placeholder spans every character, so the measured layout renders no visible glyphs
        // while still having one offset per copy-text character; selection offsets then map
        // one-to-one onto copyText.
        val layoutResult = measurer.measure(
            text = AnnotatedString("x".repeat(copyText.length)),
            placeholders = listOf(
                AnnotatedString.Range(
                    Placeholder(1.sp, 1.sp, PlaceholderVerticalAlign.Top),
                    0,
                    copyText.length,
                ),
            ),
        )
        TextLayoutDelegate(registrar.nextSelectableId(), AnnotatedString(copyText), layoutResult)
    }
    // Subscribing registers the selectable so a surrounding selection can include it;
    // unsubscribing on dispose keeps the registrar from holding a layout that is no longer
    // composed.
    DisposableEffect(registrar, writeLayout) {
        registrar.subscribe(writeLayout)
        onDispose { registrar.unsubscribe(writeLayout) }
    }
    val selectionRange = registrar.subselections[writeLayout.selectableId]
    // A selection whose start and end offsets are equal is a collapsed caret and does not count as
    // selected.
    val hasSelection = selectionRange != null && selectionRange.start.offset != selectionRange.end.offset
    val selectionBackground = LocalTextSelectionColors.current.backgroundColor
    // Keyed on hasSelection, so the callback runs once per change rather than on every
    // recomposition.
    LaunchedEffect(hasSelection) {
        onCopySelectionChanged(hasSelection)
    }
    val rootPointerModifier = if (LocalCopySelectionGestures.current) {
        Modifier.pointerInput(registrar, writeLayout) {
            detectCopySelection(registrar, writeLayout)
        }
    } else {
        Modifier
    }
    val selectionModifier = Modifier
        .fillMaxWidth()
        .then(rootPointerModifier)
        .onGloballyPositioned { coordinates ->
            writeLayout.layoutCoordinates = coordinates
            // The registrar is told about every reposition so selection handles and hit testing
            // follow the new coordinates.
            registrar.notifyPositionChange(writeLayout.selectableId)
        }
        .drawBehind {
            if (hasSelection) {
                drawRect(selectionBackground)
            }
        }
        .semantics { selected = hasSelection }
    Box(modifier = selectionModifier) {
        content()
    }
}

/**
 * True only when next, line and let are all set and debugMessage is not.
 */
fun isActionReady(
    line: Boolean,
    let: Boolean,
    debugMessage: Boolean,
    next: Boolean,
): Boolean =
    next && line && let && !debugMessage

@Composable
fun modelManagement(
    models: ArrayList<ManagedModel>,
    onSave: Function2<ArrayList<ModelPreference>, ArrayList<PreferenceUpdate>, Unit>,
    onCancel: () -> Unit,
    selectedModelId: String?,
) {
    // Built once per composition; later changes to models or selectedModelId are not picked up by
    // this editor.
    val editor = remember {
        // Duplicate ids keep their first occurrence, so preferences below have exactly one entry
        // per id.
        val uniqueModels = models.distinctBy { it.id }
        val firstModelId = uniqueModels.firstOrNull()?.id
        val preferences = uniqueModels.distinctBy { it.id }.associate { it.id to it.preference }
        // The same preference map is passed twice so both start equal; collectChanges can then
        // report nothing until an edit is made.
        val initialEditor = ModelManagementEditor(
            uniqueModels,
            firstModelId,
            preferences,
            preferences,
            null,
            0L,
            false,
            null,
            emptyList(),
        ).select(selectedModelId ?: "")
        // initial_match is false whenever no id was requested or the requested id was not the one
        // selected.
        val message = "model_management_open models=" + initialEditor.models.size + " initial_match=" +
            (selectedModelId != null && initialEditor.selectedId == selectedModelId)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
        mutableStateOf(initialEditor)
    }
    val scope = rememberCoroutineScope()
    val navController = LocalNavigationController.current
    val savedMessage = LocalizedStrings.string(2131887017)
    val strings = LocalizedStrings.local.current
    val saveLabel = LocalizedStrings.string(2131886736)
    // Keyed on Unit, so the close handler runs once, when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose { onModelManagementClosed(editor) }
    }
    val model = editor.value.findSelectedModel()
    val current = editor.value
    val pref = current.preferences[current.selectedId]
    // While a save is pending nothing can be edited, and with no selected model nothing is shown
    // to edit.
    val editingAllowed = model != null && editor.value.pending == null
    // Options beyond the enabled toggle also require the model itself to be enabled.
    val editable = editingAllowed && model != null && model.enabled
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        // Without both a model and its preference entry, a placeholder text is shown instead of
        // the editor.
        if (model != null && pref != null) {
            val contextSizes = model.contextSizes
            val efforts = model.efforts
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                LabeledRow(LocalizedStrings.string(2131886730)) {
                    ModelSelectorRow(model, editor)
                }
                if (!model.description.isBlank()) {
                    Text(
                        text = model.description,
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = ThemeLocals.colors().textSecondary,
                        fontSize = 14.sp,
                        lineHeight = 21.sp,
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = ThemeLocals.colors().divider,
                )
                LabeledRow(LocalizedStrings.string(2131886741)) {
                    EnabledToggle(pref, editingAllowed, editor)
                }
                // The reasoning row appears if any effort exists or the model can turn reasoning
                // off.
                if (!efforts.isEmpty() || model.supportsDisabled) {
                    LabeledRow(LocalizedStrings.string(2131886738)) {
                        ReasoningToggle(editable, model, editor)
                    }
                }
                // Only offered when some effort other than "none" exists.
                if (efforts.any { it != "none" }) {
                    val effortOptions = model.effortOptions().map { effort ->
                        ManagementOption(effort, effortLabel(effort))
                    }
                    LabeledRow(LocalizedStrings.string(2131886722)) {
                        EffortOptionsSelector(effortOptions, editable, editor)
                    }
                }
                if (!contextSizes.isEmpty()) {
                    // Context sizes are listed in ascending order regardless of the model's own
                    // ordering.
                    val contextOptions = contextSizes.sorted().map { size ->
                        ManagementOption(size.toString(), formatCount(size))
                    }
                    LabeledRow(LocalizedStrings.string(2131886720)) {
                        ContextOptionsSelector(contextOptions, editable, editor)
                    }
                }
            }
        } else {
            Text(
                text = LocalizedStrings.string(2131886723),
                modifier = Modifier.padding(24.dp),
            )
        }
        // Save is enabled only when no save is pending and at least one change has been collected.
        val hasChanges = editor.value.pending == null && !editor.value.collectChanges().isEmpty()
        Button(
            onClick = {
                saveModelChanges(editor, scope, onSave, strings, onCancel, navController, savedMessage)
            },
            modifier = Modifier
                .padding(top = 24.dp, bottom = 24.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .testTag("modelManagement.save")
                .semantics { contentDescription = saveLabel },
            enabled = hasChanges,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ThemeLocals.colors().accent,
                contentColor = ThemeLocals.colors().onAccent,
            ),
        ) {
            SaveButtonContent(saveLabel, editor)
        }
    }
}

/**
 * True only when line and let are set and neither pos nor boolean is.
 */
fun isSelectionValid(
    let: Boolean,
    line: Boolean,
    pos: Boolean,
    boolean: Boolean,
): Boolean =
    line && let && !pos && !boolean

@Composable
fun environmentSelector(
    startPos: TaskProduct,
    isMenuOpen: Boolean,
    onSelect: (TaskProduct) -> Unit,
) {
    // Cloud and desktop share the same scope state; each other history kind maps to its own.
    val strAccessibility = when (startPos) {
        TaskProduct.CLOUD,
        TaskProduct.DESKTOP -> ScopeStateReadOnly
        TaskProduct.EDITOR_AGENT -> ScopeStateWaiting
        TaskProduct.CLI -> ScopeStateFallback
    }
    val onDismissRequest = Screen.EDITOR
    TaskListUi.selectorMenu(
        strAccessibility,
        excludedOptions = emptySet(),
        onOptionSelected = { option ->
            selectEnvironment(option, startPos, isMenuOpen, onSelect)
        },
        buttonAccessibilityLabelValue = "composer.environmentButton",
        menuAccessibilityLabelValue = "composer.environmentMenu",
        compact = false,
        onDismissRequest = onDismissRequest,
    )
}

/**
 * True only when boolean, let and line are set and pos is not.
 */
fun isItemVisible(
    let: Boolean,
    line: Boolean,
    pos: Boolean,
    boolean: Boolean,
): Boolean =
    boolean && let && line && !pos
}
