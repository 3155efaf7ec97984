// Stand-in for the library's CAdES-BES signer format BES, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;

/**
 * CAdES-BES (ETSI TS 101 733 4.3.1): the signed attributes only; the higher formats build on it.
 */
public class BES extends Signer {

    BES(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_BES;
    }

    BES(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_BES;
    }

    /**
     * A BES has no unsigned attributes of its own.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
    }

    /**
     * No format is upgraded to BES.
     */
    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CONVERSION_NOT_POSSIBLE, aType.name(), mSignatureType.name()));
    }
}
