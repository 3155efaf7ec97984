// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.depo;

public final class RuntimeKey {
    public static final String KEY = null;
    private RuntimeKey() {}
}
