// Stand-in for the library's record of a certificate's revocation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Date;

/**
 * When and why a certificate was revoked; the cause is a CRLReason value (RFC 5280 5.3.1).
 */
public class RevocationStatusInfo {

    private Date mRevocationDate;
    private int mRevocationCause;

    public Date getRevocationDate() {
        return mRevocationDate;
    }

    public void setRevocationDate(Date aRevocationDate) {
        mRevocationDate = aRevocationDate;
    }

    public int getRevocationCause() {
        return mRevocationCause;
    }

    public void setRevocationCause(int aRevocationCause) {
        mRevocationCause = aRevocationCause;
    }
}
