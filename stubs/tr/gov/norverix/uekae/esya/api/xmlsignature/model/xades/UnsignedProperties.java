// Stand-in for the library's xades:UnsignedProperties element UnsignedProperties, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;

/**
 * <code>xades:UnsignedProperties</code> (6.2.2), holding the unsigned signature properties.
 */
public class UnsignedProperties extends XAdESBaseElement {

    private final UnsignedSignatureProperties mUnsignedSignatureProperties;

    public UnsignedProperties(Context aContext) {
        super(aContext);
        addLineBreak();
        mUnsignedSignatureProperties = new UnsignedSignatureProperties(aContext);
        mElement.appendChild(mUnsignedSignatureProperties.getElement());
        addLineBreak();
    }

    public UnsignedSignatureProperties getUnsignedSignatureProperties() {
        return mUnsignedSignatureProperties;
    }

    @Override
    public String getLocalName() {
        return "UnsignedProperties";
    }
}
