/*
 * Builds archival (ESA) CMS signatures and upgrades existing signatures to that level. On a new
 * signature, BES attributes come first, then revocation values checked at the current time, then
 * an archive timestamp, which can be checked again right after it is added. _convert upgrades from
 * a lower level by adding whatever validation data that level lacks, then revocation values for a
 * timestamp's certificates, then a new archive timestamp. The path depends on the source type and
 * on whether the signed data already has a v2 archive timestamp. A single parameter map is passed
 * through every step, and each step adds entries to it.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

/**
 * Extends BES so the basic signed and unsigned attributes are built by the parent before the
 * archival layers are stacked on top.
 */
public class ESA extends BES {

    protected static Logger logger = LoggerFactory.getLogger(ESA.class);

    //parameter keys and messages, stored XOR-encoded
    private static final String[] STRINGS = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five keys, picked by its position modulo 5. For example,
     * the character at index 7 gives 7 % 5 = 2, so key 81 is used.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 10;
                    break;
            }
            // XOR is its own inverse, so running this loop again on the output gives back the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Sets the type after the parent constructor, so it replaces whatever type the parent
     * assigned.
     */
    ESA(BaseSignedData aSignedData) {
        super(aSignedData);
        mSignatureType = ESignatureType.TYPE_ESA;
    }

    ESA(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESA;
    }

    /**
     * The order matters: BES attributes first, then revocation values, then the archive timestamp,
     * which must cover the revocation values already present.
     */
    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {

        super._addUnsignedAttributes(aParameters);

        // A new signature has no signature timestamp yet, so certificates are validated as of now.
        addRevocationValues(aParameters, Calendar.getInstance());
        addArchiveTimeStamp(aParameters);
    }

    /**
     * Uses a caller-supplied list of revocation references if one is given. Otherwise it validates
     * the signer certificate at aCalendar and collects the references from that result. The values
     * are added to the signed data either way.
     */
    @SuppressWarnings("unchecked")
    private void addRevocationValues(Map<String, Object> aParameters, Calendar aCalendar)
            throws CMSSignatureException {

        List certificateRevocationRefs;
        Object o = aParameters.get(STRINGS[11]);
        if (o != null) {
            try {
                // The raw List cast throws ClassCastException only when the value is not a List at
                // all. The element types are not checked here.
                certificateRevocationRefs = (List) o;
            } catch (ClassCastException e) {
                throw new CMSSignatureException(STRINGS[10], e);
            }
        } else {
            ECertificate signerCertificate = (ECertificate) aParameters.get(STRINGS[12]);
            // The finder validates the certificate at the given time and then pulls the revocation
            // references out of that validation result.
            CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
            certificateRevocationRefs = finder.getCertRevRefs(
                    finder.validateCertificate(
                            signerCertificate, aParameters, aCalendar));
            aParameters.put(STRINGS[13], o);
        }
        _addCertRevocationValuesToSignedData(certificateRevocationRefs);
    }

    /**
     * Puts the signed data and signer info into the shared map so the timestamp attribute can
     * compute its digest over them. The attribute is then built and appended as an unsigned
     * attribute.
     */
    private void addArchiveTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {

        aParameters.put(STRINGS[3], mSignedData.getSignedData());
        aParameters.put(STRINGS[1], mSignerInfo);

        ArchiveTimeStampAttr aTimeStampAttr = new ArchiveTimeStampAttr();
        aTimeStampAttr.setParameters(aParameters);
        aTimeStampAttr.setValue();

        // The attribute is added before the check below, so if verification fails the signer info
        // already holds the new timestamp when the exception is thrown.
        mSignerInfo.addUnsignedAttribute(aTimeStampAttr.getAttribute());

        //check time stamp after adding it
        byte[] calcMessageDigest = aTimeStampAttr.getCalculatedMessageDigest();
        // The flag is unboxed directly, so this key must be present in the map.
        Boolean checkAfterSign = (Boolean)aParameters.get(STRINGS[2]);
        if (checkAfterSign) {
            BaseArchiveTimeStampAttrChecker timeStampAttrChecker = createArchiveTimeStampChecker(aTimeStampAttr
                    .getAttributeOID());
            // A copy is used so that removing one entry and adding the digest for the checker
            // leaves the caller's map unchanged.
            Map<String, Object> tmp = new HashMap<String, Object>(aParameters);
            tmp.remove(STRINGS[0]);
            tmp.put(STRINGS[4], calcMessageDigest);
            timeStampAttrChecker.setParameters(tmp);
            CheckerResult result = new CheckerResult();
            if (!timeStampAttrChecker.checkOneTimeStampAttr(
                    aTimeStampAttr.getAttribute(), this, result))
            {
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID));
            }
        }
    }

    /**
     * Picks the checker matching the attribute's OID: archive timestamp v1, v2 or v3. Any other
     * OID throws IllegalArgumentException.
     */
    private BaseArchiveTimeStampAttrChecker createArchiveTimeStampChecker(Asn1ObjectIdentifier aOID) {

        if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))
            return new ArchiveTimeStampAttrChecker();
        else if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))
            return new ArchiveTimeStampV2AttrChecker();
        else if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))
            return new ArchiveTimeStampV3AttrChecker();
        else
            throw new IllegalArgumentException(STRINGS[6]);
    }

    /**
     * Adds revocation values for the certificates of the timestamp identified by aOID, then seals
     * the result with a new archive timestamp.
     */
    private void addTimeStampRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aOID)
            throws CMSSignatureException {

        // Whether a v2 archive timestamp already exists anywhere in the signed data changes how
        // the timestamp revocation values are added.
        boolean v2ArchiveExisted = mSignedData.checkIfAnyESAv2Exist();
        _addTSCertRevocationValues(aParameters, aOID, v2ArchiveExisted);

        addArchiveTimeStamp(aParameters);
    }

    /**
     * The upgrade route depends on the current type. BES and EPES get full validation data first.
     * EST reuses its signature timestamp time. ESXLong variants and ESA only need timestamp
     * revocation values plus a new archive timestamp. ESC and ESX types pull in values found from
     * their references.
     */
    @Override
    protected void _convert(ESignatureType aSigType, Map<String, Object> aParamMap) throws CMSSignatureException {

        boolean v2ArchiveExisted = mSignedData.checkIfAnyESAv2Exist();
        // Stored before any branch, so every path below, including the ESXLong delegation, sees
        // this signer info in the map.
        aParamMap.put(STRINGS[8], mSignerInfo);
        if (aSigType == ESignatureType.TYPE_BES || aSigType == ESignatureType.TYPE_EPES) {

            aParamMap.put(STRINGS[7], true);

            // With a v2 archive already present, the upgrade runs through ESXLong first. It
            // returns early, so the trailing ESC/ESX branch is skipped.
            if (v2ArchiveExisted) {

                ESXLong esxLong = new ESXLong(mSignedData, mSignerInfo);
                esxLong._convert(aSigType, aParamMap);
                addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
                return;
            } else {

                // BES and EPES have no signature timestamp, so revocation is checked as of the
                // current time.
                addRevocationValues(aParamMap, Calendar.getInstance());
                addArchiveTimeStamp(aParamMap);
            }
        } else if (aSigType == ESignatureType.TYPE_EST) {

            if (v2ArchiveExisted) {
                ESXLong esxLong = new ESXLong(mSignedData, mSignerInfo);
                esxLong._convert(aSigType, aParamMap);
            } else {

                // The signature timestamp's time is used as the validation time, so revocation
                // status is checked at signing time rather than now.
                Calendar signatureTimeStamp = null;
                try {
                    signatureTimeStamp = getTime();
                } catch (ESYAException e) {
                    throw new CMSSignatureException(e);
                }
                addRevocationValues(aParamMap, signatureTimeStamp);
            }

            // Runs on both EST paths and covers the signature timestamp's certificates.
            addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
        } else if (aSigType == ESignatureType.TYPE_ESXLong ||
                aSigType == ESignatureType.TYPE_ESXLong_Type1 ||
                aSigType == ESignatureType.TYPE_ESXLong_Type2 ||
                aSigType == ESignatureType.TYPE_ESA) {

            // Maps each source type to the timestamp whose certificates still need revocation
            // values. For example, ESXLong_Type1 maps to the ESC timestamp. The default case
            // leaves oid null, but only the four listed types reach this switch.
            Asn1ObjectIdentifier oid = null;

            switch (aSigType) {
                case TYPE_ESXLong_Type1:
                    oid = AttributeOIDs.id_aa_ets_escTimeStamp;
                    break;
                case TYPE_ESXLong_Type2:
                    oid = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                    break;
                case TYPE_ESXLong:
                    oid = AttributeOIDs.id_aa_signatureTimeStampToken;
                    break;
                case TYPE_ESA:
                    oid = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                    break;
                default:
                    break;
            }
            // Comparing references works here because oid was assigned from this same constant in
            // the switch.
            if (oid == AttributeOIDs.id_aa_ets_archiveTimestampV2) {
                // If the signer already carries v3 archive data, the new archive timestamp is v3
                // as well.
                if (_checkIfSignerIsESAV3())
                    oid = AttributeOIDs.id_aa_ets_archiveTimestampV3;
            }
            addTimeStampRevocationValues(aParamMap, oid);
        } else if (aSigType == ESignatureType.TYPE_ESC ||
                aSigType == ESignatureType.TYPE_ESX_Type1 ||
                aSigType == ESignatureType.TYPE_ESX_Type2) {
            // Any failure while finding values is logged and rethrown as CMSSignatureException.
            try {
                addOcspAndCrlValues(aParamMap);
            } catch (Exception e) {
                logger.error(STRINGS[9], e);
                throw new CMSSignatureException(e);
            }
        }
        // Runs after the value lookup above. Each of these types then covers its own timestamp:
        // ESC the signature timestamp, ESX Type1 the ESC timestamp, ESX Type2 the certificate/CRL
        // timestamp.
        if (aSigType == ESignatureType.TYPE_ESC) {
            addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
        } else if (aSigType == ESignatureType.TYPE_ESX_Type1) {
            addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_ets_escTimeStamp);
        } else if (aSigType == ESignatureType.TYPE_ESX_Type2) {
            addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_ets_certCRLTimestamp);
        }
    }
    
    /**
     * Reads the complete certificate and revocation references already on the signer. It resolves
     * them to actual certificates, CRLs and OCSP responses through the resolver from the map, and
     * adds those values to the signed data.
     */
    private void addOcspAndCrlValues(Map<String, Object> aParamMap) throws ESYAException {
    	try {
    		
    		//ecomplete certificate reference
    		List<EAttribute> certAttributes = mSignerInfo.getUnsignedAttribute(
                    AttributeOIDs.id_aa_ets_certificateRefs);
    		
    		// Only the first value of the first certificate-refs attribute is used. If the
    		// attribute is missing, get(0) throws, and the catch below wraps that in
    		// ESYAException.
    		ECompleteCertificateReferences certRefs = new ECompleteCertificateReferences(
                    certAttributes.get(0).getValue(0));
    		
    		//get validation info resolver
    		ValidationInfoResolver resolver = (ValidationInfoResolver)aParamMap
                    .get(STRINGS[5]);
            // The same finder is used for the certificate and revocation lookups, and the results
            // are read from its getters further down.
            ValueFinderFromElsewhere valueFinder = new ValueFinderFromElsewhere(resolver);
    		valueFinder.findCertValues(certRefs).getObject();
    		
    		//get ecomplete revocation reference
    		List<EAttribute> revocationAttributes = mSignerInfo.getUnsignedAttribute(
                    AttributeOIDs.id_aa_ets_revocationRefs);
            ECompleteRevocationReferences revRefs = new ECompleteRevocationReferences(
                    revocationAttributes.get(0).getValue(0));
    		valueFinder.findRevocationValues(revRefs).getObject();
    		
    		// Each basic OCSP response is wrapped in a full OCSPResponse with status successful,
    		// because the signed data stores complete responses.
    		List<EOCSPResponse> eocspResponses = new ArrayList<EOCSPResponse>();    
    		for (EBasicOCSPResponse ocspResponse : valueFinder.getOCSPs()) {
                OCSPResponse response = new OCSPResponse(OCSPResponseStatus.successful(), new ResponseBytes(
                        new int[]{1, 2}, ocspResponse.getEncoded()));
    			eocspResponses.add( new EOCSPResponse(response) );
    		}
    		_addCertRevocationValuesToSignedData(valueFinder.getCertificates(), valueFinder.getCRLs(), eocspResponses);
    		
    	} catch (Exception e) {
    		throw new ESYAException(e);
    	}
	}
    
}
