package app.dialogs

/** An action sheet's state (RecomposeLambda's default variant); no file calls a member. */
class ActionSheetState
