// Stand-in for the library's generated ASN.1 type TimeStampReq_version (TimeStampReq.version: INTEGER { v1(1) }, RFC 3161), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

public class TimeStampReq_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public static final int v1 = 1;

    static {
        setKey(RuntimeKey.KEY);
    }

    public TimeStampReq_version() {
        super();
    }

    public TimeStampReq_version(long value_) {
        super(value_);
    }
}
