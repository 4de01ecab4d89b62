/*
 * Marker interface that adds nothing to AccountApi.
 */
package app.session2;

import app.account.AccountApi;

public interface SessionHandler extends AccountApi {
}
