// Stand-in for the library's canonicalization algorithm enumeration C14nMethod, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The canonicalization algorithms (Canonical XML 1.0 and 1.1, Exclusive XML Canonicalization), with
 * and without comments.
 */
public enum C14nMethod {
    INCLUSIVE("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"),
    INCLUSIVE_WITH_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments"),
    INCLUSIVE_11("http://www.w3.org/2006/12/xml-c14n11"),
    INCLUSIVE_11_WITH_COMMENTS("http://www.w3.org/2006/12/xml-c14n11#WithComments"),
    EXCLUSIVE("http://www.w3.org/2001/10/xml-exc-c14n#"),
    EXCLUSIVE_WITH_COMMENTS("http://www.w3.org/2001/10/xml-exc-c14n#WithComments");

    private final String mUrl;

    C14nMethod(String aUrl) {
        mUrl = aUrl;
    }

    public String getURL() {
        return mUrl;
    }

    /**
     * @return the method with the given identifier, or null if it is none of these
     */
    public static C14nMethod resolve(String aUrl) {
        for (C14nMethod method : values()) {
            if (method.mUrl.equals(aUrl))
                return method;
        }
        return null;
    }
}
