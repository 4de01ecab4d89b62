package app.settings

/** A referral code's state, as ScreenContentLambda's last mode hands it to `NavigationDrawerContent.showCodePlaceholder`; no file reads a member of it. */
class ReferralCodeState
