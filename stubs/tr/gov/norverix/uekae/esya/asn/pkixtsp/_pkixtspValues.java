// Stand-in for the library's generated OID value holder of the time-stamp module (RFC 3161), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

public final class _pkixtspValues {
    /**
     * The time-stamp policy asked for in requests (TimeStampReq.reqPolicy): the baseline time-stamp policy of
     * ETSI TS 102 023 / EN 319 421, { itu-t(0) identified-organization(4) etsi(0) time-stamp-policy(2023)
     * policy-identifiers(1) baseline-ts-policy(1) }.
     */
    public static final int[] id_ts_policy = { 0, 4, 0, 2023, 1, 1 };

    private _pkixtspValues() {}
}
