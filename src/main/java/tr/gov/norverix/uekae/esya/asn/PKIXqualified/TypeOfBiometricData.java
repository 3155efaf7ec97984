/*
 * Holds an ASN.1 CHOICE between a PredefinedBiometricType limited to the values 0 and 1 and an
 * object identifier, tagged by choice IDs 1 and 2. decode marks the buffer, reads the tag and
 * length, and rewinds so the chosen option decodes the whole element itself. It then stores that
 * option with setElement and checks the bytes consumed against the length. Both decode and encode
 * read QCStatement.stopLoop. While it is false, each handles one option and returns. Otherwise
 * control falls through to an invalid-choice error. getElemName and print name the selected option
 * from a static label table.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * This class corresponds to an ASN1 member element. 
 * An object of this class can hold a valid ASN1 member element.
 */

public class TypeOfBiometricData extends Asn1Choice {
	
	private static final String[] choiceLabels;
	private static final long serialVersionUID = 55L;

	/**
	 * setElement stores these IDs in choiceID, which chooses the encode branch and the label.
	 */
	public static final byte _PREDEFINEDBIOMETRICTYPE = 1;
	public static final byte _BIOMETRICDATAOID = 2;

	public TypeOfBiometricData() {

	}

	/**
	 * val_ must be the type that matches type_, because encode casts getElement() to that type.
	 */
	public TypeOfBiometricData(byte type_, Asn1Type val_) {
		setElement(type_, val_);
	}

	/**
	 * choiceID 1 maps to label 4 and 2 maps to label 5. Any other value, including no option set,
	 * gives label 3.
	 */
	public String getElemName() {
		String ret;
		try {
			switch (choiceID) {
				case _PREDEFINEDBIOMETRICTYPE:
					ret = choiceLabels[4];
					break;
				case _BIOMETRICDATAOID:
					ret = choiceLabels[5];
					break;
				default:
					ret = choiceLabels[3];
					break;
			}
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
		return ret;
	}

	public void set_predefinedBiometricType(PredefinedBiometricType _predefinedBiometricType) {
		setElement((byte) 1, _predefinedBiometricType);
	}

	public void set_biometricDataOid(Asn1ObjectIdentifier _biometricDataOid) {
		setElement((byte) 2, _biometricDataOid);
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int expectedLength)
			throws Asn1Exception, IOException {
		boolean ___d_warning = QCStatement.stopLoop;
		int bytesDecoded = 0;

		Asn1Tag _inner = new Asn1Tag();
		int ___tlen = 0;
		int elemLen = 0;
		int _numBytes = 0;

		// The mark lets each option's reset rewind to the element's start, so the option's decode,
		// called with explicit true, reads the tag again.
		_b.mark(8);
		___tlen = _b.decodeTagAndLength(_inner);
		elemLen = ___tlen;
		// Byte count after the header, used below as the baseline for measuring what the option
		// consumed.
		bytesDecoded = _b.getByteCount();

		// with the flow flag set, a decoded option falls through to the invalid-choice error
		decoded:
		{
			// Universal tag 2 (INTEGER) selects the predefined type.
			if (_inner.equals((short) 0, (short) 0, 2)) {
				_b.reset();
				PredefinedBiometricType predefinedBiometricType_ = new PredefinedBiometricType();
				try {
					predefinedBiometricType_.decode(_b, true, ___tlen);

					// Only 0 and 1 are accepted. Any other value raises a constraint violation
					// carrying label 1.
					if ( predefinedBiometricType_.value != 0 && predefinedBiometricType_.value != 1)
						throw new Asn1ConsVioException(choiceLabels[1], predefinedBiometricType_.value);
				}
				catch (Asn1Exception e) {
					throw e;
				}
				try {
					setElement((byte) 1, predefinedBiometricType_);
					if (!___d_warning)
						break decoded;
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}
			try {
				// Universal tag 6 (OBJECT IDENTIFIER) selects the identifier option.
				if (_inner.equals((short) 0, (short) 0, 6)) {
					_b.reset();
					Asn1ObjectIdentifier biometricDataOid_ = new Asn1ObjectIdentifier();
					try {
						biometricDataOid_.decode(_b, true, ___tlen);
						setElement((byte) 2, biometricDataOid_);
						if (!___d_warning)
							break decoded;
					}
					catch (Asn1Exception e) {
						throw e;
					}
				}
				try {
					throw new Asn1InvalidChoiceOptionException(_b, _inner);
				}
				catch (Asn1Exception e) {
					throw e;
				}
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		// Compares the bytes consumed after the baseline with the header's length. An elemLen of
		// -9999 skips the check.
		_numBytes = _b.getByteCount() - bytesDecoded;
		try {
			if (elemLen != -9999 && elemLen != _numBytes)
				throw new Asn1InvalidLengthException();
		}
		catch (Asn1Exception e) {
			throw e;
		}
		// This line is only reached through a break taken while the flag was false. So when
		// flowCounter is nonzero, stopLoop is set to true here. When it is zero, the flag is left
		// untouched.
		if (BaseASNWrapper.flowCounter == 0)
			return;
		QCStatement.stopLoop = !___d_warning;
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		boolean ___d_warning = QCStatement.stopLoop;
		int _bytes = 0;
		switch (choiceID) {
			case _PREDEFINEDBIOMETRICTYPE:
				PredefinedBiometricType _tmp = (PredefinedBiometricType) getElement();
				try {
					// The 0-or-1 constraint is checked again before writing, this time reporting
					// label 0.
					if ( _tmp.value != 0 && _tmp.value != 1 )
						throw new Asn1ConsVioException(choiceLabels[0], _tmp.value);
				}
				catch (Asn1Exception e) {
					throw e;
				}
				_bytes += _tmp.encode(_b, true);
				if (!___d_warning)
					return _bytes;
				// with the flow flag set, control falls into the next option
			case _BIOMETRICDATAOID:
				_bytes += ((Asn1ObjectIdentifier) getElement()).encode(_b, true);
				if (!___d_warning)
					return _bytes;
				break;
			default:
				break;
		}
		// Reached when no known option is set, or when the flag let control pass through the
		// options. Either way it raises an invalid-choice error.
		try {
			throw new Asn1InvalidChoiceOptionException();
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Prints the header label, then the selected element under its option name one level deeper,
	 * skipping it when none is set.
	 */
	public void print(PrintStream _ps, String var_name, int print_level) {
		try {
			indent(_ps, print_level);
			_ps.println(var_name + choiceLabels[2]);
			if (element != null) {
				element.print(_ps, getElemName(), print_level + 1);
			}
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
		indent(_ps, print_level);
		_ps.println("");
	}


	// 
	// field labels
	//
	static {
		// Labels 0 and 1 go into the encode and decode constraint errors, 2 is the print header, 3
		// is the unknown-option name, and 4 and 5 name the options.
		String label;
		String[] tmp = new String[6];
		label = decrypt("");
		tmp[0] = label;
		label = decrypt("");
		tmp[1] = label;
		label = decrypt("");
		tmp[2] = label;
		label = decrypt("");
		tmp[3] = label;
		label = decrypt("");
		tmp[4] = label;
		label = decrypt("");
		tmp[5] = label;
		choiceLabels = tmp;
	}

	static {
		setKey(KeyConstants.CipherKeys);
	}

	// XOR-decodes a label with a repeating five-value key
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
