// Stand-in for the library's time source of the validation system, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * Where the validation system takes the current time from.
 */
public interface TimeProvider {

    Calendar getCurrentTime();
}
