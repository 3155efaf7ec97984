/*
 * Sends APDUs and reader control commands to a smart card through the javax.smartcardio PC/SC API.
 * The constructor connects at once, and later calls work on the shared card and channel fields
 * that connect fills. When a transmission fails with one of the recognized exception messages
 * while the card is still present, transmit reconnects and retries the command once. Whether
 * disconnecting resets the card depends on two system properties, and a third property picks the
 * control code for reader commands. The protocol, property names and messages come from a string
 * table built once in the static initializer.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * Implementation of Interface ICommandTransmitter
 */
public class CommandTransmitterPCSC implements ICommandTransmitter {
	/**
	 * When true, connect takes exclusive access with beginExclusive, and closing or reconnecting
	 * releases it with endExclusive.
	 */
	private final boolean exclusive;
	private final CardTerminal terminal;

	/**
	 * Set by connect and replaced on each reconnect, so these public references change after
	 * transmit recovers from an error.
	 */
	public Card card;
	public CardChannel channel;
	Thread watcherThread;

	public CommandTransmitterPCSC(CardTerminal cardTerminal , boolean exclusive) throws CardException {
		this.terminal = cardTerminal;
		this.exclusive = exclusive;
		if(channel == null) {
			connect();
		}
	}

	private void connect() throws CardException {
		try {
			// Releases any card from an earlier connection first, so a reconnect started from
			// transmit does not leave the old handle open.
			closeCardTerminal();
			card = terminal.connect(strings[0]);
			if(exclusive) {
				card.beginExclusive();
			}
		}
		catch(CardException e) {
			throw e;
		}
		// The basic channel is taken only after a successful connect; a CardException from connect
		// leaves channel at its previous value.
		channel = card.getBasicChannel();
	}

	@Override
	public void closeCardTerminal() {
		if(card != null) {
			try {
				if(exclusive) {
					card.endExclusive();
				}
			} catch(IllegalStateException e) {
				throw e;
			} catch(CardException e) {
                	/* ignore */
			}
			try{
				// Disconnect failures are swallowed so closing does not throw a CardException;
				// isResetRequired decides whether the card is reset.
				card.disconnect(isResetRequired());
            } catch (CardException e) {
                /* ignore */
            }
		}
	}

	/**
	 * Returns false unless the first property equals strings[7] ignoring case. After that, an
	 * empty second property, or one that splits into fewer than four parts, gives true. Otherwise
	 * the first, second and fourth numeric parts decide: parts 1, 8, 0, 25 give true because the
	 * second is 8 and the fourth is at least 20; parts 1, 7, 0, 80 give false; parts 1, 6, 0, 0
	 * fall through to false.
	 */
	private boolean isResetRequired() {
		String firstProperty = System.getProperty(strings[9]);
		String secondProperty = System.getProperty(strings[8]);

		try {
			if(!strings[7].equalsIgnoreCase(firstProperty)) {
				return false;
			}

			if(!secondProperty.isEmpty()) {
				String[] parts = secondProperty.split(strings[10]);
				if(parts.length < 4) {
					return true;
				}
				int firstNumber = Integer.parseInt(parts[0]);
				int secondNumber = Integer.parseInt(parts[1]);
				int fourthNumber = Integer.parseInt(parts[3]);

				if(firstNumber > 1) {
					return true;
				} else if(secondNumber == 7 && fourthNumber >= 72) {
					return false;
				} else if(secondNumber == 8 && fourthNumber >= 20) {
					return true;
				}
			} else {
				return true;
			}
		} catch(IllegalStateException e) {
			throw e;
		}

		return false;
	}

