// Stand-in for the library's signed data validation outcome SignedData_Status, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The outcome of the validation of a signed data: all its signatures valid, or not.
 */
public enum SignedData_Status {
    ALL_VALID,
    NOT_ALL_VALID
}
