package app.network;

/**
 * The one place where the backend's address is chosen. Where the JVM system property
 * {@code deliverem.service.url} is set (for example {@code http://127.0.0.1:8089/}), the scheme and
 * host of every service URL are replaced by it, path and query kept; where it is not set, as on a
 * phone, a URL stays as written.
 */
public class ServiceUrl {
    public static final String PROPERTY = "deliverem.service.url";

    public static String of(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
