// Stand-in for the library's time-stamped certificates and CRLs references attribute checker, written for this project from its callers (RFC 5126 6.3.6).
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Checks the time-stamped-certs-crls-references attributes of a signer.
 */
public class TimeStampedCertsCrlsRefsAttrChecker extends TimeStampAttrChecker {

    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_certCRLTimestamp;
    }

    protected Types.TS_Type getTSType(EAttribute aAttribute) {
        return Types.TS_Type.ES_REFS;
    }

    protected E_KEYS getCheckerNameKey() {
        return E_KEYS.CERTSCRLS_TIMESTAMP_ATTRIBUTE_CHECKER;
    }
}
