// Stand-in for the library's archive time-stamp attribute checker, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * Checks the archive-time-stamp attributes (id-aa-ets-archiveTimeStamp) of a signer.
 */
public class ArchiveTimeStampAttrChecker extends BaseArchiveTimeStampAttrChecker {

    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_archiveTimestamp;
    }
}
