// Stand-in for the library's generated ASN.1 type SignedData (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * SignedData ::= SEQUENCE {
 *   version CMSVersion,
 *   digestAlgorithms DigestAlgorithmIdentifiers,
 *   encapContentInfo EncapsulatedContentInfo,
 *   certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *   crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 *   signerInfos SignerInfos }
 */
public class SignedData extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public CMSVersion version;
    public DigestAlgorithmIdentifiers digestAlgorithms;
    public EncapsulatedContentInfo encapContentInfo;
    public CertificateSet certificates;
    public RevocationInfoChoices crls;
    public SignerInfos signerInfos;

    static {
        setKey(KeyHolder.KEY);
    }

    public SignedData() {
        init();
    }

    public void init() {
        version = null;
        digestAlgorithms = null;
        encapContentInfo = null;
        certificates = null;
        crls = null;
        signerInfos = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* decode version */
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "version");
        }

        /* decode digestAlgorithms */
        if (context.matchElemTag((short) 0, (short) 32, 17, lenHolder, false)) {
            digestAlgorithms = new DigestAlgorithmIdentifiers();
            digestAlgorithms.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");
        }

        /* decode encapContentInfo */
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            encapContentInfo = new EncapsulatedContentInfo();
            encapContentInfo.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "encapContentInfo");
        }

        /* decode certificates */
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            certificates = new CertificateSet();
            certificates.decode(buffer, false, lenHolder.value);
            if (lenHolder.value != -9999 && buffer.getByteCount() - startCount != lenHolder.value) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }

        /* decode crls */
        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
            int startCount = buffer.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(buffer, false, lenHolder.value);
            if (lenHolder.value != -9999 && buffer.getByteCount() - startCount != lenHolder.value) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }

        /* decode signerInfos */
        if (context.matchElemTag((short) 0, (short) 32, 17, lenHolder, false)) {
            signerInfos = new SignerInfos();
            signerInfos.decode(buffer, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, "signerInfos");
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                tag.equals((short) 0, (short) 32, 17) ||
                tag.equals((short) 0, (short) 32, 16) ||
                tag.equals((short) 128, (short) 32, 0) ||
                tag.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && len == -9999) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;

        /* encode signerInfos */
        if (signerInfos != null) {
            len += signerInfos.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("signerInfos");
        }

        /* encode crls */
        if (crls != null) {
            int crlsLen = crls.encode(buffer, false);
            len += crlsLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, crlsLen);
        }

        /* encode certificates */
        if (certificates != null) {
            int certificatesLen = certificates.encode(buffer, false);
            len += certificatesLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, certificatesLen);
        }

        /* encode encapContentInfo */
        if (encapContentInfo != null) {
            len += encapContentInfo.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("encapContentInfo");
        }

        /* encode digestAlgorithms */
        if (digestAlgorithms != null) {
            len += digestAlgorithms.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("digestAlgorithms");
        }

        /* encode version */
        if (version != null) {
            len += version.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException("version");
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}
