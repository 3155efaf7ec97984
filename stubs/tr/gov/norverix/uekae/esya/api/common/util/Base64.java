// Stand-in for the library's Base64 helper, written for this project from its callers; the JDK's codec does the work.
package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Base64 (RFC 4648) as text content of XML elements.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] aData) {
        return java.util.Base64.getEncoder().encodeToString(aData);
    }

    /**
     * Decodes Base64 text; line breaks and other whitespace in it are skipped.
     *
     * @throws IllegalArgumentException if the text is not Base64
     */
    public static byte[] decode(String aText) {
        return java.util.Base64.getDecoder().decode(aText.replaceAll("\\s", ""));
    }
}
