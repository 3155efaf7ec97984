// Stand-in for the library's generated ASN.1 type CertTemplate (RFC 4211), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * CertTemplate ::= SEQUENCE {          -- IMPLICIT TAGS module
 *     version      [0] Version               OPTIONAL,
 *     serialNumber [1] INTEGER               OPTIONAL,
 *     signingAlg   [2] AlgorithmIdentifier   OPTIONAL,
 *     issuer       [3] Name                  OPTIONAL,   -- a CHOICE, so explicit
 *     validity     [4] OptionalValidity      OPTIONAL,
 *     subject      [5] Name                  OPTIONAL,   -- a CHOICE, so explicit
 *     publicKey    [6] SubjectPublicKeyInfo  OPTIONAL,
 *     issuerUID    [7] UniqueIdentifier      OPTIONAL,
 *     subjectUID   [8] UniqueIdentifier      OPTIONAL,
 *     extensions   [9] Extensions            OPTIONAL }
 */
public class CertTemplate extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Version version;
    public Asn1BigInteger serialNumber;
    public AlgorithmIdentifier signingAlg;
    public Name issuer;
    public OptionalValidity validity;
    public Name subject;
    public SubjectPublicKeyInfo publicKey;
    public Asn1BitString issuerUID;
    public Asn1BitString subjectUID;
    public Extensions extensions;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public CertTemplate() {
        init();
    }

    public void init() {
        version = null;
        serialNumber = null;
        signingAlg = null;
        issuer = null;
        validity = null;
        subject = null;
        publicKey = null;
        issuerUID = null;
        subjectUID = null;
        extensions = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();

        if (context.matchElemTag((short) 0x80, (short) 0, 0, elemLen, true)) {
            version = new Version();
            version.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 1, elemLen, true)) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 2, elemLen, true)) {
            signingAlg = new AlgorithmIdentifier();
            signingAlg.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 3, elemLen, true)) {
            int start = buffer.getByteCount();
            issuer = new Name();
            issuer.decode(buffer, true, elemLen.value);
            checkLength(buffer, start, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 4, elemLen, true)) {
            validity = new OptionalValidity();
            validity.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 5, elemLen, true)) {
            int start = buffer.getByteCount();
            subject = new Name();
            subject.decode(buffer, true, elemLen.value);
            checkLength(buffer, start, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 6, elemLen, true)) {
            publicKey = new SubjectPublicKeyInfo();
            publicKey.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 7, elemLen, true)) {
            issuerUID = new Asn1BitString();
            issuerUID.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0, 8, elemLen, true)) {
            subjectUID = new Asn1BitString();
            subjectUID.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 0x80, (short) 0x20, 9, elemLen, true)) {
            extensions = new Extensions();
            extensions.decode(buffer, false, elemLen.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            for (int id = 0; id <= 9; id++) {
                if (tag.equals((short) 0x80, (short) 0, id) || tag.equals((short) 0x80, (short) 0x20, id)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
    }

    // the end of an explicit [n] wrapper: its length must match, or its end-of-contents follow
    private void checkLength(Asn1BerDecodeBuffer buffer, int start, int expected)
            throws Asn1Exception, IOException {
        if (expected == Asn1Type.INDEFINITE_LENGTH) {
            matchTag(buffer, Asn1Tag.EOC);
        } else if (buffer.getByteCount() - start != expected) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elemLen;

        if (extensions != null) {
            elemLen = extensions.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 9, elemLen);
        }
        if (subjectUID != null) {
            elemLen = subjectUID.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 8, elemLen);
        }
        if (issuerUID != null) {
            elemLen = issuerUID.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 7, elemLen);
        }
        if (publicKey != null) {
            elemLen = publicKey.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 6, elemLen);
        }
        if (subject != null) {
            elemLen = subject.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 5, elemLen);
        }
        if (validity != null) {
            elemLen = validity.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 4, elemLen);
        }
        if (issuer != null) {
            elemLen = issuer.encode(buffer, true);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 3, elemLen);
        }
        if (signingAlg != null) {
            elemLen = signingAlg.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2, elemLen);
        }
        if (serialNumber != null) {
            elemLen = serialNumber.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 1, elemLen);
        }
        if (version != null) {
            elemLen = version.encode(buffer, false);
            len += elemLen + buffer.encodeTagAndLength((short) 0x80, (short) 0, 0, elemLen);
        }

        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}
