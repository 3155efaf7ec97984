/*
 * Encodes and decodes with BER a SEQUENCE that holds one required field, crls. decode matches an
 * optional outer SEQUENCE tag, clears crls through init, then requires the first element to carry
 * a SEQUENCE tag and hands it to _SeqOfCrlValidatedID.decode. encode writes the field content
 * first and adds the outer tag and length after it, since the length must be known before it can
 * be written; it returns the total byte count. The labels array, built once in the static
 * initializer, supplies the exception messages and the names used by print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CRLListID extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public _SeqOfCrlValidatedID crls;
	
	/**
	 * init sets crls to null, so an object built here fails encode until crls is assigned.
	 */
	public CRLListID () {
		init();
	}
   
	/**
	 * A null argument is stored as given, and the missing-field error then comes only when encode
	 * runs.
	 */
	public CRLListID (_SeqOfCrlValidatedID crls) {
		this.crls = crls;
	}

	public void init() {
		crls = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
	                   int implicitLen)
		throws Asn1Exception, IOException
	{
		int explicitLen = 0;

		// When explicit is set, the SEQUENCE tag is matched here and its length is read. Otherwise
		// the caller has already consumed the tag and passes the content length in implicitLen.
		if (explicit) {
			try {
				explicitLen = matchTag (buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			explicitLen = implicitLen;
		}

		int seqLen = explicitLen;
		// Clearing first means that a decode failing before the field is read leaves crls null
		// rather than holding a value from an earlier decode.
		init();	// zero out all field values

		// The context tracks how many of the seqLen bytes remain, which the expiry check after the
		// field relies on.
		Asn1BerDecodeContext seqContext =
			new Asn1BerDecodeContext (buf, seqLen);
		IntHolder elemLen = new IntHolder();
		try {
			// Class 0 (universal), form 32 (constructed) and number 16 identify a SEQUENCE; any
			// other first element means the required field is absent.
			if (seqContext.matchElemTag ((short)0,
						     (short)32, 16, elemLen, false)) {
				// decode field crls of type defined by
				// "_SeqOfCrlValidatedID"
				crls = new _SeqOfCrlValidatedID();
				crls.decode (buf, true, elemLen.value);
				if (CMSVersion.guard != 0) {
					throw new Asn1MissingRequiredException (buf, labels[0+3]);
				}
			} else {
				throw new Asn1MissingRequiredException (buf, labels[0+3]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Checks bytes left inside the sequence after the one field: a further SEQUENCE tag there
		// is rejected as an element out of order. Leftover bytes with other tags are not examined.
		if (!seqContext.expired()) {
			Asn1Tag tag = buf.peekTag();
			try {
				if (tag.equals((short)0, (short)32, 16))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int encodeLen = 0;
		// encode code field "crls"
		try {
			// A null crls is a missing required field and stops encoding, with labels[0] as the
			// message.
			if (crls != null) {
				encodeLen += crls.encode(buf, true);
				if (CMSVersion.guard != 0) {
					throw new Asn1MissingRequiredException (labels[0+0]);
				}
			} else {
				throw new Asn1MissingRequiredException (labels[0+0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// encodeLen so far is the content length. For 120 content bytes, one tag byte and a
		// one-byte short-form length are added, so 122 is returned.
		if (explicit)
			encodeLen +=
				buf.encodeTagAndLength(Asn1Tag.SEQUENCE,
							       encodeLen);

		return encodeLen;
	}

	public void print (java.io.PrintStream out,
			   String varName, int level) {
		try {
		// The header line is the variable name followed by labels[1]. crls prints one level deeper
		// under labels[2], and an empty line closes the block.
		indent (out, level); out.println(varName + labels[0+1]);

		if (crls != null) {
		crls.print (out, labels[0+2], level + 1);
		}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent (out, level); out.println("");
	}

  private static final String[] labels;
    static {
        // decodes the obfuscated string constants in order
        final String[] decoded = new String[4];
        String[] target = decoded;
        int slot = 0;
        String s = "";
        int state = -1;
        // Each pass transforms s and stores the result. State -1 fills slot 0, states 0 and 1 fill
        // slots 1 and 2, and state 2 fills slot 3 and then publishes the array, so labels is
        // assigned only after all four entries are set.
        nextString: while (true) {
            int current = state;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int index = 0;
            int limit = length;
            char[] source = chars;
            int step;
            if (length == 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    char[] buffer = source;
                    int pos = index;
                    while (true) {
                        char c = buffer[pos];
                        int mask;
                        // The masks repeat every 5 characters, with values different from those in
                        // CMSVersion.
                        switch (index % 5) {
                            case 0:
                                mask = 67;
                                break;
                            case 1:
                                mask = 92;
                                break;
                            case 2:
                                mask = 26;
                                break;
                            case 3:
                                mask = 77;
                                break;
                            default:
                                mask = 88;
                                break;
                        }
                        buffer[pos] = (char) (c ^ mask);
                        index++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = source;
                        pos = limit;
                    }
                    step = 1;
                    continue;
                }
                if (limit <= index) {
                    final String intern = new String(source).intern();
                    switch (current) {
                        case 0: {
                            target[slot] = intern;
                            target = decoded;
                            slot = 2;
                            s = "";
                            state = 1;
                            continue nextString;
                        }
                        case 1: {
                            target[slot] = intern;
                            target = decoded;
                            slot = 3;
                            s = "";
                            state = 2;
                            continue nextString;
                        }
                        case 2: {
                            target[slot] = intern;
                            labels = decoded;
                            setKey(CipherKeys.key);
                            break nextString;
                        }
                        default: {
                            target[slot] = intern;
                            target = decoded;
                            slot = 1;
                            s = "";
                            state = 0;
                            continue nextString;
                        }
                    }
                }
                step = 0;
            }
        }
    }
}
