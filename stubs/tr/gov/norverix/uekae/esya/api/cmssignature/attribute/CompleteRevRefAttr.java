// Stand-in for the library's complete revocation references attribute maker, written for this project from its callers (RFC 5126 6.2.2).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.math.BigInteger;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.asn.cms.CRLListID;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CrlIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OcspListID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfCrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfOcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

/**
 * The complete-revocation-references unsigned attribute: for each certificate of the signer's certification
 * path, references to the CRLs (hash, issuer, time, number) and OCSP responses (responder, time, hash) its
 * revocation check used.
 */
public class CompleteRevRefAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        List<CertRevocationInfo> references = CompleteCertRefAttr.certRevRefs(this);
        CrlOcspRef[] refs = new CrlOcspRef[references.size()];
        for (int i = 0; i < refs.length; i++) {
            CertRevocationInfo info = references.get(i);
            CRLListID crlIds = null;
            if (!info.getCRLs().isEmpty()) {
                CrlValidatedID[] ids = new CrlValidatedID[info.getCRLs().size()];
                for (int j = 0; j < ids.length; j++)
                    ids[j] = crlID(info.getCRLs().get(j));
                crlIds = new CRLListID(new _SeqOfCrlValidatedID(ids));
            }
            OcspListID ocspIds = null;
            if (!info.getOCSPResponses().isEmpty()) {
                OcspResponsesID[] ids = new OcspResponsesID[info.getOCSPResponses().size()];
                for (int j = 0; j < ids.length; j++)
                    ids[j] = ocspID(info.getOCSPResponses().get(j));
                ocspIds = new OcspListID(new _SeqOfOcspResponsesID(ids));
            }
            refs[i] = new CrlOcspRef(crlIds, ocspIds, null);
        }
        _setValue(new CompleteRevocationRefs(refs));
    }

    private static CrlValidatedID crlID(ECRL aCRL) throws CMSSignatureException {
        Asn1UTCTime issued = new Asn1UTCTime(true);
        issued.setTime(aCRL.getThisUpdate());
        BigInteger number = aCRL.getCRLNumber();
        CrlIdentifier identifier = number == null
                ? new CrlIdentifier(aCRL.getIssuer().getObject(), issued)
                : new CrlIdentifier(aCRL.getIssuer().getObject(), issued, new Asn1BigInteger(number));
        return new CrlValidatedID(CompleteCertRefAttr.otherHash(aCRL.getEncoded()), identifier);
    }

    private static OcspResponsesID ocspID(EOCSPResponse aResponse) throws CMSSignatureException {
        EBasicOCSPResponse basic = aResponse.getBasicOCSPResponse();
        if (basic == null)
            throw new CMSSignatureException("An OCSP response carries no basic response");
        BasicOCSPResponse object = basic.getObject();
        OcspIdentifier identifier = new OcspIdentifier(object.tbsResponseData.responderID, object.tbsResponseData.producedAt);
        return new OcspResponsesID(identifier, CompleteCertRefAttr.otherHash(basic.getEncoded()));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_revocationRefs;
    }

    public boolean isSigned() {
        return false;
    }
}
