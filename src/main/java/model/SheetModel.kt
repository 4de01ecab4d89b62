package model

/**
 * The composer's bottom sheet model that ComposerLambda kind 1 hands to its sheet body
 * (BottomSheetBody). No file reads a member of it, so it holds none.
 */
class SheetModel
