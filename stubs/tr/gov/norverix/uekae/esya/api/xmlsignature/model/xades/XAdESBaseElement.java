// Stand-in for the library's base class of the XAdES elements, XAdESBaseElement, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;

/**
 * An element in the XAdES 1.3.2 namespace.
 */
public abstract class XAdESBaseElement extends BaseElement {

    protected XAdESBaseElement(Context aContext) {
        super(aContext);
    }

    protected XAdESBaseElement(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getNamespace() {
        return Constants.NS_XADES_1_3_2;
    }
}
