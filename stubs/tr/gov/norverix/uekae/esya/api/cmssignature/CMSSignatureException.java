// Stand-in for the library's CMS signature exception CMSSignatureException, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A CMS signature could not be made, upgraded or read.
 */
public class CMSSignatureException extends ESYAException {

    private static final long serialVersionUID = 1L;

    public CMSSignatureException(String aMessage) {
        super(aMessage);
    }

    public CMSSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public CMSSignatureException(Throwable aCause) {
        super(aCause);
    }
}
