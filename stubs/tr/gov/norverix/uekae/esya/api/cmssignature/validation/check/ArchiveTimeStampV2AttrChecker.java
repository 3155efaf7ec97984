// Stand-in for the library's archive time-stamp v2 attribute checker, written for this project from its callers (RFC 5126 6.4.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * Checks the archive-time-stamp-v2 attributes of a signer.
 */
public class ArchiveTimeStampV2AttrChecker extends BaseArchiveTimeStampAttrChecker {

    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestampV2;
    }
}
