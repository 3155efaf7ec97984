// Stand-in for the library's archive time-stamp v2 attribute maker, written for this project from its callers (RFC 5126 6.4.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The archive-time-stamp-v2 unsigned attribute: a time-stamp over the signed data
 * ({@link AllEParameters#P_SIGNED_DATA}) and the fields of the signer ({@link AllEParameters#P_SIGNER_INFO})
 * with all its unsigned attributes so far.
 */
public class ArchiveTimeStampV2Attr extends TimeStampAttr {

    protected byte[] getDataToBeTimeStamped() throws CMSSignatureException {
        return ArchiveTimeStampAttr.dataOf(this, true);
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestampV2;
    }
}
