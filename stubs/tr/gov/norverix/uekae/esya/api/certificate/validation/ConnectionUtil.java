// Stand-in for the library's connection helper of the finders, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * Reads what an address holds: a URL (http, https, file, ...) or a file path.
 */
public final class ConnectionUtil {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionUtil.class);

    public static final int TIMEOUT = 10000;

    // a URL scheme of two or more characters, so that a Windows drive letter stays a path
    private static final Pattern URL_SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]+:.*");

    private ConnectionUtil() {
    }

    /**
     * @return what the address holds, read whole into memory; null if it cannot be read
     */
    public static InputStream urldenStreamOku(String aAddress) {
        if (aAddress == null)
            return null;
        try (InputStream in = open(aAddress.trim())) {
            return new ByteArrayInputStream(in.readAllBytes());
        }
        catch (IOException e) {
            logger.error("Cannot read " + aAddress + ": " + e.getMessage());
            return null;
        }
    }

    private static InputStream open(String aAddress) throws IOException {
        if (URL_SCHEME.matcher(aAddress).matches()) {
            URLConnection connection = new URL(aAddress).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            return connection.getInputStream();
        }
        return new FileInputStream(PathUtil.getRawPath(aAddress));
    }
}
