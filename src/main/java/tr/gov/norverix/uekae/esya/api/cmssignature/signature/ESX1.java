/*
 * Adds a CAdES-C timestamp to a signer info, the ES-X Type 1 step. When unsigned attributes are
 * added, the superclass adds its own attributes first, and then the timestamp goes on top.
 * Conversion from BES, EPES or ES-T first delegates to the superclass conversion; from ES-C or
 * ES-X Type 1 it only adds the timestamp. Adding the timestamp also adds revocation values for the
 * signature timestamp's TSA certificates and can check the result. Map keys and message fragments
 * come from a string table filled once at class load.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * CAdES-X Type 1 düzeyindeki imzalar için sınıftır; imzaya CAdES-C zaman damgası ekler.
 */
public class ESX1 extends ESC {

    /**
     * Holds the parameter-map keys and message fragments used below; all five slots are set by the
     * static block.
     */
    private static final String[] stringTable;

    // decodes the encoded string table, one character per step
    static {
        // The same scheme as in EST with its own five key characters: state runs -1, 0 … 3,
        // filling slots 0 through 4 in order, and case 3 ends the loop.
        String[] table = new String[5];
        int tmpIndex = 0;
        String tmpString = "";
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = tmpString.toCharArray();
            int length = chars.length;
            int counter = 0;
            // Alternates between XORing one character and testing whether counter has reached
            // length, so each character is transformed exactly once.
            boolean decoded = length != 1;
            while (true) {
                if (!decoded) {
                    int position = counter;
                    while (true) {
                        char current = chars[position];
                        switch (counter % 5) {
                            case 0:
                                current ^= 'e'; break;
                            case 1:
                                current ^= 'J'; break;
                            case 2:
                                current ^= 'C'; break;
                            case 3:
                                current ^= 'B'; break;
                            default:
                                current ^= '['; break;
                        }
                        chars[position] = current;
                        counter++;
                        // A non-empty block exits after one character and returns to the length
                        // test.
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    decoded = true;
                    continue;
                }
                if (length <= counter) {
                    String value = new String(chars).intern();
                    switch (currentState) {
                        case 0:
                            table[tmpIndex] = value;
                            tmpIndex = 2;
                            tmpString = "";
                            state = 1;
                            continue outer;
                        case 1:
                            table[tmpIndex] = value;
                            tmpIndex = 3;
                            tmpString = "";
                            state = 2;
                            continue outer;
                        case 2:
                            table[tmpIndex] = value;
                            tmpIndex = 4;
                            tmpString = "";
                            state = 3;
                            continue outer;
                        case 3:
                            table[tmpIndex] = value;
                            break outer;
                        default:
                            table[tmpIndex] = value;
                            tmpIndex = 1;
                            tmpString = "";
                            state = 0;
                            continue outer;
                    }
                }
                decoded = false;
            }
        }
        stringTable = table;
    }


    /**
     * The type is set after the superclass constructor so this object reports ES-X Type 1; the
     * second constructor does the same for an existing signer info.
     */
    ESX1(BaseSignedData aBaseSignedData) {
        super(aBaseSignedData);
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
    }

    ESX1(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESX_Type1;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // The superclass attributes go in first, so they are already in the signer info when the
        // CAdES-C timestamp value is computed.
        super._addUnsignedAttributes(aParameters); //add rest

        addCadesCTimeStamp(aParameters);
    }

    private void addCadesCTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {
        //adds CAdES-C timestamp and checks it
        CAdES_C_TimeStampAttr tsAttr = new CAdES_C_TimeStampAttr();
        // Parameters are set before the revocation values are added and before setValue. The
        // revocation values for the signature timestamp's TSA certificates therefore also precede
        // the timestamp value.
        tsAttr.setParameters(aParameters);

        // adds the revocation values of the TSA certificates of the signature timestamp
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);

        tsAttr.setValue();
        mSignerInfo.addUnsignedAttribute(tsAttr.getAttribute());

        //check
        if ((Boolean) aParameters.get(stringTable[0])) {
            CAdES_C_TimeStampAttrChecker checker = new CAdES_C_TimeStampAttrChecker();
            // Copying the map keeps the removal of stringTable[1] away from the caller's
            // parameters.
            Map<String, Object> checkParams = new HashMap<String, Object>(aParameters);
            checkParams.remove(stringTable[1]);
            checker.setParameters(checkParams);
            CheckerResult check = new CheckerResult();

            // On failure the checker's details are logged and conversion stops; the attribute is
            // already in the signer info.
            if (!checker.check(this, check)) {
                logger.error(check.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
            }
        }

    }

    @Override
    protected void _convert(ESignatureType aFormat, Map<String, Object> params) throws CMSSignatureException {
        // The flag is read once, and the signer info is stored under stringTable[4] before either
        // branch so the timestamp code finds it.
        boolean controlFlag = Signer.controlFlag;
        params.put(stringTable[4], mSignerInfo);
        // From BES, EPES or ES-T the superclass conversion runs first, then the CAdES-C timestamp
        // is added; enum comparison by equals or == gives the same result here.
        if (aFormat.equals(ESignatureType.TYPE_BES) || aFormat.equals(ESignatureType.TYPE_EPES) || aFormat == ESignatureType.TYPE_EST) {
            super._convert(aFormat, params);
            addCadesCTimeStamp(params);
            if (!controlFlag)
                return;
        } else if (aFormat == ESignatureType.TYPE_ESC || aFormat == ESignatureType.TYPE_ESX_Type1) {
            addCadesCTimeStamp(params);
            if (!controlFlag)
                return;
        }
        // Reached for any other format, or when Signer.controlFlag is true; the message wraps the
        // format name between stringTable[3] and stringTable[2].
        throw new CMSSignatureException(stringTable[3] + aFormat.name() + stringTable[2]);
    }
}
