// Stand-in for the library's certificate values attribute maker, written for this project from its callers (RFC 5126 6.3.3).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp._SeqOfCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * The certificate-values unsigned attribute (SEQUENCE OF Certificate): the certificates of the signer's
 * certification path that the signed data does not hold already.
 */
public class CertValuesAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        Object signedData = mAttParams.get(AllEParameters.P_SIGNED_DATA);
        List<ECertificate> present = signedData instanceof ESignedData
                ? ((ESignedData) signedData).getCertificates() : new ArrayList<ECertificate>();
        List<Certificate> values = new ArrayList<Certificate>();
        for (CertRevocationInfo info : CompleteCertRefAttr.certRevRefs(this))
            if (!present.contains(info.getCertificate()))
                values.add(info.getCertificate().getObject());
        _setValue(new _SeqOfCertificate(values.toArray(new Certificate[0])));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certValues;
    }

    public boolean isSigned() {
        return false;
    }
}
