// Stand-in key holder for the ASN.1 runtime licence: it holds no key, so the runtime refuses it.
package tr.gov.norverix.uekae.esya.asn.esya;

public final class RuntimeLicense {
    public static final String key = null;
    private RuntimeLicense() {}
}
