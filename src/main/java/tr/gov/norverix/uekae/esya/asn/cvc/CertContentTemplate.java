/*
 * Reads and writes one BER element, constructed application tag 78, whose body carries seven
 * children in a fixed order: cpi, car, puk, chr and chat are required, and ced and cxd are
 * optional. decode walks the children front to back through an Asn1BerDecodeContext and fills the
 * public fields. encode writes them back to front into an Asn1BerEncodeBuffer and adds the outer
 * tag last. Both methods read the static NonSelfDescCVCwithHeader.flag once at entry and finish
 * normally only while it is false; every error message and print label comes from stringTable,
 * filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class CertContentTemplate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Class 64 is application and form 32 is constructed in BER; decode matches this tag only when
	 * explicit is true, and encode writes it only when explicit is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64,
			(short) 32, 78);

	/**
	 * Must hold exactly one octet: both decode and encode throw Asn1ConsVioException with the
	 * actual length otherwise.
	 */
	public Asn1OctetString cpi;

	public Asn1OctetString car;

	/**
	 * Unlike the octet-string fields, whose application tags this class writes and matches itself,
	 * puk and chat handle their own tags, since they are decoded and encoded with explicit set to
	 * true.
	 */
	public ElcPuK puk;

	public Asn1OctetString chr;

	public Chat chat;

	/**
	 * Optional; when present it must hold exactly six octets, a rule checked by both decode and
	 * encode, the same as for cxd.
	 */
	public Asn1OctetString ced;

	public Asn1OctetString cxd;

	/**
	 * Leaves every field null, so encode on a fresh instance fails at the first required element
	 * it reaches.
	 */
	public CertContentTemplate() {
		init();
	}

	/**
	 * Stores the given objects by reference; lengths are not checked here, only later by encode.
	 */
	public CertContentTemplate(Asn1OctetString cpi_, Asn1OctetString car_,
			ElcPuK puk_, Asn1OctetString chr_, Chat chat_,
			Asn1OctetString ced_, Asn1OctetString cxd_) {
		cpi = cpi_;
		car = car_;
		puk = puk_;
		chr = chr_;
		chat = chat_;
		ced = ced_;
		cxd = cxd_;
	}

	/**
	 * Leaves ced and cxd null, so encode writes neither optional element.
	 */
	public CertContentTemplate(Asn1OctetString cpi_, Asn1OctetString car_,
			ElcPuK puk_, Asn1OctetString chr_, Chat chat_) {
		cpi = cpi_;
		car = car_;
		puk = puk_;
		chr = chr_;
		chat = chat_;
	}

	/**
	 * Wraps each byte array in a new Asn1OctetString; the one-octet and six-octet rules are
	 * enforced only when encoding.
	 */
	public CertContentTemplate(byte[] cpi_, byte[] car_, ElcPuK puk_,
			byte[] chr_, Chat chat_, byte[] ced_, byte[] cxd_) {
		cpi = new Asn1OctetString(cpi_);
		car = new Asn1OctetString(car_);
		puk = puk_;
		chr = new Asn1OctetString(chr_);
		chat = chat_;
		ced = new Asn1OctetString(ced_);
		cxd = new Asn1OctetString(cxd_);
	}

	public CertContentTemplate(byte[] cpi_, byte[] car_, ElcPuK puk_,
			byte[] chr_, Chat chat_) {
		cpi = new Asn1OctetString(cpi_);
		car = new Asn1OctetString(car_);
		puk = puk_;
		chr = new Asn1OctetString(chr_);
		chat = chat_;
	}

	/**
	 * decode calls this before reading, so a failed decode never leaves values from an earlier
	 * decode mixed with new ones.
	 */
	public void init() {
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenDecl)
			throws Asn1Exception, IOException {
		// The flag is copied once, so every later branch in this call sees the same value even if
		// the static field changes meanwhile.
		boolean z = NonSelfDescCVCwithHeader.flag;
		try {
			int lenOctetCount;
			if (explicit) {
				lenOctetCount = matchTag(buf, TAG);
			} else {
				// With explicit false the caller has already consumed the outer tag, and lenDecl
				// is the body length it read.
				lenOctetCount = lenDecl;
			}
			init();
			final Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf,
					lenOctetCount);
			IntHolder lenStage = new IntHolder();
			// The last argument true advances past the tag and length, so the octet string is then
			// decoded implicitly with the length left in lenStage.
			if (!context.matchElemTag((short) 64,
					(short) 0, 41, lenStage, true)) {
				throw new Asn1MissingRequiredException(buf, stringTable[16]);
			}
			// The byte count before and after is compared with the declared length, so content
			// that runs short or long is rejected; -9999 marks indefinite length, where no such
			// check applies.
			int octetBytes = buf.getByteCount();
			try {
				cpi = new Asn1OctetString();
				cpi.decode(buf, false, lenStage.value);
				// For example, a two-octet cpi raises Asn1ConsVioException carrying the length 2.
				if (cpi.getLength() != 1) {
					throw new Asn1ConsVioException(stringTable[23],
							cpi.getLength());
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
			if (buf.getByteCount() - octetBytes != lenStage.value
					&& lenStage.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
			// Each further child is read only while the flag is false; the nesting means the
			// elements must appear in exactly this order.
			if (!z) {
				if (!context.matchElemTag((short) 64,
						(short) 0, 2, lenStage, true)) {
					throw new Asn1MissingRequiredException(buf, stringTable[22]);
				}
				int octetBytes_1 = buf.getByteCount();
				car = new Asn1OctetString();
				car.decode(buf, false, lenStage.value);
				if (buf.getByteCount() - octetBytes_1 != lenStage.value
						&& lenStage.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
				if (!z) {
					// Passing false leaves the tag unread, because puk.decode is called with
					// explicit true and matches the tag itself.
					if (!context.matchElemTag((short) 64,
							(short) 32, 73, lenStage, false)) {
						throw new Asn1MissingRequiredException(buf,
								stringTable[18]);
					}
					puk = new ElcPuK();
					puk.decode(buf, true, lenStage.value);
					if (!z) {
						if (!context.matchElemTag((short) 64,
								(short) 0, 32, lenStage, true)) {
							throw new Asn1MissingRequiredException(buf,
									stringTable[21]);
						}
						int octetBytes_2 = buf.getByteCount();
						chr = new Asn1OctetString();
						chr.decode(buf, false, lenStage.value);
						if (buf.getByteCount() - octetBytes_2 != lenStage.value
								&& lenStage.value != -9999) {
							throw new Asn1InvalidLengthException();
						}
						if (!z) {
							if (!context.matchElemTag((short) 64,
									(short) 32, 76, lenStage, false)) {
								throw new Asn1MissingRequiredException(buf,
										stringTable[19]);
							}
							chat = new Chat();
							chat.decode(buf, true, lenStage.value);
							if (!z) {
								// ced is optional: if tag 37 is not next, the field stays null
								// from init and matching moves on to cxd.
								if (context.matchElemTag((short) 64,
										(short) 0, 37, lenStage, true)) {
									int octetBytes_3 = buf.getByteCount();
									try {
										ced = new Asn1OctetString();
										ced.decode(buf, false, lenStage.value);
										if (ced.getLength() != 6) {
											throw new Asn1ConsVioException(
													stringTable[20],
													ced.getLength());
										}
									} catch (Asn1Exception ex) {
										throw ex;
									}
									if (buf.getByteCount() - octetBytes_3 != lenStage.value
											&& lenStage.value != -9999) {
										throw new Asn1InvalidLengthException();
									}
								}
								if (context.matchElemTag((short) 64,
										(short) 0, 36, lenStage, true)) {
									int octetBytes_3 = buf.getByteCount();
									try {
										cxd = new Asn1OctetString();
										cxd.decode(buf, false, lenStage.value);
										if (cxd.getLength() != 6) {
											throw new Asn1ConsVioException(
													stringTable[17],
													cxd.getLength());
										}
									} catch (Asn1Exception ex) {
										throw ex;
									}
									if (buf.getByteCount() - octetBytes_3 != lenStage.value
											&& lenStage.value != -9999) {
										throw new Asn1InvalidLengthException();
									}
								}
								// Leftover bytes after the last optional child are checked only by
								// peeking at their tag; a tag that matches none of the seven
								// children is left unread and not rejected.
								if (!context.expired()) {
									Asn1Tag derivedTag = buf.peekTag();
									try {
										// A known element tag after the end means the elements are out of order
										if (derivedTag.equals(
												(short) 64,
												(short) 0, 41)
												|| derivedTag.equals(
														(short) 64,
														(short) 0, 2)
												|| derivedTag.equals(
														(short) 64,
														(short) 32, 73)
												|| derivedTag.equals(
														(short) 64,
														(short) 0, 32)
												|| derivedTag.equals(
														(short) 64,
														(short) 32, 76)
												|| derivedTag.equals(
														(short) 64,
														(short) 0, 37)
												|| derivedTag.equals(
														(short) 64,
														(short) 0, 36)) {
											throw new Asn1SeqOrderException();
										}
									} catch (Asn1Exception ex) {
										throw ex;
									}
								}
								try {
									// For an explicit outer element of indefinite length, the
									// end-of-contents marker must be consumed here so the caller's
									// buffer position ends up just past this element.
									if (explicit && lenOctetCount == -9999) {
										matchTag(buf, Asn1Tag.EOC);
									}
									return;
								} catch (Asn1Exception ex) {
									throw ex;
								}
							}
							throw new Asn1MissingRequiredException(buf,
									stringTable[19]);
						}
						throw new Asn1MissingRequiredException(buf,
								stringTable[21]);
					}
					throw new Asn1MissingRequiredException(buf,
							stringTable[18]);
				}
				throw new Asn1MissingRequiredException(buf, stringTable[22]);
			}
			// Reached only when the flag is set: the shared counter in BaseASNWrapper is
			// incremented, then the same error is thrown as when the first tag is missing.
			int count = BaseASNWrapper.count;
			count++;
			BaseASNWrapper.count = count;
			throw new Asn1MissingRequiredException(buf, stringTable[16]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		// Returns the total number of octets written, including the outer tag and length when
		// explicit is true.
		boolean z = NonSelfDescCVCwithHeader.flag;
		int lenLabel = 0;
		try {
			// Children are written last to first because Asn1BerEncodeBuffer grows toward the
			// front, and each tag and length follows its content for the same reason. A six-octet
			// cxd adds 6 content octets, 2 tag octets (tag number 36 needs the long tag form) and
			// 1 length octet, 9 in all.
			if (cxd == null || cxd.getLength() == 6) {
				if (cxd != null) {
					int lenLabel_1 = cxd.encode(buf, false);
					lenLabel += lenLabel_1
							+ buf.encodeTagAndLength((short) 64,
									(short) 0, 36, lenLabel_1);
				}
				if (ced == null || ced.getLength() == 6) {
					if (ced != null) {
						int lenLabel_1 = ced.encode(buf, false);
						lenLabel += lenLabel_1
								+ buf.encodeTagAndLength((short) 64,
										(short) 0, 37, lenLabel_1);
					}
					// chat is encoded before the flag is first checked, so with the flag set the
					// buffer already holds the optional elements and chat when the exception is
					// thrown.
					if (chat == null) {
						throw new Asn1MissingRequiredException(stringTable[9]);
					}
					lenLabel += chat.encode(buf, true);
					try {
						if (!z) {
							if (chr == null) {
								throw new Asn1MissingRequiredException(
										stringTable[11]);
							}
							int lenLabel_1 = chr.encode(buf, false);
							lenLabel += lenLabel_1
									+ buf.encodeTagAndLength(
											(short) 64,
											(short) 0, 32, lenLabel_1);
							try {
								if (!z) {
									if (puk == null) {
										throw new Asn1MissingRequiredException(
												stringTable[12]);
									}
									lenLabel += puk.encode(buf, true);
									try {
										if (!z) {
											if (car == null) {
												throw new Asn1MissingRequiredException(
														stringTable[13]);
											}
											int lenLabel_2 = car.encode(buf,
													false);
											lenLabel += lenLabel_2
													+ buf
															.encodeTagAndLength(
																	(short) 64,
																	(short) 0,
																	2,
																	lenLabel_2);
											try {
												if (!z) {
													try {
														try {
															if (cpi == null) {
																throw new Asn1MissingRequiredException(
																		stringTable[14]);
															}
															if (cpi.getLength() != 1) {
																throw new Asn1ConsVioException(
																		stringTable[10],
																		cpi
																				.getLength());
															}
															lenLabel_2 = cpi
																	.encode(
																			buf,
																			false);
															lenLabel += lenLabel_2
																	+ buf
																			.encodeTagAndLength(
																					(short) 64,
																					(short) 0,
																					41,
																					lenLabel_2);
															// The outer tag covers lenLabel, the sum of all
															// children written so far, so it can only be added
															// after cpi, the last child written.
															if (!z) {
																if (explicit) {
																	lenLabel += buf
																			.encodeTagAndLength(
																					TAG,
																					lenLabel);
																}
																return lenLabel;
															}
															throw new Asn1MissingRequiredException(
																	stringTable[14]);
														} catch (Asn1Exception ex) {
															throw ex;
														}
													} catch (Asn1Exception ex) {
														throw ex;
													}
												}
												throw new Asn1MissingRequiredException(
														stringTable[13]);
											} catch (Asn1Exception ex) {
												throw ex;
											}
										}
										throw new Asn1MissingRequiredException(
												stringTable[12]);
									} catch (Asn1Exception ex) {
										throw ex;
									}
								}
								throw new Asn1MissingRequiredException(
										stringTable[11]);
							} catch (Asn1Exception ex) {
								throw ex;
							}
						}
						throw new Asn1MissingRequiredException(stringTable[9]);
					} catch (Asn1Exception ex) {
						throw ex;
					}
				}
				// Reached when ced is present but its length is not six; the exception carries
				// that length.
				throw new Asn1ConsVioException(stringTable[15], ced.getLength());
			}
			// Reached when cxd is present but its length is not six, before anything has been
			// written to the buffer.
			throw new Asn1ConsVioException(stringTable[8], cxd.getLength());
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	/**
	 * Prints a header line for _varName, then each non-null field one indent level deeper, in
	 * element order, then an empty line; null fields are skipped without output.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + stringTable[4]);
			if (cpi != null) {
				cpi.print(_out, stringTable[0], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (car != null) {
				car.print(_out, stringTable[2], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (puk != null) {
				puk.print(_out, stringTable[1], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (chr != null) {
				chr.print(_out, stringTable[5], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (chat != null) {
				chat.print(_out, stringTable[6], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (ced != null) {
				ced.print(_out, stringTable[3], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (cxd != null) {
				cxd.print(_out, stringTable[7], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Holds 24 entries, which decode, encode and print use as error messages and field labels.
	 */
	private static final String[] stringTable;

	static {
		// Builds the string table by XOR-decoding each entry
		String[] table = new String[24];
		String s = "";
		int i = 0;
		int next = -1;
		// curr starts at -1, so the default branch fills slot 0 and sets next to 0; case k then
		// fills slot k+1 and sets next to k+1, until case 22 fills slot 23 and sets next to -1,
		// which ends the loop with all 24 slots set.
		for (;;) {
			int curr = next;
			char[] chars = s.toCharArray();
			// Each character is XORed with one of five masks, chosen by its position modulo 5. The
			// condition covers every character in both branches: with n equal to 1 it allows only
			// k equal to 0, the same as k < n.
			for (int k = 0, n = chars.length; n != 1 ? k < n : (k <= 0); k++) {
				char currChar = chars[k];
				switch (k % 5) {
				case 0: {
					chars[k] = (char) (0x49 ^ currChar);
					break;
				}
				case 1: {
					chars[k] = (char) (0x58 ^ currChar);
					break;
				}
				case 2: {
					chars[k] = (char) (0x5A ^ currChar);
					break;
				}
				case 3: {
					chars[k] = (char) (0x17 ^ currChar);
					break;
				}
				default: {
					chars[k] = (char) (0x51 ^ currChar);
				}
				}
			}
			// Interning makes equal decoded strings share one instance.
			String decrypted = new String(chars).intern();
			switch (curr) {
			case 0:
				table[i] = decrypted;
				i++;
				s = "";
				next = 1;
				break;
			case 1:
				table[i] = decrypted;
				i++;
				s = "";
				next = 2;
				break;
			case 2:
				table[i] = decrypted;
				i++;
				s = "";
				next = 3;
				break;
			case 3:
				table[i] = decrypted;
				i++;
				s = "";
				next = 4;
				break;
			case 4:
				table[i] = decrypted;
				i++;
				s = "";
				next = 5;
				break;
			case 5:
				table[i] = decrypted;
				i++;
				s = "";
				next = 6;
				break;
			case 6:
				table[i] = decrypted;
				i++;
				s = "";
				next = 7;
				break;
			case 7:
				table[i] = decrypted;
				i++;
				s = "";
				next = 8;
				break;
			case 8:
				table[i] = decrypted;
				i++;
				s = "";
				next = 9;
				break;
			case 9:
				table[i] = decrypted;
				i++;
				s = "";
				next = 10;
				break;
			case 10:
				table[i] = decrypted;
				i++;
				s = "";
				next = 11;
				break;
			case 11:
				table[i] = decrypted;
				i++;
				s = "";
				next = 12;
				break;
			case 12:
				table[i] = decrypted;
				i++;
				s = "";
				next = 13;
				break;
			case 13:
				table[i] = decrypted;
				i++;
				s = "";
				next = 14;
				break;
			case 14:
				table[i] = decrypted;
				i++;
				s = "";
				next = 15;
				break;
			case 15:
				table[i] = decrypted;
				i++;
				s = "";
				next = 16;
				break;
			case 16:
				table[i] = decrypted;
				i++;
				s = "";
				next = 17;
				break;
			case 17:
				table[i] = decrypted;
				i++;
				s = "";
				next = 18;
				break;
			case 18:
				table[i] = decrypted;
				i++;
				s = "";
				next = 19;
				break;
			case 19:
				table[i] = decrypted;
				i++;
				s = "";
				next = 20;
				break;
			case 20:
				table[i] = decrypted;
				i++;
				s = "";
				next = 21;
				break;
			case 21:
				table[i] = decrypted;
				i++;
				s = "";
				next = 22;
				break;
			case 22:
				table[i] = decrypted;
				next = -1;
				break;
			default:
				table[i] = decrypted;
				i++;
				s = "";
				next = 0;
				break;
			}
			if (next == -1) {
				break;
			}
		}
		stringTable = table;
		// Runs once during class initialization, after stringTable has been assigned.
		setKey(RuntimeKey.KEY);
	}
}
