/*
 * Adds a signature timestamp to a signer info to bring a signature to the ES-T level. Both the
 * unsigned-attribute hook and format conversion go through addSignatureTimeStamp. That method
 * stores the signer info in the caller's parameter map, builds and appends the timestamp
 * attribute, adds revocation values for the P4_1 profile, may check the new timestamp, and may
 * validate the TSA certificate at the signature's time. Every map key and message fragment comes
 * from a string table that is filled once at class load.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * CAdES-T (ES-T) düzeyindeki imzalar için sınıftır; imzaya imza zaman damgası ekler.
 */
public class EST extends BES {

    /**
     * Holds the parameter-map keys and message fragments used below; the static block sets all
     * nine slots before any method can run.
     */
    private static final String[] stringTable;

    // decodes the encoded string table, one character per step
    static {
        // Each outer pass turns the current block into a string, interns it and stores it in the
        // current slot; the offset switch then picks the next slot. Offset runs -1, 0, 1 … 7, so
        // slots 0 through 8 are filled in that order, and case 7 stores the last one and ends the
        // loop.
        String[] table = new String[9];
        int slot = 0;
        String block = "";
        int offset = -1;
        outer:
        while (true) {
            int currentOffset = offset;
            char[] chars = block.toCharArray();
            int length = chars.length;
            int index = 0;
            // The flag alternates between transforming one character and testing whether index has
            // reached length, so each character is XORed once; a one-character block starts by
            // transforming.
            boolean decoded = length != 1;
            while (true) {
                if (!decoded) {
                    int position = index;
                    while (true) {
                        char current = chars[position];
                        // The key character is chosen by index modulo 5, so the five keys repeat
                        // every five characters.
                        switch (index % 5) {
                            case 0:
                                current ^= 'm'; break;
                            case 1:
                                current ^= 'o'; break;
                            case 2:
                                current ^= '-'; break;
                            case 3:
                                current ^= '<'; break;
                            default:
                                current ^= 'X'; break;
                        }
                        chars[position] = current;
                        index++;
                        // With a non-empty block this exits after a single character, returning
                        // control to the length test.
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    decoded = true;
                    continue;
                }
                if (length <= index) {
                    String value = new String(chars).intern();
                    switch (currentOffset) {
                        case 0:
                            table[slot] = value;
                            slot = 2;
                            block = "";
                            offset = 1;
                            continue outer;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            block = "";
                            offset = 2;
                            continue outer;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            block = "";
                            offset = 3;
                            continue outer;
                        case 3:
                            table[slot] = value;
                            slot = 5;
                            block = "";
                            offset = 4;
                            continue outer;
                        case 4:
                            table[slot] = value;
                            slot = 6;
                            block = "";
                            offset = 5;
                            continue outer;
                        case 5:
                            table[slot] = value;
                            slot = 7;
                            block = "";
                            offset = 6;
                            continue outer;
                        case 6:
                            table[slot] = value;
                            slot = 8;
                            block = "";
                            offset = 7;
                            continue outer;
                        case 7:
                            table[slot] = value;
                            break outer;
                        default:
                            table[slot] = value;
                            slot = 1;
                            block = "";
                            offset = 0;
                            continue outer;
                    }
                }
                decoded = false;
            }
        }
        stringTable = table;
    }

    /**
     * The type is set after the superclass constructor runs, so this object reports ES-T; the same
     * holds for the constructor that wraps an existing signer info.
     */
    EST(BaseSignedData aBaseSignedData) {
        super(aBaseSignedData);
        mSignatureType = ESignatureType.TYPE_EST;
    }

    EST(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        super(aBaseSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_EST;
    }

    /**
     * At this level the only unsigned attribute added is the signature timestamp.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        addSignatureTimeStamp(aParameters);
    }

    private void addSignatureTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {
        //adds signature timestamp and checks it
        aParameters.put(stringTable[8], mSignerInfo);
        // The signer info was put into the map under stringTable[8] first, so the attribute sees
        // it through setParameters; setValue must run before getAttribute for the built value to
        // be appended.
        SignatureTimeStampAttr sigTss = new SignatureTimeStampAttr();
        sigTss.setParameters(aParameters);
        sigTss.setValue();
        mSignerInfo.addUnsignedAttribute(sigTss.getAttribute());

        //check
        boolean isP4_1Profile;
        // For the P4_1 profile, revocation values for the new timestamp's certificate are added
        // right away, and the check below is skipped. An ESYAException from the profile lookup or
        // from adding the values is wrapped in a CMSSignatureException.
        try {
            isP4_1Profile = (getSignerInfo().getProfile() == TurkishESigProfile.P4_1);
            if (isP4_1Profile)
                _addTSCertRevocationValues( sigTss.getAttribute() , aParameters, true);
        } catch (ESYAException _ex) {
            throw new CMSSignatureException(stringTable[4], _ex);
        }
        // The flag under stringTable[2] is unboxed before the profile test, so it must be present
        // even for P4_1; a missing key throws NullPointerException.
        if ((Boolean) aParameters.get(stringTable[2]) && !isP4_1Profile) {
            SignatureTimeStampAttrChecker sigTsAttrChecker = new SignatureTimeStampAttrChecker();
            // The checker works on a copy, so removing stringTable[6] leaves the caller's map
            // unchanged.
            Map<String, Object> checkParams = new HashMap<String, Object>(aParameters);
            checkParams.remove(stringTable[6]);
            sigTsAttrChecker.setParameters(checkParams);
            CheckerResult check = new CheckerResult();
            // A failed check logs the checker's details and aborts; the attribute has already been
            // added to the signer info at that point.
            if (!sigTsAttrChecker.check(this, check)) {
                logger.error(check.toString());
                throw new CMSSignatureException(
                        CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
            }
        }

        // the certificate is always validated for types other than EST
        Boolean validateCertificate = (Boolean) aParameters.get(stringTable[3]);
        // For ES-T itself the Boolean under stringTable[3] decides and must not be null; for any
        // other type the short-circuit validates the certificate without reading it.
        if (mSignatureType != ESignatureType.TYPE_EST || validateCertificate) {
            ECertificate aTSACert = (ECertificate) aParameters.get(stringTable[7]);
            Calendar cal;
            try {
                // The signature time from getTime is the moment at which the TSA certificate is
                // validated.
                cal = getTime();
            } catch (ESYAException e1) {
                throw new CMSSignatureException(e1);
            }

            // The guard avoids building the certificate and time strings when debug logging is
            // off.
            if (logger.isDebugEnabled()) {
                logger.debug(aTSACert.toString());
                logger.debug(stringTable[5] + cal.getTime());
            }

            _validateCertificate(aTSACert, aParameters, cal, true);
        }
    }

    @Override
    protected void _convert(ESignatureType aFormat, Map<String, Object> params) throws CMSSignatureException {
        // Conversion is accepted from BES, EPES or ES-T. It returns normally only when
        // Signer.controlFlag is false; any other format gets an exception whose message wraps the
        // format name between stringTable[1] and stringTable[0].
        if (aFormat.equals(ESignatureType.TYPE_BES) || aFormat.equals(ESignatureType.TYPE_EPES) || aFormat.equals(ESignatureType.TYPE_EST)) {
            addSignatureTimeStamp(params);
            if (!Signer.controlFlag)
                return;
        }
        throw new CMSSignatureException(stringTable[1] + aFormat.name() + stringTable[0]);
    }
}
