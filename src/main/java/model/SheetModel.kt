package model

/**
 * Part chat (chatL, session 50): the composer's bottom sheet model that ComposerLambda kind 1 hands to its sheet body
 * (BottomSheetBody). No file reads a member of it, so it holds none.
 */
class SheetModel
