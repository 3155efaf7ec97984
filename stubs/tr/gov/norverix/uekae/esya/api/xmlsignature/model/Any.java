// Stand-in for the library's holder of an element of any kind, Any, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * An element the model keeps as it is (xsd:any content).
 */
public class Any extends BaseElement {

    public Any(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
    }

    @Override
    public String getLocalName() {
        return mElement.getLocalName();
    }

    @Override
    public String getNamespace() {
        return mElement.getNamespaceURI();
    }
}
