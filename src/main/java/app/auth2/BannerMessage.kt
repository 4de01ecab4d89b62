package app.auth2

/**
 * A message the password sign-in screen shows in its banner ([LoginUiState.banner]): a sign-in
 * failure it can name (invalid credentials, a banned account, a rejected or unavailable captcha,
 * an unknown application) or a plain text [Message].
 */
abstract class BannerMessage
