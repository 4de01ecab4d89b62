/*
 * Declares an empty interface with no members.
 */
package app.auth2

interface CaptchaTag
