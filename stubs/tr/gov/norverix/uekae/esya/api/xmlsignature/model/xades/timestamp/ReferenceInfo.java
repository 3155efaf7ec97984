// Stand-in for the library's xades:ReferenceInfo element ReferenceInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * <code>xades:ReferenceInfo</code> (7.1.4.3.1): the digest of data a time-stamp covers, outside the
 * signature; reading it checks that it holds a known digest method and a digest value.
 */
public class ReferenceInfo extends XAdESBaseElement {

    public ReferenceInfo(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        readDigestMethod(aElement);
        readDigestValue(aElement);
    }

    @Override
    public String getLocalName() {
        return "ReferenceInfo";
    }
}
