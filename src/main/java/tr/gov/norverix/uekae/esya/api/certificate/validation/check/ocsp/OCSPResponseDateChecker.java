/*
 * Checks that an OCSP response was produced inside an accepted time window, as one checker behind
 * the base class's _check hook. It reads the base validation time and last revocation time from
 * the parent system, takes a threshold in seconds from the check parameters, and records
 * INVALID_DATE or VALID_DATE together with the matching path result.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;

/**
 * OCSP baslik suresini dogrulamakta
 */
public class OCSPResponseDateChecker extends OCSPResponseChecker {
    private static final Logger logger = LoggerFactory.getLogger(OCSPResponseDateChecker.class);

    protected static String PARAM_OCSP_EXPIRE_THRESHOLD = "".intern();
    /**
     * Seconds used when no threshold parameter is set; 600 seconds is ten minutes.
     */
    protected static int DEFAULT_OCSP_EXPIRE_THRESHOLD = 600;

    @Override
    PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo statusInfo) throws ESYAException {
        // A non-successful response carries no basic response to read a production time from, so
        // it is rejected first.
        if (aOCSPResponse.getResponseStatus()!=OCSPResponseStatus._SUCCESSFUL){
            logger.error(STATUS_ERROR_MESSAGE);
            statusInfo.addDetail(this, ResponseStatusChecker.ResponseStatusCheckStatus.MALFORMED_REQUEST,false);
            return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
        }
        //OCSP Response gecerliligini kontrol et
        int lThreshold = getExpireThreshold();
        // Cloned because the add below would otherwise move the parent system's own base time.
        Calendar lBaseValidationTime = (Calendar) mParentSystem.getBaseValidationTime().clone();
        
        Calendar lLastRevocationTime = mParentSystem.getLastRevocationTime();
        Calendar lProducedAt = aOCSPResponse.getBasicOCSPResponse().getProducedAt();

        //baslik zamani hali hazirda varsa ve dogrulama baslangic zamanından thresholddan onceyse
        //ya da eldeki son iptal verisinden sonra üretilmişse
        lBaseValidationTime.add(Calendar.SECOND, -1 * lThreshold);//control until only threshold value
        // Both comparisons are inclusive, so producedAt must be strictly after base minus
        // threshold and strictly before the last revocation time; with base 12:00:00 and threshold
        // 600 the bound is 11:50:00, so 11:50:00 fails and 11:50:01 passes.
        if (lBaseValidationTime.compareTo(lProducedAt) >= 0 || lProducedAt.compareTo(lLastRevocationTime) >= 0) {
            logger.error(DATE_ERROR_PREFIX+
                    lBaseValidationTime.getTime() + DATE_ERROR_AFTER_BASE_TIME+ lProducedAt.getTime() + DATE_ERROR_AFTER_PRODUCED_AT +
                    lLastRevocationTime.getTime() + DATE_ERROR_AFTER_LAST_REVOCATION + lThreshold+ DATE_ERROR_SUFFIX);
            statusInfo.addDetail(this, DateCheckStatus.INVALID_DATE,false);
            return PathValidationResult.OCSP_RESPONSEDATE_INVALID;
        }
        statusInfo.addDetail(this, DateCheckStatus.VALID_DATE,true);


        return PathValidationResult.SUCCESS;

    }

    private int getExpireThreshold() {
        if (mCheckParams != null) {
            // Parsed as whole seconds; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException, while null params or a missing key give the default.
            String lThreshold = (String) mCheckParams.getParameter(PARAM_OCSP_EXPIRE_THRESHOLD); //saniye cinsinden
            if (lThreshold != null) {
                return Integer.parseInt(lThreshold);
            }
        }
        return DEFAULT_OCSP_EXPIRE_THRESHOLD;
    }

    private static final String DATE_ERROR_PREFIX = "".intern();
    private static final String DATE_ERROR_AFTER_BASE_TIME = "".intern();
    private static final String DATE_ERROR_AFTER_PRODUCED_AT = "".intern();
    private static final String DATE_ERROR_AFTER_LAST_REVOCATION = "".intern();
    private static final String DATE_ERROR_SUFFIX = "".intern();
    private static final String STATUS_ERROR_MESSAGE = "".intern();


}
