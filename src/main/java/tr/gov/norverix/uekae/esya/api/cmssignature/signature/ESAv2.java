/*
 * Upgrades a CMS signer to the archive-timestamp-v2 form on top of the ESXLong form. When unsigned
 * attributes are added, the ESXLong attributes come first, then timestamp revocation values, then
 * an archive timestamp v2 attribute. The attribute can be checked right away with two
 * archive-timestamp checkers. _convert refuses signers that already hold an ESAv3 and records the
 * signer info in the parameter map. It then prepares the existing signature according to its
 * current type, and each handled type ends with addArchiveTimeStampV2.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESAv2 extends ESXLong {

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // reverses the XOR masking applied to the string table
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the character index mod 5, so indices 0, 5 and 10 share a
            // mask, and XOR with the same mask twice restores a character.
            switch (i % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal table entries the same String instance.
        return new String(chars).intern();
    }

    ESAv2(BaseSignedData aSignedData) {
        super(aSignedData);
        // Assigned after the super call, so the final type is TYPE_ESAv2 whatever the ESXLong
        // constructors set.
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    ESAv2(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESAv2;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // add -ESXLong unsigned attributes
        super._addUnsignedAttributes(aParameters);

        // add archive timestamp
        _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
        // Runs after the ESXLong attributes and after _addTSCertRevocationValues
        // (signature-timestamp OID, flag true), so whatever those steps add comes before the
        // archive timestamp.
        addArchiveTimeStampV2(aParameters);
    }

    private void addArchiveTimeStampV2(Map<String, Object> aParameters) throws CMSSignatureException {
        ArchiveTimeStampV2Attr aTSV2 = new ArchiveTimeStampV2Attr();
        aTSV2.setParameters(aParameters);
        // The signed data and signer info are written into the caller's own map, so these entries
        // remain there after the method returns.
        aParameters.put(STRINGS[7], mSignedData.getSignedData());
        aParameters.put(STRINGS[2], mSignerInfo);
        aTSV2.setValue();
        // This digest is computed by setValue and later handed to the validation map under
        // STRINGS[3].
        byte[] previousHash = aTSV2.getCalculatedMessageDigest();
        // The attribute is added before validation so that check(this, ...) runs against a signer
        // that already carries it.
        mSignerInfo.addUnsignedAttribute(aTSV2.getAttribute());
        // The flag entry must be present, because a missing entry returns null and unboxing it
        // throws NullPointerException.
        if ((Boolean) aParameters.get(STRINGS[5])) {
            List checkers = new ArrayList();
            checkers.add(new ArchiveTimeStampAttrChecker());
            checkers.add(new ArchiveTimeStampV2AttrChecker());
            CheckAllChecker c =
                    new CheckAllChecker(checkers, true);
            // Validation works on a copy, so removing STRINGS[6] and adding the digest leave the
            // caller's map unchanged.
            Map<String, Object> paramsForValidation = new HashMap<String, Object>(aParameters);
            paramsForValidation.remove(STRINGS[6]);
            paramsForValidation.put(STRINGS[3], previousHash);
            c.setParameters(paramsForValidation);
            CheckerResult cr = new CheckerResult();
            // On failure the checker result is logged and an exception is thrown, though the
            // attribute was already added at the earlier step.
            if (!c.check(this, cr)) {
                logger.error(cr.toString());
                throw new CMSSignatureException(STRINGS[4]);
            }
        }
    }

    @Override
    protected void _convert(ESignatureType aNewSignatureType, Map<String, Object> aParameters) throws CMSSignatureException{

        // Signers that already carry an ESAv3 cannot be converted to this form.
        if (_checkIfSignerIsESAV3()) {
            throw new CMSSignatureException(STRINGS[0]);
        }

        // Stored before branching, so every conversion path, including the delegated ones, finds
        // the signer info in the map.
        aParameters.put(STRINGS[1], mSignerInfo);

        // For these lower types the inherited conversion runs first, followed by the same two
        // steps as _addUnsignedAttributes.
        if (aNewSignatureType == ESignatureType.TYPE_BES ||
                aNewSignatureType == ESignatureType.TYPE_EPES ||
                aNewSignatureType == ESignatureType.TYPE_EST ||
                aNewSignatureType == ESignatureType.TYPE_ESC){
            super._convert(aNewSignatureType, aParameters);

            // add archive timestamp
            _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken, true);
            addArchiveTimeStampV2(aParameters);

        } else if (aNewSignatureType == ESignatureType.TYPE_ESXLong ||
                aNewSignatureType == ESignatureType.TYPE_ESXLong_Type1 ||
                aNewSignatureType == ESignatureType.TYPE_ESXLong_Type2 ||
                aNewSignatureType == ESignatureType.TYPE_ESA ||
                aNewSignatureType == ESignatureType.TYPE_ESAv2) {

            // Only the OID given to _addTSCertRevocationValues differs by type. For example,
            // TYPE_ESXLong_Type1 uses id_aa_ets_escTimeStamp and TYPE_ESXLong uses
            // id_aa_signatureTimeStampToken, while TYPE_ESA and TYPE_ESAv2 both use
            // id_aa_ets_archiveTimestampV2.
            Asn1ObjectIdentifier oid = null;
            switch (aNewSignatureType) {
                case TYPE_ESAv2:
                    oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                    break;
                case TYPE_ESA:
                    oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                    break;
                case TYPE_ESXLong_Type2:
                    oid = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                    break;
                case TYPE_ESXLong_Type1:
                    oid = AttributeOIDs.id_aa_ets_escTimeStamp;
                    break;
                case TYPE_ESXLong:
                    oid = AttributeOIDs.id_aa_signatureTimeStampToken;
                    break;
            }
            _addTSCertRevocationValues(aParameters, oid, true);
            addArchiveTimeStampV2(aParameters);

        } else if (aNewSignatureType == ESignatureType.TYPE_ESX_Type1) {
            // An ESXLong1 built on this object's mSignedData and mSignerInfo does the type-1
            // conversion, and the revocation values then use the escTimeStamp OID.
            ESXLong1 esxl1 = new ESXLong1(mSignedData,mSignerInfo);
            esxl1._convert(aNewSignatureType, aParameters);
            // add archive timestamp
            _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_ets_escTimeStamp, true);
            addArchiveTimeStampV2(aParameters);

        } else if (aNewSignatureType == ESignatureType.TYPE_ESX_Type2) {
            // Same as the type-1 branch but through ESXLong2 with the certCRLTimestamp OID. A type
            // matching no branch only receives the signer-info map entry.
            ESXLong2 esxl2 = new ESXLong2(mSignedData,mSignerInfo);
            esxl2._convert(aNewSignatureType, aParameters);

            // add archive timestamp
            _addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_ets_certCRLTimestamp, true);
            addArchiveTimeStampV2(aParameters);
        }
    }

}
