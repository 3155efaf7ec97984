// Stand-in for the library's validation enumerations holder Types, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The enumerations of CMS signature validation.
 */
public class Types {

    /** The outcome of one checker. */
    public enum CheckerResult_Status {
        SUCCESS,
        UNSUCCESS,
        NOTFOUND
    }

    /** The outcome of the validation of one signature. */
    public enum Signature_Status {
        VALID,
        INVALID,
        INCOMPLETE
    }

    /** The kind of time-stamp a time-stamp checker checks. */
    public enum TS_Type {
        /** signature time-stamp */
        EST,
        /** CAdES-C time-stamp over the signature and the references */
        ESC,
        /** time-stamp over the references only */
        ES_REFS,
        /** archive time-stamp (version 1 or 2) */
        ESA,
        /** archive time-stamp version 3 */
        ESAv3
    }
}
