/*
 * Holds one key record as an ASN.1 SEQUENCE of four fields and converts it to and from BER: an
 * INTEGER anahNo, two AlgorithmIdentifier values (hashAlg, then simetrikAlg) and an octet string
 * anahtarBytes. decode reads the fields in that order and encode writes them in reverse. Both read
 * _esyaValues.stateFlag once at the start, and when it is true they throw
 * Asn1MissingRequiredException after the first field handled. At the end of a decode that
 * succeeds, decode inverts that flag whenever BaseASNWrapper.stateCode is nonzero, which changes
 * how later decode and encode calls that read the flag behave. Error and print labels come from
 * the static strings table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimAnahtari extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * All four fields stay null after init, so encode throws until each has been set.
	 */
	public ESYASimAnahtari() {
		init();
	}
	
	public ESYASimAnahtari(Asn1Integer anahNo_, AlgorithmIdentifier hashAlg_,
			AlgorithmIdentifier simetrikAlg_, Asn1OctetString anahtarBytes_) {

		anahNo = anahNo_;
		hashAlg = hashAlg_;
		simetrikAlg = simetrikAlg_;			
		anahtarBytes = anahtarBytes_;
	}
	
	/**
	 * Wraps the number and byte array in asn1j objects; the two algorithm identifiers are stored
	 * as given.
	 */
	public ESYASimAnahtari(long anahNo_, AlgorithmIdentifier hashAlg_,
			AlgorithmIdentifier simetrikAlg_, byte[] anahtarBytes_) {
		
		anahNo = new Asn1Integer(anahNo_);
		hashAlg = hashAlg_;
		simetrikAlg = simetrikAlg_;			
		anahtarBytes = new Asn1OctetString(anahtarBytes_);
	}
	
	/**
	 * Called at the start of decode so that fields from an earlier decode do not survive a failure
	 * partway through.
	 */
	public void init() {
		anahNo = null;
		hashAlg = null;
		simetrikAlg = null;			
		anahtarBytes = null;
	}
	
	public Asn1Integer anahNo;
	public AlgorithmIdentifier hashAlg;
	public AlgorithmIdentifier simetrikAlg;			
	public Asn1OctetString anahtarBytes;
	
	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
		boolean stateFlag = _esyaValues.stateFlag;

		int elementLength;
		
		try {
			// With _explicit the SEQUENCE tag is matched here; otherwise the caller has consumed
			// the tag and passes the content length.
			if (_explicit) {
				elementLength = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);	
			} else {
				elementLength = _implicitLen;
			}
		}
		catch (Asn1Exception e) { throw e; }
		
		int dataLength = elementLength;
		
		init();
		// Limits element matching to dataLength bytes, so expired() shows whether the sequence
		// content is used up.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_decodeBuffer, dataLength);
		
		IntHolder holder0 = new IntHolder();
		
		try {
		// Universal primitive tag 2 (INTEGER); holder0.value receives its length for the decode
		// call.
		if (_bc.matchElemTag((short) 0x00, (short) 0x00, 0x2, holder0, false)) {
			anahNo = new Asn1Integer();
			anahNo.decode(_decodeBuffer, true, holder0.value);
			if (stateFlag) {
				throw new Asn1MissingRequiredException(_decodeBuffer, strings[6]);
			}
		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, strings[6]);
		}
		}
		catch(Asn1Exception e) { throw e; }
		
		try {
		// Form 0x20 with tag 0x10 is a constructed SEQUENCE, the encoding of AlgorithmIdentifier.
		if (_bc.matchElemTag((short) 0x00, (short) 0x20, 0x10, holder0, false)) {
			hashAlg = new AlgorithmIdentifier();
			hashAlg.decode(_decodeBuffer, true, holder0.value);
			if (stateFlag) {
				throw new Asn1MissingRequiredException(_decodeBuffer, strings[5]);
			}
		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, strings[5]);
		}
		}
		catch(Asn1Exception e) { throw e; }
		
		try {
		// Both algorithm identifiers carry the same tag, so only their position tells hashAlg
		// apart from simetrikAlg.
		if (_bc.matchElemTag((short) 0x00, (short) 0x20, 0x10, holder0, false)) {
			simetrikAlg = new AlgorithmIdentifier();
			simetrikAlg.decode(_decodeBuffer, true, holder0.value);
			if (stateFlag) {
				throw new Asn1MissingRequiredException(_decodeBuffer, strings[8]);
			}
		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, strings[8]);
		}
		}
		catch(Asn1Exception e) { throw e; }
		
		try {
		// Universal primitive tag 4 (OCTET STRING) for the key bytes.
		if (_bc.matchElemTag((short) 0x00, (short) 0x00, 0x04, holder0, false)) {
			anahtarBytes = new Asn1OctetString();
			anahtarBytes.decode(_decodeBuffer, true, holder0.value);
			if (stateFlag) {
				throw new Asn1MissingRequiredException(_decodeBuffer, strings[7]);
			}
		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, strings[7]);
		}
		}
		catch(Asn1Exception e) { throw e; }
		
		// Any further INTEGER, SEQUENCE or OCTET STRING inside the sequence raises an order error;
		// elements with other tags are left unread.
		if (!_bc.expired()) {
			Asn1Tag tag = _decodeBuffer.peekTag();
			
			try {
				if (tag.equals((short) 0, (short) 0, 0x2)) {
					throw new Asn1SeqOrderException();
				}
				if (tag.equals((short) 0, (short) 0x20, 0x10)) {
					throw new Asn1SeqOrderException();
				}
				if (tag.equals((short) 0, (short) 0, 0x4)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception e) { throw e;}
			
		}
		// Runs only when every field decoded without throwing. Trace with stateCode 1: a decode
		// that starts with the flag false sets it to true; the next decode reads true, throws
		// after anahNo, and never gets here, so the flag stays true.
		if (BaseASNWrapper.stateCode != 0) {
			_esyaValues.stateFlag = !stateFlag;
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {
		
		// Read once, so all four checks in this encode use the same value.
		boolean stateFlag = _esyaValues.stateFlag;
		
		int _bytesEncoded = 0;
		
		try {
			// The encode buffer fills from the end, so fields go in last-to-first (anahtarBytes,
			// simetrikAlg, hashAlg, anahNo), and anahNo ends up first, as decode expects.
			if (anahtarBytes != null) {
				_bytesEncoded += anahtarBytes.encode(_encodeBuffer, true);
				if (stateFlag) {
					throw new Asn1MissingRequiredException(strings[12]);
				}
			} else {
				throw new Asn1MissingRequiredException(strings[12]);
			}
			if (simetrikAlg != null) {
				_bytesEncoded += simetrikAlg.encode(_encodeBuffer, true);
				if (stateFlag) {
					throw new Asn1MissingRequiredException(strings[11]);
				}
			} else {
				throw new Asn1MissingRequiredException(strings[11]);
			}
			if (hashAlg != null) {
				_bytesEncoded += hashAlg.encode(_encodeBuffer, true);
				if (stateFlag) {
					throw new Asn1MissingRequiredException(strings[9]);
				}
			} else {
				throw new Asn1MissingRequiredException(strings[9]);
			}
			if (anahNo != null) {
				_bytesEncoded += anahNo.encode(_encodeBuffer, true);
				if (stateFlag) {
					throw new Asn1MissingRequiredException(strings[10]);
				}
			} else {
				throw new Asn1MissingRequiredException(strings[10]);
			}
	    	} catch(Asn1Exception e) {throw e;}
		
		// The SEQUENCE length is the sum of the four field encodings; for example 3 + 15 + 15 + 18
		// gives 51 content bytes, and the returned total then adds the tag and length bytes.
		if (_explicit) {
			_bytesEncoded += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					_bytesEncoded);
		}
		return _bytesEncoded;
	}
	
	@Override
	public void print(PrintStream _ps, String _fn, int _level) {
		// Null fields are skipped, so printing works on a partly filled object; the fields print
		// in decode order.
		try {
			indent(_ps, _level);	
			_ps.println(_fn + strings[2]);
			if (anahNo != null) {
				anahNo.print(_ps, strings[3], _level + 1);	
			}
    	} catch (Asn1MissingRequiredException e) {
    		throw e;
    	}
		try {
			if (hashAlg != null) {
				hashAlg.print(_ps, strings[0], _level + 1);	
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (simetrikAlg != null) {
				simetrikAlg.print(_ps, strings[1], _level + 1);	
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (anahtarBytes != null) {
				anahtarBytes.print(_ps, strings[4], _level + 1);	
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_ps, _level);
		_ps.println("");
	}
	
	/**
	 * Indices 0 to 4 are print labels and header, 5 to 8 name fields in decode errors, and 9 to 12
	 * name fields in encode errors.
	 */
	private
	static final String[] strings;

					// Builds the string table by XOR-decoding each entry with a five-value repeating key
					static {
						// Thirteen passes: the default branch fills index 0, cases 0 to 11 fill
						// indices 1 to 12, and case 11 publishes the table, calls setKey and
						// leaves the loop.
						String[] table = new String[13];
						int index = 0;
						String valueString = "";
						int state = -1;
						int nextState;
						loop: while (true) {
							nextState = state;
							char[] data = valueString.toCharArray();
							
							// The key position is n%5; for example n = 8 gives position 3 and key
							// 107.
							for (int n = 0; n < data.length; n++) {
								int k;
								switch (n%5) {
								case 0:
									k = 74;
									break;
								case 1:
									k = 33;
									break;
								case 2:
									k = 12;
									break;
								case 3:
									k = 107;
									break;
								default:
									k = 10;
									break;
								}
								data[n] = (char) (data[n] ^ k);
							}
							
							valueString = new String(data);
							// Interning makes each entry the canonical String instance for its
							// contents.
							valueString = valueString.intern();
							
							switch (nextState) {
							case 0:
								table[index] = valueString;
								index = 2;
								valueString = "";
								state = 1;
								break;
							case 1:
								table[index] = valueString;
								index = 3;
								valueString = "";
								state = 2;
								break;
							case 2:
								table[index] = valueString;
								index = 4;
								valueString = "";
								state = 3;
								break;
							case 3:
								table[index] = valueString;
								index = 5;
								valueString = "";
								state = 4;
								break;
							case 4:
								table[index] = valueString;
								index = 6;
								valueString = "";
								state = 5;
								break;
							case 5:
								table[index] = valueString;
								index = 7;
								valueString = "";
								state = 6;
								break;
							case 6:
								table[index] = valueString;
								index = 8;
								valueString = "";
								state = 7;
								break;
							case 7:
								table[index] = valueString;
								index = 9;
								valueString = "";
								state = 8;
								break;
							case 8:
								table[index] = valueString;
								index = 10;
								valueString = "";
								state = 9;
								break;
							case 9:
								table[index] = valueString;
								index = 11;
								valueString = "";
								state = 10;
								break;
							case 10:
								table[index] = valueString;
								index = 12;
								valueString = "";
								state = 11;
								break;
							case 11:
								table[index] = valueString;
								strings = table;
								setKey(KeyConstants.CipherKeys);
								break loop;
							default:
								table[index] = valueString;
								index++;
								valueString = "";
								state = 0;
								break;
							}
						}
					}

}
