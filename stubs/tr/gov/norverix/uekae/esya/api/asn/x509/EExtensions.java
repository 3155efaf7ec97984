// Stand-in for the library's ASN.1 wrapper EExtensions, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AuthorityKeyIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

/**
 * The extensions of a certificate or CRL (RFC 5280 4.2, 5.2), with the ids of the known ones.
 */
public class EExtensions extends BaseASNWrapper<Extensions>
{
    // id-ce OBJECT IDENTIFIER ::= { joint-iso-ccitt(2) ds(5) 29 }
    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 9});
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 14});
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 15});
    public static final Asn1ObjectIdentifier oid_ce_subjectAltName = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 17});
    public static final Asn1ObjectIdentifier oid_ce_basicConstraints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 19});
    public static final Asn1ObjectIdentifier oid_ce_cRLNumber = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 20});
    public static final Asn1ObjectIdentifier oid_ce_deltaCRLIndicator = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 27});
    public static final Asn1ObjectIdentifier oid_ce_issuingDistributionPoint = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 28});
    public static final Asn1ObjectIdentifier oid_ce_nameConstraints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 30});
    public static final Asn1ObjectIdentifier oid_ce_cRLDistributionPoints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 31});
    public static final Asn1ObjectIdentifier oid_ce_certificatePolicies = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 32});
    public static final Asn1ObjectIdentifier oid_ce_policyMappings = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 33});
    public static final Asn1ObjectIdentifier oid_ce_authorityKeyIdentifier = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 35});
    public static final Asn1ObjectIdentifier oid_ce_policyConstraints = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 36});
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 37});
    public static final Asn1ObjectIdentifier oid_ce_inhibitAnyPolicy = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 54});
    // id-pe OBJECT IDENTIFIER ::= { id-pkix 1 }
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 3});
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 11});

    public EExtensions(Extensions aObject)
    {
        super(aObject);
    }

    public int getExtensionCount()
    {
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EExtension getExtension(int aIndex)
    {
        return new EExtension(mObject.elements[aIndex]);
    }

    /**
     * @return the extension with id aOID, or null when there is none
     */
    EExtension findExtension(Asn1ObjectIdentifier aOID)
    {
        for (int i = 0; i < getExtensionCount(); i++)
            if (aOID.equals(mObject.elements[i].extnID))
                return getExtension(i);
        return null;
    }

    /**
     * Decodes the value of aExtension into aType.
     */
    static <T extends Asn1Type> T decodeValue(EExtension aExtension, T aType)
    {
        try {
            aType.decode(new Asn1DerDecodeBuffer(aExtension.getValue()));
        }
        catch (IOException e) {
            throw new Asn1Exception(e.getMessage(), e);
        }
        return aType;
    }

    public EAuthorityKeyIdentifier getAuthorityKeyIdentifier()
    {
        EExtension extension = findExtension(oid_ce_authorityKeyIdentifier);
        if (extension == null)
            return null;
        return new EAuthorityKeyIdentifier(decodeValue(extension, new AuthorityKeyIdentifier()));
    }

    public ESubjectKeyIdentifier getSubjectKeyIdentifier()
    {
        EExtension extension = findExtension(oid_ce_subjectKeyIdentifier);
        if (extension == null)
            return null;
        return new ESubjectKeyIdentifier(decodeValue(extension, new SubjectKeyIdentifier()));
    }

    public ECRLDistributionPoints getCRLDistributionPoints()
    {
        EExtension extension = findExtension(oid_ce_cRLDistributionPoints);
        if (extension == null)
            return null;
        return new ECRLDistributionPoints(decodeValue(extension, new CRLDistributionPoints()));
    }

    public EExtension getCRLNumber()
    {
        return findExtension(oid_ce_cRLNumber);
    }

    public EExtension getDeltaCRLIndicator()
    {
        return findExtension(oid_ce_deltaCRLIndicator);
    }
}
