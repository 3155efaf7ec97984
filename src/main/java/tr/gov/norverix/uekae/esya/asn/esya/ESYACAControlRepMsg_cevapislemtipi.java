/*
 * Represents a four-valued ASN.1 ENUMERATED (0 to 3) for BER encoding and decoding. All four
 * shared instances are built in a static initializer, so each accessor just returns a final field.
 * valueOf maps integers to those instances and backs the nested Decoder. encode rejects values
 * outside 0 to 3, and toString and print read from a labels table filled during class
 * initialization.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;

	/**
	 * Assigned once in the static block below, so after class initialization this field and the
	 * other three instance fields are never null.
	 */
	protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme;

	protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;

	protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster;

	protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste;

	public static final int _SIFRECOZME = 0;

	public static final int _SLOTSECPAROLAGIR = 1;

	public static final int _MESAJGOSTER = 2;

	public static final int _ONAYISTE = 3;

	protected ESYACAControlRepMsg_cevapislemtipi(int value_) {
		super(value_);
	}

	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme() {
		return _sifrecozme;
	}

	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir() {
		return _slotsecparolagir;
	}

	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster() {
		return _mesajGoster;
	}

	public static ESYACAControlRepMsg_cevapislemtipi onayIste() {
		return _onayIste;
	}

	/**
	 * Returns the prebuilt instance for 0 to 3; for example valueOf(2) gives mesajGoster(), while
	 * valueOf(4) throws Asn1InvalidEnumException carrying 4.
	 */
	public static ESYACAControlRepMsg_cevapislemtipi valueOf(int _value) throws Asn1InvalidEnumException {
		try {
			switch (_value) {
				case _SIFRECOZME:
					return sifrecozme();
				case _SLOTSECPAROLAGIR:
					return slotsecparolagir();
				case _MESAJGOSTER:
					return mesajGoster();
				case _ONAYISTE:
					return onayIste();
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		throw new Asn1InvalidEnumException(_value);
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean lenImplicit) throws Asn1Exception {
		try {
			// Guards against a value field set to something outside 0 to 3, which the base class
			// would otherwise encode as is.
			if (! ((value == _SIFRECOZME) || (value == _SLOTSECPAROLAGIR) || (value == _MESAJGOSTER) || (value == _ONAYISTE))) {
				throw new Asn1InvalidEnumException(value);
			}
		}
		catch (Asn1Exception _x) {
			throw _x;
		}
		return super.encode(_b, lenImplicit);
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int expTag) throws Asn1Exception, IOException {
			int _x = _b.decodeEnumValue(explicit, expTag);
			// Decoded integers go through valueOf, so results are the shared instances and unknown
			// numbers fail decoding.
			return valueOf(_x);
		}
	}

	/**
	 * Initialized before the static block runs, since static initializers execute in textual
	 * order.
	 */
	private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	static{
		// Runs before the four instances are constructed; the literals 0 to 3 passed below must
		// match the _SIFRECOZME to _ONAYISTE constants for valueOf and encode to agree.
		setKey(KeyConstants.CipherKeys);
		_sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(0);
		_slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(1);
		_mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(2);
		_onayIste = new ESYACAControlRepMsg_cevapislemtipi(3);
	}

	public static final Decoder DECODER = new Decoder();

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters: index 0 uses 74, index 1 uses 62, and index 5
			// uses 74 again.
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String toString() {
		try {
			// Label order differs from value order: 0 gives labels[2], 1 gives labels[1], 2 gives
			// labels[3], 3 gives labels[5], and anything else gives labels[4].
			switch (value) {
				case _SIFRECOZME:
					return labels[2];
				case _SLOTSECPAROLAGIR:
					return labels[1];
				case _MESAJGOSTER:
					return labels[3];
				case _ONAYISTE:
					return labels[5];
			}
		}
		catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return labels[4];
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// Here labels[0] is the separator between the variable name and the value text.
		_out.println(_varName + labels[0] + toString());
	}
}
