// Stand-in for the library's ASN.1 wrapper ESignedData, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * A CMS SignedData (RFC 5652 5.1).
 */
public class ESignedData extends BaseASNWrapper<SignedData>
{
    public ESignedData(SignedData aObject)
    {
        super(aObject);
    }

    public ESignedData(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new SignedData());
    }

    public EEncapsulatedContentInfo getEncapsulatedContentInfo()
    {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    public ESignerInfo getSignerInfo(int aIndex)
    {
        return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
    }

    /**
     * @return the X.509 certificates of the certificates field, in order; empty when there are none
     */
    public List<ECertificate> getCertificates()
    {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        if (mObject.certificates == null || mObject.certificates.elements == null)
            return certificates;
        for (CertificateChoices choice : mObject.certificates.elements)
            if (choice.getChoiceID() == CertificateChoices._CERTIFICATE)
                certificates.add(new ECertificate((Certificate) choice.getElement()));
        return certificates;
    }
}
