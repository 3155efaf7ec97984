// Stand-in for the library's check status type of certificate validation, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

/**
 * The outcome of one check, with a readable text.
 */
public interface CheckStatus {

    String getText();
}
