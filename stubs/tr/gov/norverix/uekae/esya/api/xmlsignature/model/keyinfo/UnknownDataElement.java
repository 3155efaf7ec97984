// Stand-in for the library's holder of an unrecognized key info child, UnknownDataElement, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;

/**
 * A child of <code>ds:X509Data</code> or <code>ds:KeyInfo</code> of a kind the model does not know
 * (the schema's xsd:any), kept as it was read.
 */
public class UnknownDataElement extends X509DataElement implements KeyInfoElement {

    private final BaseElement mOwner;
    private final Element mData;

    /**
     * @param aOwner the element it was found in
     * @param aElement the element read
     * @param aData the unrecognized content
     */
    public UnknownDataElement(BaseElement aOwner, Element aElement, Context aContext, Element aData)
            throws XMLSignatureException {
        super(aElement, aContext);
        mOwner = aOwner;
        mData = aData;
    }

    @Override
    public String getLocalName() {
        return mData.getLocalName();
    }

    @Override
    public String getNamespace() {
        return mData.getNamespaceURI();
    }

    @Override
    public String toString() {
        return "{" + getNamespace() + "}" + getLocalName() + " in " + mOwner.getLocalName();
    }
}
