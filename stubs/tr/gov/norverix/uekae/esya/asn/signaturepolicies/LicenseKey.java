// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

public final class LicenseKey {
    public static final String key = null;
    private LicenseKey() {}
}
