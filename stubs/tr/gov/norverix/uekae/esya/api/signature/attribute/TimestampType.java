// Stand-in for the library's time-stamp kind enumeration TimestampType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.attribute;

/**
 * The kinds of time-stamp a signature carries (ETSI TS 101 733, XAdES).
 */
public enum TimestampType {
    CONTENT_TIMESTAMP,
    SIGNATURE_TIMESTAMP,
    SIG_AND_REFERENCES_TIMESTAMP,
    REFERENCES_TIMESTAMP,
    ARCHIVE_TIMESTAMP,
    ARCHIVE_TIMESTAMP_V2,
    ARCHIVE_TIMESTAMP_V3
}
