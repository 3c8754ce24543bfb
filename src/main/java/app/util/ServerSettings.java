package app.util;

/**
 * The one setting that points the app's servers elsewhere: when the system property
 * {@code labs.server} holds a base such as {@code http://127.0.0.1:8080}, every base URL keeps its
 * path and takes that scheme, host and port. Without it each URL stays its default.
 */
public final class ServerSettings {

    public static final String PROPERTY = "labs.server";

    private ServerSettings() {
    }

    public static String url(String defaultUrl) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return defaultUrl;
        }
        int pathStart = defaultUrl.indexOf('/', defaultUrl.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (pathStart < 0 ? "/" : defaultUrl.substring(pathStart));
    }
}
