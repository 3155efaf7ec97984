// Stand-in for the library's validation outcome enumeration ValidationResultType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public enum ValidationResultType {
    VALID,
    INVALID,
    WARNING,
    INCOMPLETE
}
