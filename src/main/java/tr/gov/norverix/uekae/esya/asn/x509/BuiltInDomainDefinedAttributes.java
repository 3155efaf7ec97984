/*
 * Holds one to four BuiltInDomainDefinedAttribute entries as a BER SEQUENCE OF. decode reads
 * entries until the content length is used up, collects them in a list, copies them into the array
 * and only then checks the count. encode checks the same count first, writes the entries last to
 * first and then adds the SEQUENCE header when asked. equals and hashCode compare entries position
 * by position.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * BuiltInDomainDefinedAttributes ::= SEQUENCE SIZE(1..4) OF BuiltInDomainDefinedAttribute
 */
public class BuiltInDomainDefinedAttributes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-argument constructor; getLength and encode read elements.length, so they
     * need a non-null array.
     */
    public BuiltInDomainDefinedAttribute elements[];

    //  Constructors

    public BuiltInDomainDefinedAttributes() {
        elements = null;
    }

    /**
     * Every slot starts null and must be filled before encode, which calls encode on each entry.
     */
    public BuiltInDomainDefinedAttributes(int size) {
        elements = new BuiltInDomainDefinedAttribute[size];
    }

    public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute [] elements) {
        this.elements = elements;
    }

    public int getLength() {
        return elements.length;
    }

    /**
     * Two null arrays are equal and arrays of different length are not; otherwise a null slot only
     * matches a null slot, and other slots are compared with the entry's equals.
     */
    public boolean equals(Object obj) {

        if (this == obj)
            return true;


        if (obj instanceof BuiltInDomainDefinedAttributes) {
            BuiltInDomainDefinedAttribute[] other = ((BuiltInDomainDefinedAttributes)obj).elements;
            if (elements == null && other != null)
                return false;
            else if (elements != null && other == null)
                return false;
            else if (elements == null || other == null)
                return true;
            else if (elements.length != other.length)
                return false;
            else {
                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] == null && other[i] != null) {
                        return false;
                    } else if (elements[i] != null && other[i] == null) {
                        return false;
                    } else if (elements[i] != null || other[i] != null) {
                        if (!elements[i].equals(other[i])) {
                            return false;
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Null slots are skipped, so an array holding [null, a] hashes the same as [a]; equal objects
     * still hash the same.
     */
    public int hashCode() {

        final int PRIME = 31;
        int result = 1;


        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
                    result = PRIME * result + elements[i].hashCode();
                }
            }
        }

        return result;
    }

    // inherited abstract methods

    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {

        int _implicitLen = 0;

        if (_explicit)
            _implicitLen = matchTag(_bb, Asn1Tag.SEQUENCE);
        else
            _implicitLen = implicitLen;

        // Stays 0; each entry is decoded with explicit set to true, so it reads its own SEQUENCE
        // tag and length and ignores this value.
        int _tmpLen = 0;

        // A list is used because the number of entries is only known once the content has been
        // read.
        java.util.LinkedList<BuiltInDomainDefinedAttribute> _elemListSeqOf = new java.util.LinkedList<BuiltInDomainDefinedAttribute>();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bb, _implicitLen);

        /* build list of components of type */
        while (!_context.expired()) {
            BuiltInDomainDefinedAttribute _elemSeqOf = new BuiltInDomainDefinedAttribute();
            _elemSeqOf.decode(_bb, true, _tmpLen);
            _elemListSeqOf.add(_elemSeqOf);
        }

        /* convert linked list to array type */
        elements = new BuiltInDomainDefinedAttribute[_elemListSeqOf.size()];
        _elemListSeqOf.toArray(elements);

        // The count is checked only after every entry is decoded, so five valid entries decode in
        // full and then throw with length 5; empty content gives length 0 and also throws.
        if ((elements.length < 1)
                || (elements.length > 4)) {
            throw new Asn1ConsVioException(messages[0],
                    elements.length);
        }

    }

    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
            throws Asn1Exception {

        int _totalLen = 0;

        // Code member "elements"
        if ((elements.length < 1)
                || (elements.length > 4)) {
            throw new Asn1ConsVioException(messages[1],
                    elements.length);
        }

        // encode components in reverse order
        for (int __i = elements.length - 1; __i >= 0; --__i)
            _totalLen += elements[__i].encode(_bb, true);

        // The SEQUENCE header is added around the total length of all entries.
        if (_explicit) /* user requested us to explicitly encode - add tag, length */
            _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    /**
     * Prints each entry at the same level under a name built from _varName and its index; a null
     * array prints nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
                String _tmpStr = _varName + "" + _i + "";
                elements[_i].print(_out, _tmpStr, _level);
            }
        }
    }

    /**
     * Index 0 is used for the decode count error and index 1 for the encode count error.
     */
    private static final String[] messages;

    static {
        String[] isb = new String[2];
        isb[0] = "";
        isb[1] = "";
        setKey(CommonNameKeys.key);
        messages = isb;
    }

}
