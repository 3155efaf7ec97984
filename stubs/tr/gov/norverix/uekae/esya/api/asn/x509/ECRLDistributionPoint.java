// Stand-in for the library's ASN.1 wrapper ECRLDistributionPoint, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * One distribution point of the CRL distribution points extension (RFC 5280 4.2.1.13).
 */
public class ECRLDistributionPoint extends BaseASNWrapper<DistributionPoint>
{
    public ECRLDistributionPoint(DistributionPoint aObject)
    {
        super(aObject);
    }

    /**
     * @return the directory name in the cRLIssuer field, or null when the field holds none
     */
    public EName getCRLIssuer()
    {
        GeneralNames issuer = mObject.cRLIssuer;
        if (issuer == null || issuer.elements == null)
            return null;
        for (GeneralName name : issuer.elements)
            if (name.getChoiceID() == GeneralName.directoryName_CID)
                return new EName((Name) name.getElement());
        return null;
    }

    /**
     * @return the kind of the first name that the point gives: the cRLIssuer's when it is there, else the
     * distribution point's own; null when it gives no name
     */
    public AddressType getAddressType()
    {
        GeneralNames names = mObject.cRLIssuer;
        if (names == null) {
            DistributionPointName point = mObject.distributionPoint;
            if (point == null)
                return null;
            if (point.getChoiceID() == DistributionPointName._NAMERELATIVETOCRLISSUER)
                return AddressType.DN;
            names = (GeneralNames) point.getElement();
        }
        if (names.elements == null || names.elements.length == 0)
            return null;
        return addressType(names.elements[0]);
    }

    /**
     * @return the URIs of the fullName form of the distribution point
     */
    List<String> getURIs()
    {
        List<String> uris = new ArrayList<String>();
        DistributionPointName point = mObject.distributionPoint;
        if (point == null || point.getChoiceID() != DistributionPointName._FULLNAME)
            return uris;
        for (GeneralName name : ((GeneralNames) point.getElement()).elements)
            if (name.getChoiceID() == GeneralName.uniformResourceIdentifier_CID)
                uris.add(((Asn1IA5String) name.getElement()).value);
        return uris;
    }

    static AddressType addressType(GeneralName aName)
    {
        switch (aName.getChoiceID()) {
            case GeneralName.directoryName_CID:
                return AddressType.DN;
            case GeneralName.uniformResourceIdentifier_CID:
                return AddressType.URI;
            default:
                return AddressType.OTHER;
        }
    }
}
