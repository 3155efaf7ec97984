// Stand-in for the library's base of the certificate value properties, CertificateValuesType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;

/**
 * CertificateValuesType (7.6.1): certificates carried in the signature, X.509 ones as
 * xades:EncapsulatedX509Certificate, others (attribute certificates) as xades:OtherCertificate.
 */
public class CertificateValuesType extends XAdESBaseElement {

    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();

    public CertificateValuesType(Context aContext, List<ECertificate> aCertificates) {
        super(aContext);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
        for (ECertificate certificate : aCertificates) {
            mCertificates.add(certificate);
            insertTextElement(Constants.NS_XADES_1_3_2, "EncapsulatedX509Certificate", Base64.encode(certificate.getEncoded()));
        }
    }

    public CertificateValuesType(Context aContext, AttributeCertificate[] aCertificates) {
        super(aContext);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
        for (AttributeCertificate certificate : aCertificates) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            certificate.encode(buffer, true);
            insertTextElement(Constants.NS_XADES_1_3_2, "OtherCertificate", Base64.encode(buffer.getMsgCopy()));
        }
    }

    public CertificateValuesType(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        for (Element encapsulated : selectChildren(Constants.NS_XADES_1_3_2, "EncapsulatedX509Certificate")) {
            try {
                mCertificates.add(new ECertificate(XmlUtil.getBase64DecodedText(encapsulated)));
            } catch (ESYAException e) {
                throw new XMLSignatureException(e, "Bad certificate in " + getLocalName());
            }
        }
    }

    /**
     * @return the X.509 certificates held
     */
    public List<ECertificate> getCertificates() {
        return new ArrayList<ECertificate>(mCertificates);
    }

    @Override
    public String getLocalName() {
        return "CertificateValues";
    }
}
