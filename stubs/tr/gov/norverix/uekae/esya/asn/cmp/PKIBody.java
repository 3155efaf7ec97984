// Stand-in for the library's generated ASN.1 type PKIBody (RFC 4210), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

/**
 * PKIBody ::= CHOICE { ir [0] CertReqMessages, ... pollRep [26] PollRepContent }
 * (EXPLICIT TAGS module). Alternatives whose content type has a class here are
 * decoded into it; the others (CertReqMessages, CertRepMessage, POPODecKey*Content,
 * RevReqContent, RevRepContent, CRLAnnContent, GenMsgContent, GenRepContent,
 * CertConfirmContent, PollReqContent, PollRepContent) are kept as an open type
 * holding the inner encoding.
 */
public class PKIBody extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _IR = 1;
    public static final byte _IP = 2;
    public static final byte _CR = 3;
    public static final byte _CP = 4;
    public static final byte _P10CR = 5;
    public static final byte _POPDECC = 6;
    public static final byte _POPDECR = 7;
    public static final byte _KUR = 8;
    public static final byte _KUP = 9;
    public static final byte _KRR = 10;
    public static final byte _KRP = 11;
    public static final byte _RR = 12;
    public static final byte _RP = 13;
    public static final byte _CCR = 14;
    public static final byte _CCP = 15;
    public static final byte _CKUANN = 16;
    public static final byte _CANN = 17;
    public static final byte _RANN = 18;
    public static final byte _CRLANN = 19;
    public static final byte _PKICONF = 20;
    public static final byte _NESTED = 21;
    public static final byte _GENM = 22;
    public static final byte _GENP = 23;
    public static final byte _ERROR = 24;
    public static final byte _CERTCONF = 25;
    public static final byte _POLLREQ = 26;
    public static final byte _POLLREP = 27;

    private static final String[] elemNames = {
        "ir", "ip", "cr", "cp", "p10cr", "popdecc", "popdecr", "kur", "kup", "krr",
        "krp", "rr", "rp", "ccr", "ccp", "ckuann", "cann", "rann", "crlann", "pkiconf",
        "nested", "genm", "genp", "error", "certConf", "pollReq", "pollRep"
    };

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public PKIBody() {
    }

    public String getElemName() {
        if (choiceID >= _IR && choiceID <= _POLLREP) {
            return elemNames[choiceID - 1];
        }
        return "UNDEFINED";
    }

    // the content type of each alternative; [n] is choice id n + 1
    private static Asn1Type newElement(int choiceId) {
        switch (choiceId) {
            case _P10CR:
                return new CertificationRequest();
            case _KRP:
                return new KeyRecRepContent();
            case _CKUANN:
                return new CAKeyUpdAnnContent();
            case _CANN:
                return new CMPCertificate();
            case _RANN:
                return new RevAnnContent();
            case _PKICONF:
                return new Asn1Null();
            case _NESTED:
                return new PKIMessages();
            case _ERROR:
                return new ErrorMsgContent();
            default:
                return new Asn1OpenType();
        }
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {

        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int startCount = buffer.getByteCount();

        int choiceId = -1;
        for (int id = 0; id < elemNames.length; id++) {
            if (tag.equals((short) 0x80, (short) 0x20, id)) {
                choiceId = id + 1;
                break;
            }
        }
        if (choiceId < 0) {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        Asn1Type element_ = newElement(choiceId);
        element_.decode(buffer, true, len);
        setElement(choiceId, element_);

        if (len != Asn1Type.INDEFINITE_LENGTH) {
            if (len != buffer.getByteCount() - startCount) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (choiceID < _IR || choiceID > _POLLREP || getElement() == null) {
            throw new Asn1InvalidChoiceOptionException();
        }
        int len = getElement().encode(buffer, true);
        len += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, choiceID - 1, len);
        return len;
    }
}
