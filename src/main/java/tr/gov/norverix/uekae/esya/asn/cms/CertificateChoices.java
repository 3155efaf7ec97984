/*
 * Holds one of five certificate alternatives as a BER CHOICE, identified by choiceID values 1 to
 * 5: an X.509 certificate, an extended certificate, a version 1 or version 2 attribute
 * certificate, or another format. decode reads the next tag and length, tests the tag against each
 * alternative in turn and decodes the matching type into the element. A plain SEQUENCE selects
 * Certificate, while context-specific constructed tags 0 to 3 select the others. encode dispatches
 * on choiceID and, for the tagged alternatives, writes the content before its implicit context tag
 * and length. The names used by print and getElemName come from the labels array built in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	public static final byte _CERTIFICATE = 1;
	public static final byte _EXTENDEDCERTIFICATE = 2;
	public static final byte _V1ATTRCERT = 3;
	public static final byte _V2ATTRCERT = 4;
	public static final byte _OTHER = 5;
	
	public CertificateChoices () {
	}

	/**
	 * The pair goes to setElement unchanged. encode later casts the element to the type that idVal
	 * names, so the two must agree.
	 */
	public CertificateChoices (byte idVal, Asn1Type e) {
			setElement (idVal, e);
	}

	/**
	 * Maps each of the five ids to its label; any other id falls back to labels[0].
	 */
	public String getElemName () {
		switch (choiceID) {
			case _CERTIFICATE: return labels[0+1];
			case _EXTENDEDCERTIFICATE: return labels[0+4];
			case _V1ATTRCERT: return labels[0+3];
			case _V2ATTRCERT: return labels[0+2];
			case _OTHER: return labels[0+5];
		}
		return labels[0+0];
	}

	// Set absolute value for all Choice subvalues
	public void set_certificate (Certificate value) {
		setElement (_CERTIFICATE, value);
	}
	public void set_extendedCertificate (ExtendedCertificate value) {
		setElement (_EXTENDEDCERTIFICATE, value);
	}
	public void set_v1AttrCert (AttributeCertificateV1 value) {
		setElement (_V1ATTRCERT, value);
	}
	public void set_v2AttrCert (AttributeCertificate value) {
		setElement (_V2ATTRCERT, value);
	}
	public void set_other (OtherCertificateFormat value) {
		setElement (_OTHER, value);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
	                   int implicitLen)
		throws Asn1Exception, IOException
	{
		int elemLen;
		int nestedLen;
		Asn1Tag elemTag = new Asn1Tag();

		// get length by decoding tag
		buf.mark(8);
		elemLen = buf.decodeTagAndLength(elemTag);
		// The byte count after the header is saved here; the final length check subtracts it to
		// find how many content bytes the element consumed.
		nestedLen = buf.getByteCount();

		// decode element by examining tag
		decodeElement: {
		try {
			// Universal constructed tag 16 is SEQUENCE, which only the certificate alternative
			// uses untagged, so after rewinding it is decoded with explicit set to true.
			if (elemTag.equals((short)0, (short)32, 16)) {
				buf.reset();
				Certificate val =
					new Certificate();
				val.decode (buf, true, elemLen);
				setElement (CertificateChoices._CERTIFICATE, val);
				if (CMSVersion.guard == 0) {
					break decodeElement;
				}
			}
			// Context class 128, constructed form 32, number 0. The tag has already been consumed,
			// so the element decodes implicitly, with explicit false and the length taken from the
			// header.
			if (elemTag.equals((short)128, (short)32, 0)) {
				ExtendedCertificate val =
					new ExtendedCertificate();

				try {
					val.decode (buf, false, elemLen);
					setElement (CertificateChoices._EXTENDEDCERTIFICATE, val);
					// An elemLen of -9999 is treated as an indefinite length. The content is then
					// followed by an end-of-contents marker, which is consumed here.
					if (elemLen == -9999)
						matchTag (buf, Asn1Tag.EOC);
				} catch (Asn1Exception ae) {
					throw ae;
				}
				if (CMSVersion.guard == 0) {
					break decodeElement;
				}
			}
			// Tags 1, 2 and 3 follow the same implicit pattern, for the version 1 and version 2
			// attribute certificates and for the other format.
			if (elemTag.equals((short)128, (short)32, 1)) {
				AttributeCertificateV1 val =
					new AttributeCertificateV1();

				try {
					val.decode (buf, false, elemLen);
					setElement (CertificateChoices._V1ATTRCERT, val);
					if (elemLen == -9999)
						matchTag (buf, Asn1Tag.EOC);
				} catch (Asn1Exception ae) {
					throw ae;
				}
				if (CMSVersion.guard == 0) {
					break decodeElement;
				}
			}
			if (elemTag.equals((short)128, (short)32, 2)) {
				AttributeCertificate val =
					new AttributeCertificate();

				try {
					val.decode (buf, false, elemLen);
					setElement (CertificateChoices._V2ATTRCERT, val);
					if (elemLen == -9999)
						matchTag (buf, Asn1Tag.EOC);
				} catch (Asn1Exception ae) {
					throw ae;
				}
				if (CMSVersion.guard == 0) {
					break decodeElement;
				}
			}
			if (elemTag.equals((short)128, (short)32, 3)) {
				OtherCertificateFormat val =
					new OtherCertificateFormat();

				try {
					val.decode (buf, false, elemLen);
					setElement (CertificateChoices._OTHER, val);
					if (elemLen == -9999)
						matchTag (buf, Asn1Tag.EOC);
				} catch (Asn1Exception ae) {
					throw ae;
				}
				if (CMSVersion.guard == 0) {
					break decodeElement;
				}
			}
			// Reached when no alternative's tag matched, for example a context tag [4] or a
			// universal tag other than SEQUENCE.
			throw new Asn1InvalidChoiceOptionException (buf, elemTag);
		} catch (Asn1Exception e) {
			throw e;
		}
		}

		// the element must have consumed exactly the declared length
		if (elemLen != -9999 && elemLen != buf.getByteCount() - nestedLen)
			throw new Asn1InvalidLengthException();
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int encodeLength = 0;

		// encode appropriate subtype of "CertificateChoices"
		try {
			switch (choiceID) {
			case _CERTIFICATE:
				// Certificate writes its own SEQUENCE tag, so the count it returns already
				// includes that tag.
				encodeLength += ((Certificate)getElement()).encode (buf, true);
				if (CMSVersion.guard == 0) {
					return encodeLength;
				}
			case _EXTENDEDCERTIFICATE:
				// The content is written first, and then the [0] tag and length are added around
				// it. For 500 content bytes, the long-form length takes 3 bytes (a
				// length-of-length byte plus two), so with one tag byte encodeLength becomes 504.
				int cNestedLen = ((ExtendedCertificate)getElement()).encode (buf, false);
				encodeLength += cNestedLen + buf.encodeTagAndLength ((short)128, (short)32, 0, cNestedLen);
				if (CMSVersion.guard == 0) {
					return encodeLength;
				}
			case _V1ATTRCERT:
				cNestedLen = ((AttributeCertificateV1)getElement()).encode (buf, false);
				encodeLength += cNestedLen + buf.encodeTagAndLength ((short)128, (short)32, 1, cNestedLen);
				if (CMSVersion.guard == 0) {
					return encodeLength;
				}
			case _V2ATTRCERT:
				cNestedLen = ((AttributeCertificate)getElement()).encode (buf, false);
				encodeLength += cNestedLen + buf.encodeTagAndLength ((short)128, (short)32, 2, cNestedLen);
				if (CMSVersion.guard == 0) {
					return encodeLength;
				}
			case _OTHER:
				cNestedLen = ((OtherCertificateFormat)getElement()).encode (buf, false);
				encodeLength += cNestedLen + buf.encodeTagAndLength ((short)128, (short)32, 3, cNestedLen);
				if (CMSVersion.guard == 0) {
					return encodeLength;
				}
			}
			// Reached when choiceID is not one of the five constants.
			throw new Asn1InvalidChoiceOptionException ();
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public void print (java.io.PrintStream out, 
			   String varName, int level) {
		try {
		// labels[6] follows the variable name on the header line. The chosen element prints one
		// level deeper under the name from getElemName.
		indent (out, level); out.println(varName + labels[6]);

		if (element != null) {
			element.print (out, getElemName(), level + 1);
		}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}

		indent (out, level); out.println("");
	}

	private static final String[] labels;
     static {
        // decodes the obfuscated string constants in order
        final String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String s = "";
        int state = -1;
        // Seven strings are filled in order: state -1 fills slot 0, each of the states 0 to 4
        // fills the next slot, and state 5 fills slot 6 and then assigns labels, so no entry is
        // read before all seven exist.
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
                        // The masks repeat every 5 characters, with values of their own for this
                        // class.
                        switch (index % 5) {
                            case 0:
                                mask = 25;
                                break;
                            case 1:
                                mask = 55;
                                break;
                            case 2:
                                mask = 34;
                                break;
                            case 3:
                                mask = 105;
                                break;
                            default:
                                mask = 63;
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
                            target = decoded;
                            slot = 4;
                            s = "";
                            state = 3;
                            continue nextString;
                        }
                        case 3: {
                            target[slot] = intern;
                            target = decoded;
                            slot = 5;
                            s = "";
                            state = 4;
                            continue nextString;
                        }
                        case 4: {
                            target[slot] = intern;
                            target = decoded;
                            slot = 6;
                            s = "";
                            state = 5;
                            continue nextString;
                        }
                        case 5: {
                            target[slot] = intern;
                            labels = decoded;
                            setKey(KeyHolder.CipherKeys);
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
