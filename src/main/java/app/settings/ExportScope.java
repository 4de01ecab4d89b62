/*
 * Three export scopes, APP, ARTIFACT and ALL, in that ordinal order.
 */
package app.settings;

public enum ExportScope {
   APP,
   ARTIFACT,
   ALL
}
