package app.chat

/*
 * The model management editor's names (ModelManagementEditor): a model's saved options are its
 * preference, efforts and models are named by their string ids.
 */

/** A model's options as the editor keeps them: visibility, reasoning effort, context window. */
internal typealias SessionOptions = ModelPreference

/** A reasoning effort level ("low", "high", ... or "none" for thinking off). */
typealias ReasoningEffortId = String

typealias ModelId = String

internal val ManagedModel.modelId: String get() = id

/** Whether the model's thinking can be turned off (the "none" effort). */
internal val ManagedModel.hasThinkingOff: Boolean get() = supportsDisabled

internal val ManagedModel.enabled: Boolean get() = isEnabled

/** The effort levels the model offers. */
internal val ManagedModel.recommendationEfforts: List<String> get() = efforts

internal val ManagedModel.defaultWindowSize: Long? get() = defaultContextWindow

/** One model's edited options to save: the [ModelPreferenceChange]. */
internal typealias SessionDraft = ModelPreferenceChange

/** The fields of a model's preference that a change saves. */
internal typealias ColumnList = Set<SaveField>
