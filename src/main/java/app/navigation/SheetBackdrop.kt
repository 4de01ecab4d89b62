package app.navigation

/**
 * The backdrop an overlay entry may ask for behind its sheet; null on an entry means none.
 */
class SheetBackdrop
