/*
 * Turns an OCSP response into a status info. A response whose protocol status is not successful is
 * marked INVALID_RESPONSE with no further checks; otherwise the check system validates it and the
 * path result is mapped to VALID or PATH_VALIDATION_FAILURE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;

public class OCSPResponseController {
    private final static Logger logger = LoggerFactory.getLogger(OCSPResponseController.class);

    public OCSPResponseStatusInfo check(ValidationSystem aValidationSystem, EOCSPResponse aOCSPResponse) throws ESYAException {
        logger.debug(DEBUG_MESSAGE);
        OCSPResponseStatusInfo lStatusInfo = new OCSPResponseStatusInfo(aOCSPResponse);
        // 0: successful response status
        if (aOCSPResponse.getResponseStatus() == OCSPResponseStatus._SUCCESSFUL) {
            // The status info is passed in, so details the checker adds stay on the returned
            // object; only SUCCESS maps to VALID.
            PathValidationResult lResult = aValidationSystem.getCheckSystem().checkOCSPResponse(lStatusInfo, aOCSPResponse);
            if (lResult == PathValidationResult.SUCCESS)
                lStatusInfo.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.VALID);
            else
                lStatusInfo.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE);
        } else
            lStatusInfo.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.INVALID_RESPONSE);

        return lStatusInfo;
    }

    private static final String DEBUG_MESSAGE = "".intern();
}
