// Stand-in for the library's finder of referenced validation values ValueFinderFromElsewhere, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedData;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfCertificateList;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp._SeqOfCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * Finds, through a validation info resolver, the certificates, CRLs and OCSP responses that complete
 * references (RFC 5126 6.2) point to, and makes the certificate values and revocation values attributes of
 * them (RFC 5126 6.3.3, 6.3.4).
 */
public class ValueFinderFromElsewhere {

    private final ValidationInfoResolver mResolver;
    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCRLs = new ArrayList<ECRL>();
    private final List<EBasicOCSPResponse> mOCSPs = new ArrayList<EBasicOCSPResponse>();

    public ValueFinderFromElsewhere(ValidationInfoResolver aResolver) {
        mResolver = aResolver;
    }

    /**
     * Finds the certificate of each reference.
     *
     * @return the certificate values attribute of the certificates found
     * @throws ESYAException if a referenced certificate is not found
     */
    public EAttribute findCertValues(ECompleteCertificateReferences aReferences) throws ESYAException {
        List<Certificate> values = new ArrayList<Certificate>();
        for (OtherCertID id : aReferences.getObject().elements) {
            CertificateSearchCriteria criteria = new CertificateSearchCriteria();
            setDigest(criteria, id.otherCertHash);
            IssuerSerial issuerSerial = id.issuerSerial;
            if (issuerSerial != null) {
                criteria.setSerial(issuerSerial.serialNumber.value);
                for (GeneralName name : issuerSerial.issuer.elements)
                    if (name.getChoiceID() == GeneralName.directoryName_CID)
                        criteria.setIssuer(new EName((Name) name.getElement()).stringValue());
            }
            List<ECertificate> found = mResolver.resolve(criteria);
            if (found.isEmpty())
                throw new ESYAException("A referenced certificate is not found");
            mCertificates.add(found.get(0));
            values.add(found.get(0).getObject());
        }
        return attribute(AttributeOIDs.id_aa_ets_certValues, new _SeqOfCertificate(values.toArray(new Certificate[0])));
    }

    /**
     * Finds the CRL and OCSP response of each reference.
     *
     * @return the revocation values attribute of the CRLs and OCSP responses found
     * @throws ESYAException if referenced revocation information is not found
     */
    public EAttribute findRevocationValues(ECompleteRevocationReferences aReferences) throws ESYAException {
        List<CertificateList> crls = new ArrayList<CertificateList>();
        List<BasicOCSPResponse> responses = new ArrayList<BasicOCSPResponse>();
        for (CrlOcspRef ref : aReferences.getObject().elements) {
            if (ref.crlids != null)
                for (CrlValidatedID id : ref.crlids.crls.elements) {
                    CRLSearchCriteria criteria = new CRLSearchCriteria();
                    setDigest(criteria, id.crlHash);
                    if (id.crlIdentifier != null) {
                        criteria.setIssuer(new EName(id.crlIdentifier.crlissuer).stringValue());
                        criteria.setIssueTime(id.crlIdentifier.crlIssuedTime.getTime().getTime());
                        if (id.crlIdentifier.crlNumber != null)
                            criteria.setNumber(id.crlIdentifier.crlNumber.value);
                    }
                    List<ECRL> found = mResolver.resolve(criteria);
                    if (found.isEmpty())
                        throw new ESYAException("A referenced CRL is not found");
                    mCRLs.add(found.get(0));
                    crls.add(found.get(0).getObject());
                }
            if (ref.ocspids != null)
                for (OcspResponsesID id : ref.ocspids.ocspResponses.elements) {
                    OCSPSearchCriteria criteria = new OCSPSearchCriteria();
                    if (id.ocspRepHash != null)
                        setDigest(criteria, id.ocspRepHash);
                    ResponderID responder = id.ocspIdentifier.ocspResponderID;
                    if (responder.getChoiceID() == ResponderID._BYNAME)
                        criteria.setOCSPResponderIDByName(new EName((Name) responder.getElement()).stringValue());
                    else
                        criteria.setOCSPResponderIDByKey(((Asn1OctetString) responder.getElement()).value);
                    criteria.setProducedAt(id.ocspIdentifier.producedAt.getTime().getTime());
                    List<EOCSPResponse> found = mResolver.resolve(criteria);
                    if (found.isEmpty())
                        throw new ESYAException("A referenced OCSP response is not found");
                    EBasicOCSPResponse basic = found.get(0).getBasicOCSPResponse();
                    if (basic == null)
                        throw new ESYAException("A referenced OCSP response carries no basic response");
                    mOCSPs.add(basic);
                    responses.add(basic.getObject());
                }
        }
        return attribute(AttributeOIDs.id_aa_ets_revocationValues, new RevocationValues(
                crls.isEmpty() ? null : new _SeqOfCertificateList(crls.toArray(new CertificateList[0])),
                responses.isEmpty() ? null : new _SeqOfBasicOCSPResponse(responses.toArray(new BasicOCSPResponse[0])),
                null));
    }

    /**
     * @return the certificates found so far
     */
    public List<ECertificate> getCertificates() {
        return mCertificates;
    }

    /**
     * @return the CRLs found so far
     */
    public List<ECRL> getCRLs() {
        return mCRLs;
    }

    /**
     * @return the basic OCSP responses found so far
     */
    public List<EBasicOCSPResponse> getOCSPs() {
        return mOCSPs;
    }

    private static EAttribute attribute(Asn1ObjectIdentifier aOID, Asn1Type aValue)
            throws ESYAException {
        byte[] encoded = TimeStampedData.encode(aValue);
        return new EAttribute(new Attribute(aOID, new _SetOfAttributeValue(
                new Asn1OpenType[]{new Asn1OpenType(encoded)})));
    }

    private static void setDigest(Object aCriteria, OtherHash aHash) {
        DigestAlg digestAlg;
        byte[] value;
        if (aHash.getChoiceID() == OtherHash._SHA1HASH) {
            digestAlg = DigestAlg.SHA1;
            value = ((Asn1OctetString) aHash.getElement()).value;
        } else {
            OtherHashAlgAndValue hash = (OtherHashAlgAndValue) aHash.getElement();
            digestAlg = DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(hash.hashAlgorithm));
            value = hash.hashValue.value;
        }
        if (aCriteria instanceof CertificateSearchCriteria)
            ((CertificateSearchCriteria) aCriteria).setDigest(digestAlg, value);
        else if (aCriteria instanceof CRLSearchCriteria)
            ((CRLSearchCriteria) aCriteria).setDigest(digestAlg, value);
        else
            ((OCSPSearchCriteria) aCriteria).setDigest(digestAlg, value);
    }
}
