/*
 * Keeps the namespace URI to prefix mapping used when XML output is produced. Each new map starts
 * with five URI/prefix pairs taken from the static string table, and setPrefix can add pairs or
 * override them. Each instance owns its own HashMap. The public static flowCounter, by contrast,
 * is one value shared by the whole program: NodeNamespaceContext reads it at the start of each
 * lookup and may write it back, so its value shapes later lookups in any context. The static
 * string table is filled when the class is initialized, which happens before any constructor can
 * run.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Map between XML namespace URI's and prefixes that should be used for these namespaces when
 * generating XML output.
 * </p>
 */
public class NamespacePrefixMap
{

    /**
     * Keyed by namespace URI, with one prefix per URI; a later put for the same URI replaces the
     * earlier prefix.
     */
    private Map<String, String> prefixes;

    // shared control-flow counter, read and updated by NodeNamespaceContext
    public static int flowCounter = 0;

    public NamespacePrefixMap()
    {
        prefixes = new HashMap<String, String>();

        //register default uri-prefixes
        registerDefaults();
    }

    /**
     * Table entries are used as (URI, prefix) pairs: (7,8), (4,0), (6,5), (9,2), (3,1). Each of
     * the ten slots is used exactly once. If two keys were equal, the later put would win.
     */
    private void registerDefaults()
    {
        prefixes.put(cipherKeys[7], cipherKeys[8]);
        prefixes.put(cipherKeys[4], cipherKeys[0]);
        prefixes.put(cipherKeys[6], cipherKeys[5]);
        prefixes.put(cipherKeys[9], cipherKeys[2]);
        prefixes.put(cipherKeys[3], cipherKeys[1]);
    }

    /**
     * An unknown URI returns null. A URI that was explicitly mapped to null also returns null, so
     * the caller cannot tell these two cases apart.
     */
    public String getPrefix(String aNamespaceURI)
    {
        if (prefixes.containsKey(aNamespaceURI)) {
            return prefixes.get(aNamespaceURI);
        }
        else {
            return null;
        }
    }

    /**
     * Overwrites any existing prefix for the URI, default pairs included. HashMap also accepts
     * null for either argument.
     */
    public void setPrefix(String aNamespaceURI, String prefix)
    {
        prefixes.put(aNamespaceURI, prefix);
    }

    /**
     * Ten-entry table read by registerDefaults; it is filled by the static initializer below.
     */
    private static final String[] cipherKeys;

    // decodes the XOR-encoded string table
    static {
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // The slots are filled in order 0 to 9: state -1 writes slot 0, states 0 to 7 write slots
        // 1 to 8, and state 8 writes slot 9 and publishes the array.
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key cycles through five values by position modulo 5; as in the loop
                        // above, one character is XORed per round.
                        switch (position % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 117;
                                break;
                            case 2:
                                key = 25;
                                break;
                            case 3:
                                key = 80;
                                break;
                            default:
                                key = 91;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Reached once every character has been processed. The interned result goes into
                // the slot chosen by the state captured at the start of the pass.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            // cipherKeys is assigned only after all ten slots are written.
                            cipherKeys = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