	/**
	 * Sends supplied command to card reader
	 * 
	 * @param command byte array that contains contained command
	 * @return byte array containing the response from response card
	 * @throws Exception when transmission or internal library command fails  
	 * 
	 */
	@Override
	public byte[] control(byte[] command) throws Exception {
		byte[] response = null;
		// The lowercased property picks the control code by substring match: one match uses
		// 0x42000C03, and every other case uses the computed code.
		String property = System.getProperty(strings[6]).toLowerCase();
		try {
			if (property.indexOf(strings[5]) >= 0) {
				response = card.transmitControlCommand(0x42000C03, command);
			} else if (property.indexOf(strings[4]) >= 0) {
				// 3075 & 4095 is 3075, shifted left by 2 gives 0x300C, and OR-ing with 0x31 << 16
				// gives 0x31300C.
				response = card.transmitControlCommand(0x0031 << 16 | (3075 & 4095) << 2 | 0, command);
			} else {
				response = card.transmitControlCommand(0x0031 << 16 | (3075 & 4095) << 2 | 0, command);
			}
		} catch (CardException e) {
			throw e;
		} catch (Exception e) {
			throw e;
        } catch (Throwable e) {
            // Throwables that are not Exceptions are wrapped so callers only see a CardException.
            throw new CardException(e);
        }
		return response;
	}

	@Override
	public ResponseAPDU transmit(CommandAPDU c) throws CardException {
		try {
			return channel.transmit(c);
		} catch (CardException e) {
			// Only this message triggers recovery. Other CardExceptions, or a card that is no
			// longer present, propagate unchanged. The command is retried once, and a failure of
			// that retry is not caught here.
			if(strings[3].equals(e.getMessage())) {
				try {
					if(!terminal.isCardPresent()) {
						throw e;
					}
				} catch(CardException e1) {
					throw e1;
				}
				try {
					if(exclusive) {
						card.endExclusive();
					}
				} catch(IllegalStateException e1) {
					throw e1;
				} catch(CardException e1) {
                    /* ignore */
                }
				connect();
				return channel.transmit(c);
			} 
			else {
				throw e;
			}
		} catch (IllegalStateException e) {
			// The same recovery applies to an IllegalStateException that carries either of these
			// two messages.
			if(strings[2].equals(e.getMessage()) || strings[1].equals(e.getMessage())) {
				try {
					if(!terminal.isCardPresent()) {
						throw e;
					}
				} catch(CardException e1) {
					throw e1;
				}
				if(exclusive) {
					try {
						card.endExclusive();
					} catch (Exception e1) {
                        /* ignore */
                    }
				}
				connect();
				return channel.transmit(c);
			} 
			else {
				throw e;
			}
		}
	}

	@Override
	 public int getCommandBufferSize() {
		// Fixed value, independent of the card or reader.
		return 244;
	}

	@Override
	public ATR atr() {
		return card.getATR();
	}

	private static final String[] strings;

	// XOR-decodes the string table
	static {
		/*0*/	String s = "";
		/*1*/	String s1 = "";
		/*2*/	String s2 = "";
		/*3*/	String s3 = "";
		/*4*/	String s4 = "";
		/*5*/	String s5 = "";
		/*6*/	String s6 = "";
		/*7*/	String s7 = "";
		/*8*/	String s8 = "";
		/*9*/	String s9 = "";
		/*10*/	String s10 = "";


		String[] s_array = new String[11];
		String interned;
		// Each entry is decoded by XOR-ing every character with one of five constants, chosen by
		// the character's index mod 5, and the result is then interned.
		for(int i = 0; i < s_array.length; i++) {
			switch(i) {
				case 0 : interned = s; break;
				case 1 : interned = s1; break;
				case 2 : interned = s2; break;
				case 3 : interned = s3; break;
				case 4 : interned = s4; break;
				case 5 : interned = s5; break;
				case 6 : interned = s6; break;
				case 7 : interned = s7; break;
				case 8 : interned = s8; break;
				case 9 : interned = s9; break;
				default: interned = s10; break;
			}

			char[] ac;
			int l = (ac = interned.toCharArray()).length;
			for (int i1 = 0; i1 < l; i1++) {
				ac[i1] = (char)(ac[i1] ^ (i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 25 : ' ' : '2' : '=' : 't'));
			}
			interned = new String(ac).intern();
			s_array[i] = interned;
		}
		strings = s_array;
	}

}
