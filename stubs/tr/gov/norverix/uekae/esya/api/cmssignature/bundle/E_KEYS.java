// Stand-in for the library's message keys of the CMS signature messages E_KEYS, written for this project from its callers; texts are this project's own.
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

/**
 * The keys of the messages of CMS signing and validation, each with its text ({0}, {1}... are filled from
 * the arguments of {@link CMSSignatureI18n#getMsg(E_KEYS, Object...)}).
 */
public enum E_KEYS {
    ARCHIVE_TIMESTAMP_ATTRIBUTE_CHECKER("Archive time-stamp attribute checker"),
    ARCHIVE_TIMESTAMP_INVALID("The archive time-stamp added is not valid."),
    ATS_HASH_INDEX_UNSUCCESSFUL("The ats-hash-index of the archive time-stamp does not match the signed data."),
    CADES_C_TIMESTAMP_ATTRIBUTE_CHECKER("CAdES-C time-stamp attribute checker"),
    CADES_C_TIMESTAMP_INVALID("The CAdES-C time-stamp added is not valid."),
    CERTIFICATE_NOT_VALID("The certificate of the signer is not valid: {0}"),
    CERTIFICATE_VALIDATION_ERROR("The certificate could not be validated."),
    CERTSCRLS_TIMESTAMP_ATTRIBUTE_CHECKER("Time-stamped certificates and CRLs references attribute checker"),
    CERTSCRLS_TIMESTAMP_INVALID("The time-stamp over the certificate and CRL references added is not valid."),
    CHECKER_ERROR("The checker failed with an error."),
    CHECK_ALL_CHECKER("Checker of a list of checkers"),
    CONTENT_ALREADY_ADDED("The content is added already."),
    CONTENT_READ_ERROR("The content cannot be read."),
    CONTENT_TYPE_ATTRIBUTE_CHECKER("Content type attribute checker"),
    CONTENT_TYPE_ATTRIBUTE_CHECKER_SUCCESSFUL("The content type attribute matches the content type of the signed data."),
    CONTENT_TYPE_ATTRIBUTE_CHECKER_UNSUCCESSFUL("The content type attribute does not match the content type of the signed data."),
    CONTENT_TYPE_ATTRIBUTE_DECODE_ERROR("The content type attribute cannot be decoded."),
    CONVERSION_NOT_POSSIBLE("A signature of type {0} cannot be converted to type {1}."),
    MESSAGE_DIGEST_ATTRIBUTE_CHECKER("Message digest attribute checker"),
    MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL("The message digest attribute matches the digest of the content."),
    MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL("The message digest attribute does not match the digest of the content."),
    MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR("The message digest attribute cannot be decoded."),
    MESSAGE_DIGEST_CHECKER_ERROR("The digest of the content cannot be computed."),
    NOTHING_CHECKED("There is nothing to check."),
    NOT_SIGNED_DATA("The content type {0} is not signed data."),
    NO_ATS_HASH_INDEX("The archive time-stamp v3 has no ats-hash-index attribute."),
    NO_CERT_VALIDATION_POLICY("No certificate validation policy is given."),
    NO_CONTENT("No content is added to sign."),
    NO_CONTENT_TYPE_ATTRIBUTE_IN_SIGNED_DATA("The signer has no content type attribute."),
    NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND("The signer has no message digest attribute."),
    NO_SIGNED_DATA("No signed data is given."),
    NO_SIGNER_CERTIFICATE_FOUND("The signer's certificate is not found."),
    NO_SIGNING_CERTIFICATE_ATTRIBUTE("The signer has no signing certificate attribute."),
    NO_SIGNING_TIME("The signer has no signing time."),
    NO_TS_CERTIFICATE_FOUND("The certificate of the time-stamp authority is not found."),
    SIGNATURETIMESTAMP_ATTRIBUTE_CHECKER("Signature time-stamp attribute checker"),
    SIGNATURE_CHECKER("Signature checker"),
    SIGNATURE_POLICY_ATTRIBUTE_CHECKER("Signature policy attribute checker"),
    SIGNATURE_POLICY_ATTRIBUTE_CHECKER_SUCCESSFUL("The signature policy attribute matches the policy."),
    SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL("The signature policy attribute does not match the policy."),
    SIGNATURE_POLICY_ATTRIBUTE_DECODE_ERROR("The signature policy attribute cannot be decoded."),
    SIGNATURE_POLICY_ATTRIBUTE_DIGEST_CALCULATION_ERROR("The digest of the signature policy cannot be computed."),
    SIGNATURE_POLICY_VALUE_NOT_FOUND("The signature policy is not found."),
    SIGNATURE_TIMESTAMP_INVALID("The signature time-stamp added is not valid."),
    SIGNATURE_TS_CHECK_SUCCESSFUL("The time-stamps are valid."),
    SIGNATURE_TS_CHECK_UNSUCCESSFUL("A time-stamp is not valid."),
    SIGNATURE_TS_DECODE_ERROR("The time-stamp cannot be decoded."),
    SIGNATURE_TS_NOT_FOUND("The time-stamp is not found."),
    SIGNATURE_VERIFICATION_ERROR("The signature cannot be verified."),
    SIGNATURE_VERIFICATION_SUCCESSFUL("The signature is verified."),
    SIGNATURE_VERIFICATION_UNSUCCESSFUL("The signature does not verify."),
    SIGNED_ATTRIBUTES_ENCODE_ERROR("The signed attributes cannot be encoded."),
    SIGNED_DATA_DECODE_ERROR("The signed data cannot be decoded."),
    SIGNED_DATA_ENCODE_ERROR("The signed data cannot be encoded."),
    SIGNER_DIGEST_ALGORITHM_UNKNOWN("The digest algorithm is not known."),
    SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER("Signing certificate attribute checker"),
    SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_SUCCESSFUL("The signing certificate attribute names the signer's certificate."),
    SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL("The signing certificate attribute does not name the signer's certificate."),
    SIGNING_CERTIFICATE_ATTRIBUTE_DECODE_ERROR("The signing certificate attribute cannot be decoded."),
    SIGNING_ERROR("The signer could not sign."),
    SIGNING_TIME_CHECKER("Signing time checker"),
    SIGNING_TIME_CHECKER_SUCCESSFUL("The signing time is not after the time-stamp."),
    SIGNING_TIME_CHECKER_UNSUCCESSFUL("The signing time is after the time-stamp."),
    SIGNING_TIME_DECODE_ERROR("The signing time cannot be decoded."),
    TIMESTAMP_SIGNATURE_CHECKER("Time-stamp signature checker"),
    TIMESTAMP_TIME_CHECKER("Time-stamp time checker"),
    TS_CERTIFICATE_CHECKER("Time-stamp certificate checker"),
    TS_CERTIFICATE_CHECKER_SUCCESSFUL("The certificate of the time-stamp authority is valid."),
    TS_CERTIFICATE_NOT_VALID("The certificate of the time-stamp authority is not valid: {0}"),
    TS_MESSAGE_DIGEST_CHECKER("Time-stamp message imprint checker"),
    TS_MESSAGE_DIGEST_CHECKER_ERROR("The message imprint of the time-stamp cannot be computed."),
    TS_MESSAGE_DIGEST_CHECKER_SUCCESSFUL("The message imprint of the time-stamp matches."),
    TS_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL("The message imprint of the time-stamp does not match."),
    TS_SIGNATURE_CHECKER_SUCCESSFUL("The signature of the time-stamp is valid."),
    TS_SIGNATURE_CHECKER_UNSUCCESSFUL("The signature of the time-stamp is not valid."),
    TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC("The archive time-stamp is before a CAdES-C time-stamp."),
    TS_TIME_CHECKER_ARCHIVE_BEFORE_EST("The archive time-stamp is before a signature time-stamp."),
    TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS("The archive time-stamp is before a references time-stamp."),
    TS_TIME_CHECKER_COMPARISON_ERROR("The times of the time-stamps cannot be compared."),
    TS_TIME_CHECKER_SUCCESSFUL("The time of the time-stamp is in order."),
    TS_TIME_CHECKER_TIME_ERROR("The time of the time-stamp cannot be read."),
    TS_TIME_CHECKER_UNSUCCESSFUL("The time-stamp is before a signature time-stamp."),
    TS_VALIDATION_DATA_NOT_IN_SIGNATURE("The signature does not carry the validation data of the time-stamp authority's certificate."),
    UNKNOWN_SIGNATURE_ALGORITHM("The signature algorithm {0} is not known.");

    private final String mText;

    E_KEYS(String aText) {
        mText = aText;
    }

    String getText() {
        return mText;
    }
}
