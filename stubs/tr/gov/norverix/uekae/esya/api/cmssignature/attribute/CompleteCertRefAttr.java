// Stand-in for the library's complete certificate references attribute maker, written for this project from its callers (RFC 5126 6.2.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder.CertRevocationInfo;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * The complete-certificate-references unsigned attribute: references (SHA-256 hash, issuer and serial) to
 * the CA certificates of the signer's certification path, the signer's certificate excluded.
 */
public class CompleteCertRefAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        List<CertRevocationInfo> references = certRevRefs(this);
        OtherCertID[] ids = new OtherCertID[Math.max(0, references.size() - 1)];
        for (int i = 1; i < references.size(); i++) {
            ECertificate certificate = references.get(i).getCertificate();
            GeneralName issuer = new GeneralName();
            issuer.set_directoryName(certificate.getObject().tbsCertificate.issuer);
            ids[i - 1] = new OtherCertID(otherHash(certificate.getEncoded()),
                    new IssuerSerial(new GeneralNames(new GeneralName[]{issuer}), new Asn1BigInteger(certificate.getSerialNumber())));
        }
        _setValue(new CompleteCertificateRefs(ids));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certificateRefs;
    }

    public boolean isSigned() {
        return false;
    }

    /**
     * @return the SHA-256 hash of aData as an OtherHash
     */
    static OtherHash otherHash(byte[] aData) throws CMSSignatureException {
        try {
            OtherHash hash = new OtherHash();
            hash.set_otherHash(new OtherHashAlgAndValue(DigestAlg.SHA256.toAlgorithmIdentifier().getObject(),
                    DigestUtil.digest(DigestAlg.SHA256, aData)));
            return hash;
        } catch (CryptoException e) {
            throw new CMSSignatureException("A reference hash could not be computed", e);
        }
    }

    /**
     * @return the certificates and revocation information of the signer's certification path: those of the
     * parameters ({@link AllEParameters#P_CERT_REV_REFS}), else those of a validation of the signer's
     * certificate made now, which are kept in the parameters for the other attributes
     */
    @SuppressWarnings("unchecked")
    static List<CertRevocationInfo> certRevRefs(AttributeValue aAttribute) throws CMSSignatureException {
        Object references = aAttribute.mAttParams.get(AllEParameters.P_CERT_REV_REFS);
        if (references instanceof List)
            return (List<CertRevocationInfo>) references;
        ECertificate certificate = aAttribute.getParameter(AllEParameters.P_SIGNER_CERTIFICATE, ECertificate.class);
        CertRevocationInfoFinder finder = new CertRevocationInfoFinder(true);
        List<CertRevocationInfo> found = finder.getCertRevRefs(
                finder.validateCertificate(certificate, aAttribute.mAttParams, Calendar.getInstance()));
        aAttribute.mAttParams.put(AllEParameters.P_CERT_REV_REFS, found);
        return found;
    }
}
