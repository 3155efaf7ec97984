/*
 * Holds the seven fields of a certificate body and converts them to and from BER under an
 * application-class, constructed outer tag. decode reads the fields in wire order, requiring the
 * first five and filling the last two only when their tags appear. encode writes them in reverse
 * into a buffer that grows from the end, then prepends the outer tag if asked. Both directions
 * reject a car of fewer than 8 or more than 16 octets, and print lists the non-null fields with
 * labels from a string table built once in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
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

public class PassportCVCertificateBody extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Outer tag, application class, constructed, number 78, set in the static block; decode
	 * matches it and encode writes it only when explicit tagging is requested.
	 */
	public static final Asn1Tag TAG;

	/**
	 * Fields follow their wire order; ced and cxd are optional and stay null when absent, while
	 * the other five must be non-null for encode to succeed.
	 */
	public Asn1Integer cpi;
	public Asn1OctetString car;
	public ElcPuK puk;
	public Asn1OctetString chr;
	public Chat chat;
	public Asn1OctetString ced;
	public Asn1OctetString cxd;

	public static boolean bypassDecoding;
	private static final String[] strings;

	/**
	 * Every field starts null, so encoding this object before filling it throws at the first
	 * required field checked, which is chat.
	 */
	public PassportCVCertificateBody()
	{
		this.init();
	}

	public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd)
	{
		this.cpi = cpi;
		this.car = car;
		this.puk = puk;
		this.chr = chr;
		this.chat = chat;
		this.ced = ced;
		this.cxd = cxd;
	}

	/**
	 * Leaves ced and cxd null, so encode omits both optional elements.
	 */
	public PassportCVCertificateBody(Asn1Integer cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_, Chat chat_)
	{
		this.cpi = cpi_;
		this.car = car_;
		this.puk = puk_;
		this.chr = chr_;
		this.chat = chat_;
	}

	/**
	 * Wraps the raw values in runtime types; the car array must still hold 8 to 16 bytes or encode
	 * rejects it.
	 */
	public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd)
	{
		this.cpi = new Asn1Integer(cpi);
		this.car = new Asn1OctetString(car);
		this.puk = puk;
		this.chr = new Asn1OctetString(chr);
		this.chat = chat;
		this.ced = new Asn1OctetString(ced);
		this.cxd = new Asn1OctetString(cxd);
	}

	public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat)
	{
		this.cpi = new Asn1Integer(cpi);
		this.car = new Asn1OctetString(car);
		this.puk = puk;
		this.chr = new Asn1OctetString(chr);
		this.chat = chat;
	}

	/**
	 * Clears every field so a decode into a reused object cannot keep optional values from earlier
	 * input.
	 */
	public void init()
	{
		this.cpi = null;
		this.car = null;
		this.puk = null;
		this.chr = null;
		this.chat = null;
		this.ced = null;
		this.cxd = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer atg, boolean explicitTagging, int explicitTagLength) throws Asn1Exception, IOException
	{
		boolean bypass = bypassDecoding;
		// With implicit tagging the caller has already read the outer tag and passes its length
		// here.
		int tagLength = explicitTagging ? this.matchTag(atg, TAG) : explicitTagLength;

		// Reset first: if an earlier decode set ced and the new input lacks it, ced must end up
		// null.
		this.init();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(atg, tagLength);
		IntHolder elemLength = new IntHolder();

		// The first element is required; if its tag is missing, control falls through to the
		// exception at the end of the method.
		if (ctxt.matchElemTag((short) 64, (short) 0, 0x29, elemLength, true))
		{
			int startCount = atg.getByteCount();
			this.cpi = new Asn1Integer();
			this.cpi.decode(atg, false, elemLength.value);
			// The bytes consumed must equal the declared length, except when the length is -9999,
			// which skips the count check.
			int delta = atg.getByteCount() - startCount;

			if ((delta != elemLength.value) && (elemLength.value != -9999))
			{
				throw new Asn1InvalidLengthException();
			}

			if (!bypass)
			{
				if (!ctxt.matchElemTag((short) 64, (short) 0, 2, elemLength, true))
				{
					throw new Asn1MissingRequiredException(atg, strings[16]);
				}

				startCount = atg.getByteCount();
				this.car = new Asn1OctetString();
				this.car.decode(atg, false, elemLength.value);

				// For example, a 7-octet or a 17-octet car throws here, while 8 through 16 octets
				// pass.
				if ((this.car.getLength() < 8) || (this.car.getLength() > 16))
				{
					throw new Asn1ConsVioException(strings[15], this.car.getLength());
				}

				delta = atg.getByteCount() - startCount;

				if ((delta != elemLength.value) && (elemLength.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}

				if (bypass)
				{
					throw new Asn1MissingRequiredException(atg, strings[16]);
				}

				// The last argument false leaves the tag unread, so the nested decode, called with
				// explicit tagging, matches the tag itself.
				if (!ctxt.matchElemTag((short) 64, (short) 32, 0x49, elemLength, false))
				{
					throw new Asn1MissingRequiredException(atg, strings[19]);
				}

				this.puk = new ElcPuK();
				this.puk.decode(atg, true, elemLength.value);

				if (bypass)
				{
					throw new Asn1MissingRequiredException(atg, strings[19]);
				}

				if (!ctxt.matchElemTag((short) 64, (short) 0, 0x20, elemLength, true))
				{
					throw new Asn1MissingRequiredException(atg, strings[18]);
				}

				startCount = atg.getByteCount();
				this.chr = new Asn1OctetString();
				this.chr.decode(atg, false, elemLength.value);
				delta = atg.getByteCount() - startCount;

				if ((delta != elemLength.value) && (elemLength.value != -9999))
				{
					throw new Asn1InvalidLengthException();
				}

				if (bypass)
				{
					throw new Asn1MissingRequiredException(atg, strings[18]);
				}

				if (!ctxt.matchElemTag((short) 64, (short) 32, 0x4c, elemLength, false))
				{
					throw new Asn1MissingRequiredException(atg, strings[17]);
				}

				this.chat = new Chat();
				this.chat.decode(atg, true, elemLength.value);

				if (bypass)
				{
					throw new Asn1MissingRequiredException(atg, strings[17]);
				}

				// Optional element: when its tag is absent, nothing is consumed and ced stays
				// null.
				if (ctxt.matchElemTag((short) 64, (short) 0, 0x25, elemLength, true))
				{
					startCount = atg.getByteCount();
					this.ced = new Asn1OctetString();
					this.ced.decode(atg, false, elemLength.value);
					delta = atg.getByteCount() - startCount;

					if ((delta != elemLength.value) && (elemLength.value != -9999))
					{
						throw new Asn1InvalidLengthException();
					}
				}

				if (ctxt.matchElemTag((short) 64, (short) 0, 0x24, elemLength, true))
				{
					startCount = atg.getByteCount();
					this.cxd = new Asn1OctetString();
					this.cxd.decode(atg, false, elemLength.value);
					delta = atg.getByteCount() - startCount;

					if ((delta != elemLength.value) && (elemLength.value != -9999))
					{
						throw new Asn1InvalidLengthException();
					}
				}

				// Leftover content that starts with one of the seven field tags means a repeated
				// or misplaced field and is rejected. Other tags are not checked here.
				if (!ctxt.expired())
				{
					Asn1Tag nextTag = atg.peekTag();

					if ((nextTag.equals((short) 64, (short) 0, 0x29)) || (nextTag.equals((short) 64, (short) 0, 2)) || (nextTag.equals((short) 64, (short) 32, 0x49)) || (nextTag.equals((short) 64, (short) 0, 0x20)) || (nextTag.equals((short) 64, (short) 32, 0x4c)) || (nextTag.equals((short) 64, (short) 0, 0x25)) || (nextTag.equals((short) 64, (short) 0, 0x24)))
					{
						throw new Asn1SeqOrderException();
					}
				}

				// Only when the outer tag carried the -9999 length is a closing end-of-contents
				// tag expected, and it is consumed here.
				if ((!explicitTagging) || (tagLength != -9999))
				{
					return;
				}

				this.matchTag(atg, Asn1Tag.EOC);
				return;
			}

			BaseASNWrapper.bypassCount += 1;
		}

		throw new Asn1MissingRequiredException(atg, strings[14]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) throws Asn1Exception
	{
		boolean bypass = bypassDecoding;

		int tLen = 0;
		int nLen;
		int tagLen;

		// The buffer is filled from its end, so fields are written last to first (cxd down to cpi)
		// to come out in wire order.
		if (this.cxd != null)
		{
			tLen += (nLen = this.cxd.encode(buffer, false));
			// Contents go in first and the tag and length are then prepended, so tLen counts both
			// parts.
			tLen += (tagLen = buffer.encodeTagAndLength((short) 64, (short) 0, 0x24, nLen));
		}

		if (this.ced != null)
		{
			tLen += (nLen = this.ced.encode(buffer, false));
			tLen += (tagLen = buffer.encodeTagAndLength((short) 64, (short) 0, 0x25, nLen));
		}

		if (this.chat != null)
		{
			// chat and puk are encoded with explicit tagging because they write their own tags.
			tLen += (nLen = this.chat.encode(buffer, true));

			if (bypass)
			{
				throw new Asn1MissingRequiredException(strings[9]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[9]);
		}

		if (this.chr != null)
		{
			tLen += (nLen = this.chr.encode(buffer, false));
			tLen += (tagLen = buffer.encodeTagAndLength((short) 64, (short) 0, 0x20, nLen));

			if (bypass)
			{
				throw new Asn1MissingRequiredException(strings[12]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[12]);
		}

		if (this.puk != null)
		{
			tLen += (nLen = this.puk.encode(buffer, true));

			if (bypass)
			{
				throw new Asn1MissingRequiredException(strings[10]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[10]);
		}

		if (this.car != null)
		{
			// Same 8 to 16 octet rule as in decode, checked before any car bytes reach the buffer.
			if ((this.car.getLength() < 8) || (this.car.getLength() > 16))
			{
				throw new Asn1ConsVioException(strings[8], this.car.getLength());
			}

			tLen += (nLen = this.car.encode(buffer, false));
			tLen += (tagLen = buffer.encodeTagAndLength((short) 64, (short) 0, 2, nLen));

			if (bypass)
			{
				throw new Asn1MissingRequiredException(strings[11]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[11]);
		}

		if (this.cpi != null)
		{
			tLen += (nLen = this.cpi.encode(buffer, false));
			tLen += (tagLen = buffer.encodeTagAndLength((short) 64, (short) 0, 0x29, nLen));

			if (bypass)
			{
				throw new Asn1MissingRequiredException(strings[13]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(strings[13]);
		}

		// The outer tag wraps the summed length of all fields written above.
		if (explicitTagging)
		{
			// tLen now includes the outer tag and length bytes as well, so the caller receives the
			// full encoded size.
			tLen += buffer.encodeTagAndLength(TAG, tLen);
		}

		return tLen;
	}

	@Override
	public void print(PrintStream out, String varName, int level)
	{
		indent(out, level);
		// Prints the header, then each non-null field one level deeper, in wire order; null
		// optional fields are skipped.
		out.println(varName + strings[6]);

		if (this.cpi != null)
		{
			this.cpi.print(out, strings[2], level + 1);
		}

		if (this.car != null)
		{
			this.car.print(out, strings[0], level + 1);
		}

		if (this.puk != null)
		{
			this.puk.print(out, strings[3], level + 1);
		}

		if (this.chr != null)
		{
			this.chr.print(out, strings[7], level + 1);
		}

		if (this.chat != null)
		{
			this.chat.print(out, strings[4], level + 1);
		}

		if (this.ced != null)
		{
			this.ced.print(out, strings[5], level + 1);
		}

		if (this.cxd != null)
		{
			this.cxd.print(out, strings[1], level + 1);
		}

		indent(out, level);
		out.println("");
	}

	static
	{
		// String table; each character is XOR-decoded with a five-value rotating mask
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strs = new String[20];

		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();

			// The mask cycles every five characters: position 7 gives 7 % 5 = 2 and mask 43, and
			// position 10 returns to mask 39.
			for (int k = 0; k < chars.length; k++)
			{
				int mask;
				switch (k % 5)
				{
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 62;
				}

				chars[k] = (char) (chars[k] ^ mask);
			}

			// Interned, so equal decoded strings share one instance.
			strs[n] = new String(chars).intern();
		}

		strings = strs;
		// TAG is assigned here, in the same static block that builds the string table, before any
		// instance can decode or encode.
		TAG = new Asn1Tag((short) 64, (short) 32, 78);
		setKey(CvcKeys.key);
	}
}
