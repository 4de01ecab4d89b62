package app.ui3;

import app.navigation.RouteOptions;
import app.navigation.Router;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The router's navigateTo as a bound function reference (PanelContent variant 0's second callback, which it keeps as a
 * KFunction): the options and the page name. Guess from the one call, `new Call(router)`.
 */
public final class Call extends FunctionReferenceImpl implements Function2 {
    public Call(Router router) {
        super(2, router, Router.class, "navigateTo", "navigateTo(Lapp/navigation/RouteOptions;Ljava/lang/String;)Lapp/navigation/RouteResult;", 0);
    }

    @Override
    public Object invoke(Object options, Object name) {
        return ((Router) this.receiver).navigateTo((RouteOptions) options, (String) name);
    }
}
