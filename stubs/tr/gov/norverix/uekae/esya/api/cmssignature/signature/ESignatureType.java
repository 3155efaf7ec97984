// Stand-in for the library's CAdES format enumeration ESignatureType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;

/**
 * The CAdES formats (ETSI TS 101 733) a signer can have, each with the class that makes and upgrades it.
 */
public enum ESignatureType {
    TYPE_BES,
    TYPE_EPES,
    TYPE_EST,
    TYPE_ESC,
    TYPE_ESX_Type1,
    TYPE_ESX_Type2,
    TYPE_ESXLong,
    TYPE_ESXLong_Type1,
    TYPE_ESXLong_Type2,
    TYPE_ESA,
    TYPE_ESAv2;

    /**
     * @return the signer of that format for a new signer info of aSignedData
     */
    static Signer createSigner(ESignatureType aType, BaseSignedData aSignedData) {
        return createSigner(aType, aSignedData, null);
    }

    /**
     * @return the signer of that format over aSignerInfo, a signer info that aSignedData holds
     */
    public static Signer createSigner(ESignatureType aType, BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        switch (aType) {
            case TYPE_BES:
            case TYPE_EPES:
                return new BES(aSignedData, aSignerInfo);
            case TYPE_EST:
                return new EST(aSignedData, aSignerInfo);
            case TYPE_ESC:
                return new ESC(aSignedData, aSignerInfo);
            case TYPE_ESX_Type1:
                return new ESX1(aSignedData, aSignerInfo);
            case TYPE_ESX_Type2:
                return new ESX2(aSignedData, aSignerInfo);
            case TYPE_ESXLong:
                return new ESXLong(aSignedData, aSignerInfo);
            case TYPE_ESXLong_Type1:
                return new ESXLong1(aSignedData, aSignerInfo);
            case TYPE_ESXLong_Type2:
                return new ESXLong2(aSignedData, aSignerInfo);
            case TYPE_ESA:
                return new ESA(aSignedData, aSignerInfo);
            default:
                return new ESAv2(aSignedData, aSignerInfo);
        }
    }
}
