// Stand-in for the library's path helper PathUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.util;

import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a path as written in a configuration file into one the file system takes.
 */
public final class PathUtil {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private PathUtil() {
    }

    /**
     * Replaces each ${name} by the system property (or else the environment variable) of that name,
     * and a file: URI by the path it names.
     */
    public static String getRawPath(String aPath) {
        if (aPath == null)
            return null;
        Matcher matcher = VARIABLE.matcher(aPath.trim());
        StringBuilder expanded = new StringBuilder();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = System.getProperty(name, System.getenv(name));
            matcher.appendReplacement(expanded, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(expanded);
        String path = expanded.toString();
        if (path.startsWith("file:"))
            return Paths.get(java.net.URI.create(path.replace(" ", "%20"))).toString();
        return path;
    }
}
