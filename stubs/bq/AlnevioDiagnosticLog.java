/*
 * Stand-in for the category log class that BqLog's generator makes from the app's category
 * config ("AlnevioDiagnosticLog"): bq.log plus one category per diagnostic LogCategory key
 * (app, auth, crash, network, push, webview) and the four levels the app logs at.
 */
package bq;

public class AlnevioDiagnosticLog extends log {
    public static class Category {
        final String name;

        Category(String name) {
            this.name = name;
        }
    }

    public static class Categories {
        public final Category app = new Category("app");
        public final Category auth = new Category("auth");
        public final Category crash = new Category("crash");
        public final Category network = new Category("network");
        public final Category push = new Category("push");
        public final Category webview = new Category("webview");
    }

    public final Categories cat = new Categories();

    private AlnevioDiagnosticLog(String config) {
        super(config);
    }

    /** The name only tells logs apart in the real library; this stand-in goes by the config. */
    public static AlnevioDiagnosticLog create_log(String name, String config) {
        return new AlnevioDiagnosticLog(config);
    }

    public boolean debug(Category cat, String format, Object... args) {
        return do_log("D", cat.name, format, args);
    }

    public boolean info(Category cat, String format, Object... args) {
        return do_log("I", cat.name, format, args);
    }

    public boolean warning(Category cat, String format, Object... args) {
        return do_log("W", cat.name, format, args);
    }

    public boolean error(Category cat, String format, Object... args) {
        return do_log("E", cat.name, format, args);
    }
}
