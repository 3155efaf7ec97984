// Stand-in for the library's xades:QualifyingProperties element QualifyingProperties, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * <code>xades:QualifyingProperties</code> (ETSI TS 101 903, 6.2): the signed and unsigned properties
 * of the signature it targets. It declares the XAdES namespace.
 */
public class QualifyingProperties extends XAdESBaseElement {

    private final SignedProperties mSignedProperties;
    private UnsignedProperties mUnsignedProperties;

    /**
     * @param aTarget "#" and the Id of the signature
     */
    public QualifyingProperties(Context aContext, String aTarget) {
        super(aContext);
        mElement.setAttributeNS(Constants.NS_XMLNS, "xmlns:" + Constants.PREFIX_XADES, Constants.NS_XADES_1_3_2);
        mElement.setAttributeNS(null, "Target", aTarget);
        addLineBreak();
        mSignedProperties = new SignedProperties(aContext);
        mElement.appendChild(mSignedProperties.getElement());
        addLineBreak();
    }

    public SignedProperties getSignedProperties() {
        return mSignedProperties;
    }

    public UnsignedProperties getUnsignedProperties() {
        return mUnsignedProperties;
    }

    public SignedDataObjectProperties getSignedDataObjectProperties() {
        return mSignedProperties.getSignedDataObjectProperties();
    }

    public UnsignedSignatureProperties getUnsignedSignatureProperties() {
        return mUnsignedProperties == null ? null : mUnsignedProperties.getUnsignedSignatureProperties();
    }

    /**
     * @return the unsigned signature properties, made (with the unsigned properties) if there are none yet
     */
    public UnsignedSignatureProperties createUnsignedSignatureProperties() {
        if (mUnsignedProperties == null) {
            mUnsignedProperties = new UnsignedProperties(mContext);
            mElement.appendChild(mUnsignedProperties.getElement());
            addLineBreak();
        }
        return mUnsignedProperties.getUnsignedSignatureProperties();
    }

    @Override
    public String getLocalName() {
        return "QualifyingProperties";
    }
}
