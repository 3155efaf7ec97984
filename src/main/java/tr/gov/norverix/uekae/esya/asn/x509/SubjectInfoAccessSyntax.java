/*
 * Models a SEQUENCE of at least one AccessDescription and converts it between BER bytes and the
 * public elements array. decode collects entries until the enclosing length is used up, builds the
 * array and rejects an empty result. encode rejects an empty array before writing. It then writes
 * the entries last to first and adds the SEQUENCE tag and length afterward, so the buffer is
 * filled back to front. equals and hashCode compare entries by position and handle null slots and
 * a null array explicitly.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SubjectInfoAccessSyntax extends Asn1Type {
    /**
     * Messages for the size-constraint exceptions: encode uses index 0 and decode uses index 1.
     */
    private static final String[] STRINGS;
    private static final long serialVersionUID = 55L;
    
    public AccessDescription[] elements;
    
    public SubjectInfoAccessSyntax() {
        this.elements = null;
    }
    
    /**
     * Slots start out null. encode and print call methods on every entry, so each slot must be
     * filled first.
     */
    public SubjectInfoAccessSyntax(final int numRecords) {
        this.elements = new AccessDescription[numRecords];
    }
    
    public SubjectInfoAccessSyntax(final AccessDescription[] elements) {
        this.elements = elements;
    }
    
    @Override
    public int getLength() {
        // Counts entries, not bytes. elements must be non-null here, and the no-argument
        // constructor leaves it null.
        return this.elements.length;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubjectInfoAccessSyntax)) {
            return false;
        }
        final SubjectInfoAccessSyntax subjectInfoAccessSyntax = (SubjectInfoAccessSyntax)o;
        if (this.elements == null && subjectInfoAccessSyntax.elements != null) {
            return false;
        }
        if (this.elements != null && subjectInfoAccessSyntax.elements == null) {
            return false;
        }
        // Two null arrays count as equal. Past this point both arrays are known to be non-null.
        if (this.elements == null && subjectInfoAccessSyntax.elements == null) {
            return true;
        }
        if (this.elements.length != subjectInfoAccessSyntax.elements.length) {
            return false;
        }
        for (int n = 0; n < this.elements.length; n++) {
            if (this.elements[n] == null && subjectInfoAccessSyntax.elements[n] != null) {
                return false;
            }
            if (subjectInfoAccessSyntax.elements[n] == null && this.elements[n] != null) {
                return false;
            }
            // A null in the same slot on both sides is a match, so the loop moves on without
            // calling equals.
            if (subjectInfoAccessSyntax.elements[n] == null && this.elements[n] == null) {
                continue;
            }
            if (!this.elements[n].equals(subjectInfoAccessSyntax.elements[n])) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        int n = 1;
        if (this.elements != null) {
            int i = 0;
            while (i < this.elements.length) {
                // A null slot leaves n unchanged, so [a, null] and [a] get the same code. Equal
                // arrays still hash alike.
                if (this.elements[i] != null) {
                    n = 31 * n + this.elements[i].hashCode();
                }
                ++i;
            }
        }
        return n;
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // When explicit is set, the SEQUENCE tag is read here and its length bounds the loop.
        // Otherwise the caller has already read the tag and passes the length in.
        final int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        final LinkedList<AccessDescription> list = new LinkedList<AccessDescription>();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, length);
        while (!asn1BerDecodeContext.expired()) {
            final AccessDescription accessDescription = new AccessDescription();
            // Each entry carries its own tag, hence explicit=true and a zero implicit length.
            accessDescription.decode(buffer, true, 0);
            list.add(accessDescription);
        }
        this.elements = new AccessDescription[list.size()];
        list.toArray(this.elements);
        // The check runs after the array is built, so an empty SEQUENCE still replaces elements
        // before the exception is thrown.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException(SubjectInfoAccessSyntax.STRINGS[1], this.elements.length);
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicit) throws Asn1Exception {
        int n = 0;
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException(SubjectInfoAccessSyntax.STRINGS[0], this.elements.length);
        }
        // With two entries of 10 and 12 bytes, the second is written first and n becomes 22. A
        // short-form SEQUENCE header then adds 2 bytes, for 24.
        for (int i = this.elements.length - 1; i >= 0; --i) {
            n += this.elements[i].encode(buffer, true);
        }
        if (explicit) {
            n += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
        }
        return n;
    }
    
    @Override
    public void print(final PrintStream printStream, final String s, final int n) {
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                // Each entry's name is the index appended to s, so s = "sia" prints "sia0", "sia1"
                // and so on, all at the same level n.
                final String name = s + "" + i + "";
                this.elements[i].print(printStream, name, n);
            }
        }
    }
    
    static {
        // Messages are stored XOR-masked with a five-byte rolling key
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            final char[] charArray = encoded[k].toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int key;
                // The key repeats every five characters, so characters 0 and 5 are both masked
                // with 77.
                switch (n % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 88;
                        break;
                }
                charArray[n] = (char)(charArray[n] ^ key);
            }
            decoded[k] = new String(charArray).intern();
        }
        STRINGS = decoded;
        // Runs only after STRINGS is assigned, and passes RuntimeKeySource.KEY to the inherited
        // setKey.
        setKey(RuntimeKeySource.KEY);
    }
}
