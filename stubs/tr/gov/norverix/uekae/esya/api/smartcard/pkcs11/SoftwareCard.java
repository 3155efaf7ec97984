// Stand-in for the smart card device and its reader (not library code): a software card, written
// plainly for this project. Each PKCS#12 file (*.p12) in the card folder is one reader with a card in
// it; the file's password is the card PIN. The card's certificates are stored beside it as <name>.cer
// (DER or PEM), so they can be read without the PIN, as a real card shows its certificates without a
// login. The card folder is the key "folder" of config/card.properties (relative to the working
// directory); the system property imzager.card.folder overrides it. No folder or no card file: no reader.
// stubs/card/make-card.sh makes a card for runs.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class SoftwareCard {

    /** System property that overrides the card folder setting. */
    public static final String FOLDER_PROPERTY = "imzager.card.folder";
    /** The card setting file, relative to the working directory. */
    public static final String SETTINGS_FILE = "config/card.properties";

    private static final String CARD_SUFFIX = ".p12";
    private static final String CERTIFICATE_SUFFIX = ".cer";

    private final String terminal;
    private final File cardFile;
    private List<PrivateKey> loggedInKeys;
    private List<X509Certificate> loggedInCertificates;

    private SoftwareCard(String aTerminal, File aCardFile) {
        terminal = aTerminal;
        cardFile = aCardFile;
    }

    /**
     * @return the card folder the settings name, or null where none is set
     */
    public static File getFolder() throws SmartCardException {
        String folder = System.getProperty(FOLDER_PROPERTY);
        File settings = new File(SETTINGS_FILE);
        if (folder == null && settings.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(settings)) {
                properties.load(in);
            } catch (IOException e) {
                throw new SmartCardException("Cannot read " + SETTINGS_FILE, e);
            }
            folder = properties.getProperty("folder");
        }
        return folder == null || folder.trim().isEmpty() ? null : new File(folder.trim());
    }

    /**
     * @return the readers with a card in them (the card file names without .p12), sorted
     */
    public static String[] getTerminals() throws SmartCardException {
        File folder = getFolder();
        File[] cards = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(CARD_SUFFIX));
        if (cards == null) {
            return new String[0];
        }
        String[] terminals = new String[cards.length];
        for (int i = 0; i < cards.length; i++) {
            String name = cards[i].getName();
            terminals[i] = name.substring(0, name.length() - CARD_SUFFIX.length());
        }
        Arrays.sort(terminals);
        return terminals;
    }

    /**
     * @return the card in the given reader
     */
    public static SoftwareCard open(String aTerminal) throws SmartCardException {
        File folder = getFolder();
        File cardFile = new File(folder, aTerminal + CARD_SUFFIX);
        if (folder == null || !cardFile.isFile()) {
            throw new SmartCardException("No card in terminal " + aTerminal);
        }
        return new SoftwareCard(aTerminal, cardFile);
    }

    public String getTerminal() {
        return terminal;
    }

    /**
     * @return the certificates on the card; no PIN is needed
     */
    @SuppressWarnings("unchecked")
    public synchronized List<X509Certificate> getCertificates() throws SmartCardException {
        String name = cardFile.getName();
        File file = new File(cardFile.getParentFile(), name.substring(0, name.length() - CARD_SUFFIX.length()) + CERTIFICATE_SUFFIX);
        try (InputStream in = new FileInputStream(file)) {
            return new ArrayList<>((List<X509Certificate>) CertificateFactory.getInstance("X.509").generateCertificates(in));
        } catch (IOException | GeneralSecurityException e) {
            throw new SmartCardException("Cannot read the certificates of the card in " + terminal, e);
        }
    }

    /**
     * Opens the card's private keys with the PIN. A wrong PIN fails with "Hatalı PIN.".
     */
    public synchronized void login(String aPin) throws SmartCardException {
        if (aPin == null) {
            throw new SmartCardException("Hatalı PIN.");
        }
        char[] pin = aPin.toCharArray();
        KeyStore store;
        try (InputStream in = new FileInputStream(cardFile)) {
            store = KeyStore.getInstance("PKCS12");
            store.load(in, pin);
        } catch (IOException e) {
            if (e.getCause() instanceof UnrecoverableKeyException) {
                throw new SmartCardException("Hatalı PIN.", e);
            }
            throw new SmartCardException("Cannot read the card in " + terminal, e);
        } catch (GeneralSecurityException e) {
            throw new SmartCardException("Cannot read the card in " + terminal, e);
        }
        List<PrivateKey> keys = new ArrayList<>();
        List<X509Certificate> certificates = new ArrayList<>();
        try {
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                if (store.isKeyEntry(alias) && store.getCertificate(alias) instanceof X509Certificate) {
                    Key key = store.getKey(alias, pin);
                    if (key instanceof PrivateKey) {
                        keys.add((PrivateKey) key);
                        certificates.add((X509Certificate) store.getCertificate(alias));
                    }
                }
            }
        } catch (UnrecoverableKeyException e) {
            throw new SmartCardException("Hatalı PIN.", e);
        } catch (GeneralSecurityException e) {
            throw new SmartCardException("Cannot read the keys of the card in " + terminal, e);
        }
        loggedInKeys = keys;
        loggedInCertificates = certificates;
    }

    public synchronized void logout() {
        loggedInKeys = null;
        loggedInCertificates = null;
    }

    /**
     * Signs with the private key of the given certificate; needs a login first.
     *
     * @param aAlgorithm JCA signature name, e.g. "SHA256withRSA"
     */
    public synchronized byte[] sign(X509Certificate aCertificate, String aAlgorithm, byte[] aData) throws SmartCardException {
        if (loggedInKeys == null) {
            throw new SmartCardException("Not logged in to the card in " + terminal);
        }
        for (int i = 0; i < loggedInKeys.size(); i++) {
            if (loggedInCertificates.get(i).getPublicKey().equals(aCertificate.getPublicKey())) {
                try {
                    Signature signature = Signature.getInstance(aAlgorithm);
                    signature.initSign(loggedInKeys.get(i));
                    signature.update(aData);
                    return signature.sign();
                } catch (GeneralSecurityException e) {
                    throw new SmartCardException("Signing failed on the card in " + terminal, e);
                }
            }
        }
        throw new SmartCardException("No key for " + aCertificate.getSubjectX500Principal() + " on the card in " + terminal);
    }
}
