// Stand-in for the library's CAdES-X Long Type 1 signer format ESXLong1, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;

/**
 * CAdES-X Long Type 1 (ETSI TS 101 733 B.1.3): a CAdES-X Type 1 with the certificate and revocation values.
 */
public class ESXLong1 extends ESX1 {

    ESXLong1(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESXLong_Type1;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        super._addUnsignedAttributes(aParameters);
        addCertAndRevocationValues(this, aParameters);
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES || aType == ESignatureType.TYPE_EST
                || aType == ESignatureType.TYPE_ESC) {
            super._convert(aType, aParameters);
            addCertAndRevocationValues(this, aParameters);
        } else if (aType == ESignatureType.TYPE_ESX_Type1) {
            addCertAndRevocationValues(this, aParameters);
        } else {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CONVERSION_NOT_POSSIBLE, aType.name(), mSignatureType.name()));
        }
    }

    /**
     * Adds the certificate values and revocation values attributes to aSigner.
     */
    static void addCertAndRevocationValues(Signer aSigner, Map<String, Object> aParameters) throws CMSSignatureException {
        CertValuesAttr certValues = new CertValuesAttr();
        RevocationValuesAttr revocationValues = new RevocationValuesAttr();
        certValues.setParameters(aParameters);
        revocationValues.setParameters(aParameters);
        certValues.setValue();
        revocationValues.setValue();
        aSigner.mSignerInfo.addUnsignedAttribute(certValues.getAttribute());
        aSigner.mSignerInfo.addUnsignedAttribute(revocationValues.getAttribute());
    }
}
