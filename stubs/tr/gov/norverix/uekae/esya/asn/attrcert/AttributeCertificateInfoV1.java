// Stand-in for the library's generated ASN.1 type AttributeCertificateInfoV1 (RFC 5652), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * AttributeCertificateInfoV1 ::= SEQUENCE {
 *     version               AttCertVersionV1 DEFAULT v1,
 *     subject               CHOICE {
 *         baseCertificateID     [0] IssuerSerial,
 *         subjectName           [1] GeneralNames },
 *     issuer                GeneralNames,
 *     signature             AlgorithmIdentifier,
 *     serialNumber          CertificateSerialNumber,
 *     attCertValidityPeriod AttCertValidityPeriod,
 *     attributes            SEQUENCE OF Attribute,
 *     issuerUniqueID        UniqueIdentifier OPTIONAL,
 *     extensions            Extensions OPTIONAL }
 */
public class AttributeCertificateInfoV1 extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public AttCertVersionV1 version;
    public AttributeCertificateInfoV1_subject subject;
    public GeneralNames issuer;
    public AlgorithmIdentifier signature;
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attCertValidityPeriod;
    public _SeqOfAttribute attributes;
    public Asn1BitString issuerUniqueID;
    public Extensions extensions;

    static {
        // The runtime receives a null key from this stub, unlike the library's generated class,
        // which supplies its runtime key.
        setKey(KeyConstants.CipherKeys);
    }

    public AttributeCertificateInfoV1() {
        init();
    }

    public void init() {
        version = new AttCertVersionV1(AttCertVersionV1.v1);
        subject = null;
        issuer = null;
        signature = null;
        serialNumber = null;
        attCertValidityPeriod = null;
        attributes = null;
        issuerUniqueID = null;
        extensions = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new AttCertVersionV1();
            version.decode(buffer, true, elemLen.value);
        }

        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, "subject");
        }
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0x80, (short) 0x20, 0) || tag.equals((short) 0x80, (short) 0x20, 1)) {
            subject = new AttributeCertificateInfoV1_subject();
            subject.decode(buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(buffer, "subject");
        }

        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            issuer = new GeneralNames();
            issuer.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "issuer");
        }

        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            signature = new AlgorithmIdentifier();
            signature.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "signature");
        }

        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "serialNumber");
        }

        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            attCertValidityPeriod = new AttCertValidityPeriod();
            attCertValidityPeriod.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "attCertValidityPeriod");
        }

        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            attributes = new _SeqOfAttribute();
            attributes.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "attributes");
        }

        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode(buffer, true, elemLen.value);
        }

        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            extensions = new Extensions();
            extensions.decode(buffer, true, elemLen.value);
        }

        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                tag.equals((short) 0x80, (short) 0x20, 0) ||
                tag.equals((short) 0x80, (short) 0x20, 1) ||
                tag.equals((short) 0, (short) 0x20, 16) ||
                tag.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;

        if (extensions != null) {
            len += extensions.encode(buffer, true);
        }
        if (issuerUniqueID != null) {
            len += issuerUniqueID.encode(buffer, true);
        }
        if (attributes == null) {
            throw new Asn1MissingRequiredException("attributes");
        }
        len += attributes.encode(buffer, true);
        if (attCertValidityPeriod == null) {
            throw new Asn1MissingRequiredException("attCertValidityPeriod");
        }
        len += attCertValidityPeriod.encode(buffer, true);
        if (serialNumber == null) {
            throw new Asn1MissingRequiredException("serialNumber");
        }
        len += serialNumber.encode(buffer, true);
        if (signature == null) {
            throw new Asn1MissingRequiredException("signature");
        }
        len += signature.encode(buffer, true);
        if (issuer == null) {
            throw new Asn1MissingRequiredException("issuer");
        }
        len += issuer.encode(buffer, true);
        if (subject == null) {
            throw new Asn1MissingRequiredException("subject");
        }
        len += subject.encode(buffer, true);
        // DER leaves out the DEFAULT value v1
        if (version != null && !version.equals(AttCertVersionV1.v1)) {
            len += version.encode(buffer, true);
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}
