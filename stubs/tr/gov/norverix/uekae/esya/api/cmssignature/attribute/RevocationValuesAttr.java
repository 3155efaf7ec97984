// Stand-in for the library's revocation values attribute maker, written for this project from its callers (RFC 5126 6.3.4).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfCertificateList;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * The revocation-values unsigned attribute: the CRLs and basic OCSP responses the revocation checks of the
 * signer's certification path used.
 */
public class RevocationValuesAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        List<CertificateList> crls = new ArrayList<CertificateList>();
        List<BasicOCSPResponse> responses = new ArrayList<BasicOCSPResponse>();
        for (CertRevocationInfo info : CompleteCertRefAttr.certRevRefs(this)) {
            for (ECRL crl : info.getCRLs())
                crls.add(crl.getObject());
            for (EOCSPResponse response : info.getOCSPResponses())
                if (response.getBasicOCSPResponse() != null)
                    responses.add(response.getBasicOCSPResponse().getObject());
        }
        _setValue(new RevocationValues(
                crls.isEmpty() ? null : new _SeqOfCertificateList(crls.toArray(new CertificateList[0])),
                responses.isEmpty() ? null : new _SeqOfBasicOCSPResponse(responses.toArray(new BasicOCSPResponse[0])),
                null));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_revocationValues;
    }

    public boolean isSigned() {
        return false;
    }
}
