// Stand-in for the library's base of the archive time-stamp attribute checkers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Base of the checkers of the archive time-stamp attributes (version 1, 2 and 3).
 */
public abstract class BaseArchiveTimeStampAttrChecker extends TimeStampAttrChecker {

    protected Types.TS_Type getTSType(EAttribute aAttribute) {
        return Types.TS_Type.ESA;
    }

    protected E_KEYS getCheckerNameKey() {
        return E_KEYS.ARCHIVE_TIMESTAMP_ATTRIBUTE_CHECKER;
    }
}
