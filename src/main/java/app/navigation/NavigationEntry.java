/*
 * Describes a destination by route and interceptor, with calls to pop back or navigate onward with
 * parameters.
 */
package app.navigation;

import java.util.Map;

public interface NavigationEntry {

    public java.lang.String getRoute();

    public app.navigation.Interceptor getInterceptor();

    public void pop();

    public void navigate(java.lang.String route, Map<java.lang.String, java.lang.Object> params);
}
