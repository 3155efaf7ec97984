// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.x509;

public final class RuntimeKeySource {
    public static final String KEY = null;
    private RuntimeKeySource() {}
}
