// Stand-in for the library's OCSP responseStatus check, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;

/**
 * Checks that the OCSP response's responseStatus is successful (RFC 6960 4.2.1).
 */
public class ResponseStatusChecker extends OCSPResponseChecker {

    /**
     * The values of OCSPResponseStatus (RFC 6960 4.2.1); 4 is not used.
     */
    public enum ResponseStatusCheckStatus implements CheckStatus {
        SUCCESSFUL(OCSPResponseStatus._SUCCESSFUL, "OCSP cevabı başarılı"),
        MALFORMED_REQUEST(OCSPResponseStatus._MALFORMEDREQUEST, "OCSP isteği hatalı"),
        INTERNAL_ERROR(OCSPResponseStatus._INTERNALERROR, "OCSP sunucusunda iç hata"),
        TRY_LATER(OCSPResponseStatus._TRYLATER, "OCSP sunucusu şu an cevap veremiyor"),
        SIG_REQUIRED(OCSPResponseStatus._SIGREQUIRED, "OCSP isteğinin imzalanması gerekiyor"),
        UNAUTHORIZED(OCSPResponseStatus._UNAUTHORIZED, "OCSP isteğine yetki yok");

        private final int mValue;
        private final String mText;

        ResponseStatusCheckStatus(int aValue, String aText) {
            mValue = aValue;
            mText = aText;
        }

        public String getText() {
            return mText;
        }

        /**
         * @return the status of the responseStatus value; MALFORMED_REQUEST for a value RFC 6960 does not define
         */
        public static ResponseStatusCheckStatus fromValue(int aValue) {
            for (ResponseStatusCheckStatus status : values()) {
                if (status.mValue == aValue)
                    return status;
            }
            return MALFORMED_REQUEST;
        }
    }

    @Override
    PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aStatusInfo) {
        ResponseStatusCheckStatus status = ResponseStatusCheckStatus.fromValue(aOCSPResponse.getResponseStatus());
        if (status != ResponseStatusCheckStatus.SUCCESSFUL) {
            aStatusInfo.addDetail(this, status, false);
            return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
        }
        aStatusInfo.addDetail(this, status, true);
        return PathValidationResult.SUCCESS;
    }

    @Override
    public String getCheckText() {
        return "OCSP cevap durumu kontrolü";
    }
}
