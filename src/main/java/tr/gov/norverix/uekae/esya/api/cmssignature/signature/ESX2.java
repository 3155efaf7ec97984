/*
 * Builds a CMS signer's signature at the ESX_Type2 level, or converts an existing one to it, by
 * adding a time-stamped certificates/CRLs attribute on top of what ESC adds. Creation through
 * _addUnsignedAttributes and conversion through _convert both end in addTimeStampedCertsCrls. That
 * method first runs the inherited _addTSCertRevocationValues for the signature time-stamp token,
 * then appends a TimeStampedCertsCrlsAttr to the shared mSignerInfo. When the parameters ask for
 * it, it then verifies the result with TimeStampedCertsCrlsRefsAttrChecker. The caller's parameter
 * map is shared and written to along the way, and a static block fills I18N_KEYS, whose entries
 * serve as map keys and message parts.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampedCertsCrlsRefsAttrChecker;

public class ESX2 extends ESC {
    ESX2(BaseSignedData aSignedData) {
        super(aSignedData);
        // Set after super returns, so this is the type the object holds whatever the superclass
        // constructor assigned.
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    ESX2(BaseSignedData aSignedData, ESignerInfo aSigner) {
        super(aSignedData, aSigner);
        mSignatureType = ESignatureType.TYPE_ESX_Type2;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // The superclass's unsigned attributes go on first, so they are already on mSignerInfo
        // when the time-stamped attribute is built and checked.
        super._addUnsignedAttributes(aParameters);
        addTimeStampedCertsCrls(aParameters);
    }

    private void addTimeStampedCertsCrls(Map<String, Object> aParameters) throws CMSSignatureException {
        // Runs before the new attribute is built, so whatever the inherited helper adds for the
        // signature time-stamp token is already in place.
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        TimeStampedCertsCrlsAttr timestampCertsCrlsAttr = new TimeStampedCertsCrlsAttr();
        // setValue builds the attribute from the parameters, so setParameters must come first.
        timestampCertsCrlsAttr.setParameters(aParameters);
        timestampCertsCrlsAttr.setValue();

        // Added to the signer before the optional check below, which is given this whole signature
        // object rather than the attribute.
        mSignerInfo.addUnsignedAttribute(timestampCertsCrlsAttr.getAttribute());

        // The map must hold a Boolean under this key; a missing entry would make the unboxing
        // throw NullPointerException.
        if ((Boolean) aParameters.get(I18N_KEYS[1])) {
            TimeStampedCertsCrlsRefsAttrChecker checker = new TimeStampedCertsCrlsRefsAttrChecker();
            // The copy lets the entry under I18N_KEYS[0] be dropped for the checker only, leaving
            // the caller's map intact.
            HashMap<String, Object> internalParams = new HashMap<String, Object>(aParameters);
            internalParams.remove(I18N_KEYS[0]);
            checker.setParameters(internalParams);

            CheckerResult checkerResult = new CheckerResult();
            // On failure the attribute stays on mSignerInfo and only the checker's result is
            // logged before the exception.
            boolean success = checker.check(this, checkerResult);
            if (!success) {
                logger.error(checkerResult.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CERTSCRLS_TIMESTAMP_INVALID));
            }
        }
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // Written before the type test, so the caller's map holds the signer info on every path,
        // including the rejected one.
        aParameters.put(I18N_KEYS[4], mSignerInfo);

        // From these lower types the superclass conversion runs first; from ESC or ESX_Type2 only
        // the time-stamped attribute is added.
        if (aType.equals(ESignatureType.TYPE_BES) || aType.equals(ESignatureType.TYPE_EPES) || aType == ESignatureType.TYPE_EST) {
            super._convert(aType, aParameters);
            addTimeStampedCertsCrls(aParameters);
        } else if (aType == ESignatureType.TYPE_ESC || aType == ESignatureType.TYPE_ESX_Type2) {
            addTimeStampedCertsCrls(aParameters);
        } else {
            // The message puts the type name between two table entries, e.g. converting to
            // TYPE_ESXLong places "TYPE_ESXLong" between I18N_KEYS[2] and I18N_KEYS[3].
            throw new CMSSignatureException(I18N_KEYS[2] + aType.name() + I18N_KEYS[3]);
        }
    }

    /**
     * Filled once by the static block: entries 0, 1 and 4 are parameter keys, entries 2 and 3 are
     * message parts.
     */
    private static final String[] I18N_KEYS;

    // Decodes the XOR-masked string table
    static {
        String[] keys = new String[5];
        String[] target = keys;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        decode:
        while (true) {
            // Each pass of the outer loop produces one entry, and the step set by the previous
            // pass decides which slot comes next.
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char c = current[at];
                        int mask;
                        // The constant used for a char depends on its position modulo 5; position
                        // 7, for example, uses the case 2 constant.
                        switch (pos % 5) {
                            case 0:
                                mask = 24;
                                break;
                            case 1:
                                mask = 113;
                                break;
                            case 2:
                                mask = 70;
                                break;
                            case 3:
                                mask = 97;
                                break;
                            default:
                                mask = 114;
                                break;
                        }
                        current[at] = (char) (c ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The chain runs default (first pass) into slot 0, step 0 into slot 1, and so
                    // on up to step 3 into slot 4.
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            target = keys;
                            slot = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = keys;
                            slot = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = keys;
                            slot = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            // Published only after all five slots are written, which also meets
                            // the rule that a static final is assigned exactly once.
                            I18N_KEYS = keys;
                            break decode;
                        default:
                            target[slot] = value;
                            target = keys;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
