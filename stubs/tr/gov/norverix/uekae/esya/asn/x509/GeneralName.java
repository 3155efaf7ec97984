// Stand-in for the library's generated ASN.1 type GeneralName (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;

/**
 * GeneralName ::= CHOICE {
 *     otherName                  [0] AnotherName,
 *     rfc822Name                 [1] IA5String,
 *     dNSName                    [2] IA5String,
 *     x400Address                [3] ORAddress,
 *     directoryName              [4] Name,
 *     ediPartyName               [5] EDIPartyName,
 *     uniformResourceIdentifier  [6] IA5String,
 *     iPAddress                  [7] OCTET STRING,
 *     registeredID               [8] OBJECT IDENTIFIER }
 * (module with IMPLICIT TAGS: directoryName, a CHOICE, is tagged explicitly)
 */
public class GeneralName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte otherName_CID = 1;
    public static final byte rfc822Name_CID = 2;
    public static final byte dNSName_CID = 3;
    public static final byte x400Address_CID = 4;
    public static final byte directoryName_CID = 5;
    public static final byte ediPartyName_CID = 6;
    public static final byte uniformResourceIdentifier_CID = 7;
    public static final byte iPAddress_CID = 8;
    public static final byte registeredID_CID = 9;

    static {
        setKey(RuntimeKey.key);
    }

    public GeneralName() {
    }

    public String getElemName() {
        switch (choiceID) {
            case otherName_CID:
                return "otherName";
            case rfc822Name_CID:
                return "rfc822Name";
            case dNSName_CID:
                return "dNSName";
            case x400Address_CID:
                return "x400Address";
            case directoryName_CID:
                return "directoryName";
            case ediPartyName_CID:
                return "ediPartyName";
            case uniformResourceIdentifier_CID:
                return "uniformResourceIdentifier";
            case iPAddress_CID:
                return "iPAddress";
            case registeredID_CID:
                return "registeredID";
            default:
                return "UNDEFINED";
        }
    }

    /**
     * This stub has setters only for directoryName and uniformResourceIdentifier. The generated
     * class has a set_ method for every alternative, so code that sets any other alternative will
     * not compile against this stub.
     */
    public void set_directoryName(Name value) {
        setElement(directoryName_CID, value);
    }

    public void set_uniformResourceIdentifier(Asn1IA5String value) {
        setElement(uniformResourceIdentifier_CID, value);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        buffer.mark(8);
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();

        if (tag.equals((short) 128, (short) 32, 0)) {
            AnotherName otherName = new AnotherName();
            otherName.decode(buffer, false, len);
            setElement(otherName_CID, otherName);
        } else if (tag.equals((short) 128, (short) 0, 1)) {
            Asn1IA5String rfc822Name = new Asn1IA5String();
            rfc822Name.decode(buffer, false, len);
            setElement(rfc822Name_CID, rfc822Name);
        } else if (tag.equals((short) 128, (short) 0, 2)) {
            Asn1IA5String dNSName = new Asn1IA5String();
            dNSName.decode(buffer, false, len);
            setElement(dNSName_CID, dNSName);
        } else if (tag.equals((short) 128, (short) 32, 3)) {
            ORAddress x400Address = new ORAddress();
            x400Address.decode(buffer, false, len);
            setElement(x400Address_CID, x400Address);
        } else if (tag.equals((short) 128, (short) 32, 4)) {
            Name directoryName = new Name();
            directoryName.decode(buffer, true, len);
            setElement(directoryName_CID, directoryName);
        } else if (tag.equals((short) 128, (short) 32, 5)) {
            EDIPartyName ediPartyName = new EDIPartyName();
            ediPartyName.decode(buffer, false, len);
            setElement(ediPartyName_CID, ediPartyName);
        } else if (tag.equals((short) 128, (short) 0, 6)) {
            Asn1IA5String uniformResourceIdentifier = new Asn1IA5String();
            uniformResourceIdentifier.decode(buffer, false, len);
            setElement(uniformResourceIdentifier_CID, uniformResourceIdentifier);
        } else if (tag.equals((short) 128, (short) 0, 7)) {
            Asn1OctetString iPAddress = new Asn1OctetString();
            iPAddress.decode(buffer, false, len);
            setElement(iPAddress_CID, iPAddress);
        } else if (tag.equals((short) 128, (short) 0, 8)) {
            Asn1ObjectIdentifier registeredID = new Asn1ObjectIdentifier();
            registeredID.decode(buffer, false, len);
            setElement(registeredID_CID, registeredID);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        int consumed = buffer.getByteCount() - start;
        if (len != -9999 && consumed != len)
            throw new Asn1InvalidLengthException();
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len;
        switch (choiceID) {
            case otherName_CID:
                len = ((AnotherName) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
            case rfc822Name_CID:
                len = ((Asn1IA5String) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
            case dNSName_CID:
                len = ((Asn1IA5String) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
            case x400Address_CID:
                len = ((ORAddress) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
            case directoryName_CID:
                len = ((Name) getElement()).encode(buffer, true);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 4, len);
            case ediPartyName_CID:
                len = ((EDIPartyName) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 32, 5, len);
            case uniformResourceIdentifier_CID:
                len = ((Asn1IA5String) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 6, len);
            case iPAddress_CID:
                len = ((Asn1OctetString) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 7, len);
            case registeredID_CID:
                len = ((Asn1ObjectIdentifier) getElement()).encode(buffer, false);
                return len + buffer.encodeTagAndLength((short) 128, (short) 0, 8, len);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }
}
