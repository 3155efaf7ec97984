// Stand-in for the library's xades:SignedProperties element SignedProperties, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;

/**
 * <code>xades:SignedProperties</code> (6.2.1): the signature's and the data objects' signed
 * properties; a reference of the signature covers it.
 */
public class SignedProperties extends XAdESBaseElement {

    private final SignedSignatureProperties mSignedSignatureProperties;
    private SignedDataObjectProperties mSignedDataObjectProperties;

    public SignedProperties(Context aContext) {
        super(aContext);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
        mSignedSignatureProperties = new SignedSignatureProperties(aContext);
        mElement.appendChild(mSignedSignatureProperties.getElement());
        addLineBreak();
    }

    public SignedSignatureProperties getSignedSignatureProperties() {
        return mSignedSignatureProperties;
    }

    public SignedDataObjectProperties getSignedDataObjectProperties() {
        return mSignedDataObjectProperties;
    }

    /**
     * @return the signed data object properties, made if there are none yet
     */
    public SignedDataObjectProperties createSignedDataObjectProperties() {
        if (mSignedDataObjectProperties == null) {
            mSignedDataObjectProperties = new SignedDataObjectProperties(mContext);
            mElement.appendChild(mSignedDataObjectProperties.getElement());
            addLineBreak();
        }
        return mSignedDataObjectProperties;
    }

    @Override
    public String getLocalName() {
        return "SignedProperties";
    }
}
