// Stand-in for the library's CAdES-C time-stamp attribute checker, written for this project from its callers (RFC 5126 6.3.5).
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Checks the CAdES-C-time-stamp attributes of a signer.
 */
public class CAdES_C_TimeStampAttrChecker extends TimeStampAttrChecker {

    protected Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_ets_escTimeStamp;
    }

    protected Types.TS_Type getTSType(EAttribute aAttribute) {
        return Types.TS_Type.ESC;
    }

    protected E_KEYS getCheckerNameKey() {
        return E_KEYS.CADES_C_TIMESTAMP_ATTRIBUTE_CHECKER;
    }
}
