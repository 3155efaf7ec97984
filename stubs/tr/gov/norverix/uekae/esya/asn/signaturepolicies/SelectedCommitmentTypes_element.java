// Stand-in for the library's generated ASN.1 type SelectedCommitmentTypes_element (RFC 3125), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * The element of SelectedCommitmentTypes:
 * CHOICE {
 *     empty                       NULL,
 *     recognizedCommitmentType    CommitmentType }
 */
public class SelectedCommitmentTypes_element extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    public static final byte _EMPTY = 1;
    public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

    public SelectedCommitmentTypes_element() {
    }

    public String getElemName() {
        switch (choiceID) {
            case _EMPTY:
                return "empty";
            case _RECOGNIZEDCOMMITMENTTYPE:
                return "recognizedCommitmentType";
            default:
                return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 0, 5)) {
            Asn1Null empty = new Asn1Null();
            empty.decode(buffer, true, 0);
            setElement(_EMPTY, empty);
        } else if (tag.equals((short) 0, (short) 0x20, 16)) {
            CommitmentType recognizedCommitmentType = new CommitmentType();
            recognizedCommitmentType.decode(buffer, true, 0);
            setElement(_RECOGNIZEDCOMMITMENTTYPE, recognizedCommitmentType);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        switch (choiceID) {
            case _EMPTY:
                return ((Asn1Null) getElement()).encode(buffer, true);
            case _RECOGNIZEDCOMMITMENTTYPE:
                return ((CommitmentType) getElement()).encode(buffer, true);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}
