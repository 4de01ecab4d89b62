/*
 * Two directions for paging through a list: toward older entries or toward newer ones.
 */
package app.session2;

public enum PageDirection {
   TOWARD_OLDER,
   TOWARD_NEWER;
}
