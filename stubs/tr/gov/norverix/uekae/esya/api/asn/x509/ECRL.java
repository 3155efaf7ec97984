// Stand-in for the library's ASN.1 wrapper ECRL, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.IssuingDistributionPoint;

/**
 * A certificate revocation list (RFC 5280 5.1).
 */
public class ECRL extends BaseASNWrapper<CertificateList>
{
    public ECRL(CertificateList aObject)
    {
        super(aObject);
    }

    /**
     * Decodes a DER CRL.
     */
    public ECRL(byte[] aBytes) throws ESYAException
    {
        super(aBytes, new CertificateList());
    }

    /**
     * Reads a DER CRL from aFile.
     */
    public ECRL(File aFile) throws ESYAException
    {
        this(readAll(aFile));
    }

    /**
     * Reads a DER CRL from aStream, to its end.
     */
    public ECRL(InputStream aStream) throws ESYAException
    {
        this(readAll(aStream));
    }

    private static byte[] readAll(File aFile) throws ESYAException
    {
        try {
            return Files.readAllBytes(aFile.toPath());
        }
        catch (IOException e) {
            throw new ESYAException(e);
        }
    }

    private static byte[] readAll(InputStream aStream) throws ESYAException
    {
        try {
            return aStream.readAllBytes();
        }
        catch (IOException e) {
            throw new ESYAException(e);
        }
    }

    public EName getIssuer()
    {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate()
    {
        return new ETime(mObject.tbsCertList.thisUpdate).getTime();
    }

    /**
     * @return the nextUpdate time, or null when the CRL has none
     */
    public Calendar getNextUpdate()
    {
        if (mObject.tbsCertList.nextUpdate == null)
            return null;
        return new ETime(mObject.tbsCertList.nextUpdate).getTime();
    }

    /**
     * @return the crlExtensions; empty when the CRL has none
     */
    public EExtensions getCRLExtensions()
    {
        Extensions extensions = mObject.tbsCertList.crlExtensions;
        return new EExtensions(extensions == null ? new Extensions(0) : extensions);
    }

    /**
     * @return the CRL number (RFC 5280 5.2.3), or null when the CRL has none
     */
    public BigInteger getCRLNumber()
    {
        EExtension extension = getCRLExtensions().getCRLNumber();
        if (extension == null)
            return null;
        return EExtensions.decodeValue(extension, new Asn1BigInteger()).value;
    }

    /**
     * @return whether the issuing distribution point extension marks the CRL as indirect (RFC 5280 5.2.5)
     */
    public boolean isIndirectCRL()
    {
        EExtension extension = getCRLExtensions().findExtension(EExtensions.oid_ce_issuingDistributionPoint);
        if (extension == null)
            return false;
        IssuingDistributionPoint point = EExtensions.decodeValue(extension, new IssuingDistributionPoint());
        return point.indirectCRL != null && point.indirectCRL.value;
    }
}
