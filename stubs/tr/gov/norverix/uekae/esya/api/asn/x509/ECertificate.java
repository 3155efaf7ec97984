// Stand-in for the library's ASN.1 wrapper ECertificate, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.BasicConstraints;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * An X.509 certificate (RFC 5280 4.1).
 */
public class ECertificate extends BaseASNWrapper<Certificate>
{
    public ECertificate(Certificate aObject)
    {
        super(aObject);
    }

    /**
     * Decodes a DER certificate.
     */
    public ECertificate(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new Certificate());
    }

    /**
     * Reads a DER certificate from aFile.
     */
    public ECertificate(File aFile) throws ESYAException
    {
        this(readFile(aFile));
    }

    public static ECertificate readFromFile(String aPath) throws ESYAException
    {
        return new ECertificate(new File(aPath));
    }

    private static byte[] readFile(File aFile) throws ESYAException
    {
        try {
            return Files.readAllBytes(aFile.toPath());
        }
        catch (IOException e) {
            throw new ESYAException(e);
        }
    }

    public EName getSubject()
    {
        return new EName(mObject.tbsCertificate.subject);
    }

    public EName getIssuer()
    {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public BigInteger getSerialNumber()
    {
        return mObject.tbsCertificate.serialNumber.value;
    }

    public Calendar getNotBefore()
    {
        return new ETime(mObject.tbsCertificate.validity.notBefore).getTime();
    }

    public Calendar getNotAfter()
    {
        return new ETime(mObject.tbsCertificate.validity.notAfter).getTime();
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo()
    {
        return mObject.tbsCertificate.subjectPublicKeyInfo;
    }

    /**
     * @return the extensions; empty when the certificate has none
     */
    public EExtensions getExtensions()
    {
        Extensions extensions = mObject.tbsCertificate.extensions;
        return new EExtensions(extensions == null ? new Extensions(0) : extensions);
    }

    /**
     * @return whether a distribution point names the CRL issuer, that is the CRLs come from an indirect CRL
     * issuer (RFC 5280 4.2.1.13)
     */
    public boolean hasIndirectCRL()
    {
        return crlIssuerOfDistributionPoints() != null;
    }

    /**
     * @return the issuer of the CRLs that cover this certificate: the cRLIssuer of its distribution points
     * when one is named, else the certificate issuer
     */
    public EName getCRLIssuer()
    {
        EName crlIssuer = crlIssuerOfDistributionPoints();
        return crlIssuer == null ? getIssuer() : crlIssuer;
    }

    private EName crlIssuerOfDistributionPoints()
    {
        ECRLDistributionPoints points = getExtensions().getCRLDistributionPoints();
        if (points == null)
            return null;
        for (int i = 0; i < points.getCRLDistributionPointCount(); i++) {
            EName issuer = points.getCRLDistributionPoint(i).getCRLIssuer();
            if (issuer != null)
                return issuer;
        }
        return null;
    }

    /**
     * @return whether the basic constraints extension marks the certificate as a CA (RFC 5280 4.2.1.9)
     */
    public boolean isCACertificate()
    {
        EExtension extension = getExtensions().findExtension(EExtensions.oid_ce_basicConstraints);
        if (extension == null)
            return false;
        BasicConstraints constraints = EExtensions.decodeValue(extension, new BasicConstraints());
        return constraints.cA != null && constraints.cA.value;
    }

    /**
     * @return whether subject and issuer are the same name (RFC 5280 6.1)
     */
    public boolean isSelfIssued()
    {
        return getSubject().equals(getIssuer());
    }

    @Override
    public boolean equals(Object aObj)
    {
        if (this == aObj)
            return true;
        if (!(aObj instanceof ECertificate))
            return false;
        return mObject.equals(((ECertificate) aObj).mObject);
    }

    @Override
    public int hashCode()
    {
        return mObject.hashCode();
    }
}
