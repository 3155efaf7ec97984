// Stand-in for the library's ds:X509SKI element X509SKI, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>ds:X509SKI</code>: a certificate named by its subject key identifier.
 */
public class X509SKI extends X509DataElement {

    private final byte[] mSKI;

    public X509SKI(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        mSKI = XmlUtil.getBase64DecodedText(mElement);
    }

    @Override
    public String toString() {
        return Base64.encode(mSKI);
    }

    @Override
    public String getLocalName() {
        return "X509SKI";
    }
}
