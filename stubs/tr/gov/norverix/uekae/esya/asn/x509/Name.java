// Stand-in for the library's generated ASN.1 type Name (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * Name ::= CHOICE {
 *     rdnSequence  RDNSequence }
 */
public class Name extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _RDNSEQUENCE = 1;

    static {
        setKey(RuntimeKey.key);
    }

    public Name() {
    }

    public String getElemName() {
        switch (choiceID) {
            case _RDNSEQUENCE:
                return "rdnSequence";
            default:
                return "UNDEFINED";
        }
    }

    public void set_rdnSequence(RDNSequence value) {
        setElement(_RDNSEQUENCE, value);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();
        if (tag.equals((short) 0, (short) 32, 16)) {
            buffer.reset();
            RDNSequence rdnSequence = new RDNSequence();
            rdnSequence.decode(buffer, true, len);
            setElement(_RDNSEQUENCE, rdnSequence);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
        int consumed = buffer.getByteCount() - start;
        if (len != -9999 && consumed != len) {
            throw new Asn1InvalidLengthException();
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        switch (choiceID) {
            case _RDNSEQUENCE:
                return ((RDNSequence) getElement()).encode(buffer, true);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }
}
