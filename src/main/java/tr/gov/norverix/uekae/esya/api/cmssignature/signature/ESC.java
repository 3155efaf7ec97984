/*
 * Adds complete certificate-reference and revocation-reference attributes to a CMS signer on top
 * of the EST form. _addUnsignedAttributes runs the EST steps first and then adds both reference
 * attributes. _convert handles BES and EPES by running the inherited conversion and then adding
 * the references. For EST it validates the signer certificate at the signature's time, puts the
 * resulting reference list into the parameters, and then adds the references. Converting from ESC
 * or any other type throws CMSSignatureException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESC extends EST {

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // reverses the XOR masking applied to the string table
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    ESC(BaseSignedData aSignedData) {
        super(aSignedData);
        // Assigned after the super call, so the final type is TYPE_ESC.
        mSignatureType = ESignatureType.TYPE_ESC;
    }

    ESC(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        super(aSignedData, aSignerInfo);
        mSignatureType = ESignatureType.TYPE_ESC;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {

        super._addUnsignedAttributes(aParameters);
        // The EST attributes are added before the reference attributes.
        addCompleteReferences(aParameters);
    }

    private void addCompleteReferences(Map<String, Object> aParameters) throws CMSSignatureException {

        // Both attributes read the same parameter map, and the certificate references are added to
        // the signer before the revocation references.
        CompleteCertRefAttr certRef = new CompleteCertRefAttr();
        CompleteRevRefAttr completeRevRef = new CompleteRevRefAttr();

        certRef.setParameters(aParameters);
        completeRevRef.setParameters(aParameters);

        certRef.setValue();
        completeRevRef.setValue();

        mSignerInfo.addUnsignedAttribute(certRef.getAttribute());
        mSignerInfo.addUnsignedAttribute(completeRevRef.getAttribute());
    }

    @Override
    protected void _convert(ESignatureType aNewSignatureType, Map<String, Object> aParameters) throws CMSSignatureException{

        // Both branches end with addCompleteReferences, but only BES and EPES need the inherited
        // conversion first.
        if (aNewSignatureType.equals(ESignatureType.TYPE_BES) ||
                aNewSignatureType.equals(ESignatureType.TYPE_EPES) ) {

            super._convert(aNewSignatureType, aParameters);
            addCompleteReferences(aParameters);

        } else if (aNewSignatureType == ESignatureType.TYPE_EST){
            // An existing EST signature gets its references from validating the signer certificate
            // taken from the parameters, rather than from the EST steps.
            ECertificate signerCert = (ECertificate) aParameters.get(STRINGS[1]);

            Calendar signingTime;
            try {
                // Any ESYAException from reading the signature time is rethrown wrapped in
                // CMSSignatureException.
                signingTime = this.getTime();
            } catch (ESYAException e) {
                throw new CMSSignatureException(e);
            }

            CertRevocationInfoFinder ocspValidator = new CertRevocationInfoFinder(true);
            // The certificate is validated at signingTime and the result is turned into reference
            // entries. These are put into the caller's map before addCompleteReferences passes
            // that map to both attributes.
            List certReferenceList = ocspValidator.getCertRevRefs(ocspValidator.validateCertificate(signerCert, aParameters,
                    signingTime));
            aParameters.put(STRINGS[3], certReferenceList);
            addCompleteReferences(aParameters);

        } else if (aNewSignatureType == ESignatureType.TYPE_ESC){
            // Converting an ESC to ESC is rejected.
            throw new CMSSignatureException(STRINGS[2]);
        }
        else {
            // For any other source type, the message is built around the enum constant's name.
            throw new CMSSignatureException(STRINGS[4] + aNewSignatureType.name() + STRINGS[0]);
        }
   }
}
