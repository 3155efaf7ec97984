/*
 * Builds a CMS signer's signature at the ESXLong level, or converts an existing one to it, by
 * embedding full certificate values and revocation values on top of what ESC adds. Creation
 * through _addUnsignedAttributes and conversion through _convert both end in
 * addCertAndRevocationValues. That method builds a CertValuesAttr and a RevocationValuesAttr from
 * the same parameter map and appends both to the shared mSignerInfo. A static block fills
 * I18N_KEYS, used as one parameter key and as exception message parts.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;

public class ESXLong extends ESC {
    ESXLong(BaseSignedData aSignedData) {
        super(aSignedData);
        // Set after super returns, so this is the type the object holds whatever the superclass
        // constructor assigned.
        mSignatureType = ESignatureType.TYPE_ESXLong;
    }

    ESXLong(BaseSignedData aSignedData, ESignerInfo aSigner) {
        super(aSignedData, aSigner);
        mSignatureType = ESignatureType.TYPE_ESXLong;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // The superclass's attributes are added before the value attributes, so they precede them
        // on mSignerInfo.
        super._addUnsignedAttributes(aParameters);
        addCertAndRevocationValues(aParameters);
    }


    /**
     * Both attributes get their values before either is added, so if either setValue throws,
     * neither attribute reaches mSignerInfo.
     */
    private void addCertAndRevocationValues(Map<String, Object> aParameters) throws CMSSignatureException {
        CertValuesAttr certValuesAttr = new CertValuesAttr();
        RevocationValuesAttr revocationsAttr = new RevocationValuesAttr();

        certValuesAttr.setParameters(aParameters);
        revocationsAttr.setParameters(aParameters);

        certValuesAttr.setValue();
        revocationsAttr.setValue();

        // Certificate values are appended before revocation values.
        mSignerInfo.addUnsignedAttribute(certValuesAttr.getAttribute());
        mSignerInfo.addUnsignedAttribute(revocationsAttr.getAttribute());
    }

    @Override
    protected void _convert(ESignatureType aType, Map<String, Object> aParameters) throws CMSSignatureException {
        // From these lower types the superclass conversion runs first and the values are then
        // added.
        if (aType == ESignatureType.TYPE_BES || aType == ESignatureType.TYPE_EPES || aType == ESignatureType.TYPE_EST) {
            super._convert(aType, aParameters);
            addCertAndRevocationValues(aParameters);
        } else if (aType == ESignatureType.TYPE_ESC) {
            // Only the ESC path stores the signer info in the caller's map, under I18N_KEYS[1],
            // before the attributes read their parameters.
            aParameters.put(I18N_KEYS[1], mSignerInfo);
            addCertAndRevocationValues(aParameters);
        } else if (aType == ESignatureType.TYPE_ESXLong) {
            // Converting a signature that is already ESXLong is refused, with a one-entry message.
            throw new CMSSignatureException(I18N_KEYS[3]);
        } else {
            // The message puts the type name between I18N_KEYS[0] and I18N_KEYS[2].
            throw new CMSSignatureException(I18N_KEYS[0] + aType.name() + I18N_KEYS[2]);
        }
    }

    /**
     * Filled once by the static block: entry 1 is a parameter key; entries 0, 2 and 3 are message
     * parts.
     */
    private final static String[] I18N_KEYS;

    // Decodes the XOR-masked string table
    static {
        String[] keys = new String[4];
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
                        // 6, for example, uses the case 1 constant.
                        switch (pos % 5) {
                            case 0:
                                mask = 54;
                                break;
                            case 1:
                                mask = 123;
                                break;
                            case 2:
                                mask = 84;
                                break;
                            case 3:
                                mask = 99;
                                break;
                            default:
                                mask = 48;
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
                    // The chain runs default (first pass) into slot 0, step 0 into slot 1, step 1
                    // into slot 2, and step 2 into slot 3.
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
                            // Published only after all four slots are written, meeting the single
                            // assignment a static final requires.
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
