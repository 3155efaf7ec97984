// Stand-in for the library's xades141:TimeStampValidationData property TimeStampValidationData, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * <code>xades141:TimeStampValidationData</code> (XAdES 1.4.1, 8.1): the certificates and revocation
 * data needed to validate a time-stamp of the signature.
 */
public class TimeStampValidationData extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    /**
     * @param aCertificates the certificates, or null
     * @param aRevocations the revocation data, or null
     */
    public TimeStampValidationData(Context aContext, CertificateValues aCertificates, RevocationValues aRevocations) {
        super(aContext);
        mElement.setAttributeNS(Constants.NS_XMLNS, "xmlns:" + Constants.PREFIX_XADES_1_4_1, Constants.NS_XADES_1_4_1);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
        if (aCertificates != null) {
            mElement.appendChild(aCertificates.getElement());
            addLineBreak();
        }
        if (aRevocations != null) {
            mElement.appendChild(aRevocations.getElement());
            addLineBreak();
        }
    }

    @Override
    public String getNamespace() {
        return Constants.NS_XADES_1_4_1;
    }

    @Override
    public String getLocalName() {
        return "TimeStampValidationData";
    }
}
