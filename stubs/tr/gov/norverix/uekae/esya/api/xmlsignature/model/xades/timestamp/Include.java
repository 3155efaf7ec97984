// Stand-in for the library's xades:Include element Include, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * <code>xades:Include</code> (7.1.4.3.1): a reference of the signature a time-stamp covers; reading it
 * checks that it names the reference (URI).
 */
public class Include extends XAdESBaseElement {

    public Include(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        if (getAttribute(aElement, "URI") == null)
            throw new XMLSignatureException("xades:Include has no URI");
    }

    @Override
    public String getLocalName() {
        return "Include";
    }
}
