// Stand-in for the AKIS card library's reader interface ICommandTransmitter, written for this project from its callers.
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * Sends commands to a card through its reader.
 */
public interface ICommandTransmitter {

    void closeCardTerminal();

    /**
     * Sends a control command to the reader itself.
     */
    byte[] control(byte[] command) throws Exception;

    ResponseAPDU transmit(CommandAPDU c) throws CardException;

    /**
     * @return the largest command the reader takes, in bytes
     */
    int getCommandBufferSize();

    ATR atr();
}
