// Stand-in for the library's transform algorithm enumeration TransformType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The transform algorithms of XML-DSig (6.6) with their identifiers.
 */
public enum TransformType {
    BASE64("http://www.w3.org/2000/09/xmldsig#base64"),
    ENVELOPED("http://www.w3.org/2000/09/xmldsig#enveloped-signature"),
    XPATH("http://www.w3.org/TR/1999/REC-xpath-19991116"),
    XSLT("http://www.w3.org/TR/1999/REC-xslt-19991116");

    private final String mUrl;

    TransformType(String aUrl) {
        mUrl = aUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
