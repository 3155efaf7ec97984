package imza;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The PKI of the tests, one per test JVM, in the form stubs/card/make-card.sh makes it: a card CA, trusted
 * by the policies in config/ through the XML certificate store config/trust/card-ca.xml, and cards.
 * CertificateFinderFromXml keeps the store's certificates in a static field for a day, so every test that
 * validates with these policies in this JVM must trust this one CA: call {@link #install()} (or
 * {@link #makeCard}) before the first validation. What config/trust held before is put back when the JVM exits.
 */
public final class TestPki {

    /** PIN of the cards. */
    public static final String PIN = "123456";

    /** The XML certificate store that the policies in config/ read. */
    public static final Path STORE = Paths.get("config", "trust", "card-ca.xml");

    /**
     * Password of the CA keystore only. The cards use PIN instead.
     */
    private static final String CA_PASS = "card-ca-pass";

    /**
     * Temporary folder holding the CA keystore and certificate. It is set only after the store is
     * written, so a failing install() leaves it null and the next call starts over with a new
     * folder and another shutdown hook.
     */
    private static Path ca;

    private TestPki() {
    }

    /**
     * Makes the CA and writes the store holding its certificate, the first time only.
     */
    public static synchronized void install() throws Exception {
        if (ca != null)
            return;
        Path folder = Files.createTempDirectory("test-pki");
        // Recorded before anything is written, so putBack removes config/trust only if this run
        // created it.
        boolean madeTrustFolder = !Files.isDirectory(STORE.getParent());
        // The old store is read before it is overwritten. Null means there was none, and putBack
        // then deletes the store.
        byte[] saved = Files.exists(STORE) ? Files.readAllBytes(STORE) : null;
        // The hook is registered before keytool runs, so config/trust and the temporary folder are
        // restored even if a later step throws.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> putBack(folder, saved, madeTrustFolder)));

        Path store = folder.resolve("card-ca.p12");
        // BasicConstraints ca:true and keyCertSign are both critical, so this certificate can act
        // as the issuer of the cards. It is valid for 3650 days.
        keytool("-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", CA_PASS,
                "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=Imzager Card CA, O=Imzager, C=TR",
                "-ext", "BasicConstraints:critical=ca:true", "-ext", "KeyUsage:critical=keyCertSign,cRLSign");
        keytool("-exportcert", "-keystore", store.toString(), "-storepass", CA_PASS, "-alias", "ca",
                "-file", folder.resolve("card-ca.cer").toString());
        // The store format is one certificate element holding the DER certificate in Base64
        // without line breaks.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<certificates>\n    <certificate>"
                + Base64.getEncoder().encodeToString(Files.readAllBytes(folder.resolve("card-ca.cer")))
                + "</certificate>\n</certificates>\n";
        Files.createDirectories(STORE.getParent());
        Files.write(STORE, xml.getBytes(StandardCharsets.UTF_8));
        ca = folder;
    }

    /**
     * Makes the card aFolder/card.p12 (password {@link #PIN}) and its certificate aFolder/card.cer, subject
     * "CN=aName, SERIALNUMBER=aNumber, C=TR", key usage digitalSignature and nonRepudiation, QcCompliance.
     *
     * @param aTrusted true: the test CA issues the certificate; false: it is self-signed, so no policy trusts it
     * @param aMore    more keytool options for the certificate, e.g. "-startdate", "-3y"
     * @return the card's certificate
     */
    public static X509Certificate makeCard(Path aFolder, String aName, String aNumber, boolean aTrusted, String... aMore)
            throws Exception {
        install();
        Files.createDirectories(aFolder);
        // The work files sit inside the CA folder, so the walk in putBack deletes them too. Each
        // call gets its own subfolder, so repeated cards do not clash.
        Path work = Files.createTempDirectory(ca, "card");
        Path card = work.resolve("card.p12");
        Path cert = work.resolve("card.cer");
        // These options apply only to the certificate that ends up on the card. aMore is appended
        // after the defaults.
        List<String> options = new ArrayList<String>(List.of("-validity", "730",
                "-ext", "KeyUsage:critical=digitalSignature,nonRepudiation",
                // 1.3.6.1.5.5.7.1.3 is QCStatements (RFC 3739) holding the statement QcCompliance (0.4.0.1862.1.1).
                "-ext", "1.3.6.1.5.5.7.1.3=300a3008060604008e460101"));
        options.addAll(List.of(aMore));
        String dname = "CN=" + aName + ", SERIALNUMBER=" + aNumber + ", C=TR";
        if (!aTrusted) {
            // When self-signed, the options go to -genkeypair itself, so the key pair's own
            // certificate carries the key usage and the statement.
            keytool(options, "-genkeypair", "-keystore", card.toString(), "-storetype", "PKCS12", "-storepass", PIN,
                    "-alias", "signer", "-keyalg", "RSA", "-keysize", "2048", "-dname", dname);
            keytool("-exportcert", "-keystore", card.toString(), "-storepass", PIN, "-alias", "signer", "-file", cert.toString());
        }
        else {
            Path caCert = ca.resolve("card-ca.cer");
            Path csr = work.resolve("card.csr");
            // The self-signed certificate made here is replaced by the CA's reply. Only the key
            // and the request matter.
            keytool("-genkeypair", "-keystore", card.toString(), "-storetype", "PKCS12", "-storepass", PIN,
                    "-alias", "signer", "-keyalg", "RSA", "-keysize", "2048", "-validity", "730", "-dname", dname);
            keytool("-certreq", "-keystore", card.toString(), "-storepass", PIN, "-alias", "signer", "-file", csr.toString());
            keytool(options, "-gencert", "-keystore", ca.resolve("card-ca.p12").toString(), "-storepass", CA_PASS,
                    "-alias", "ca", "-infile", csr.toString(), "-outfile", cert.toString());
            // The CA certificate is imported first so keytool can chain the reply to the signer
            // key. It is then deleted, which leaves only the signer entry.
            keytool("-importcert", "-noprompt", "-keystore", card.toString(), "-storepass", PIN, "-alias", "ca", "-file", caCert.toString());
            keytool("-importcert", "-noprompt", "-keystore", card.toString(), "-storepass", PIN, "-alias", "signer", "-file", cert.toString());
            keytool("-delete", "-keystore", card.toString(), "-storepass", PIN, "-alias", "ca");
        }
        // Files are copied out only after every keytool step has succeeded, so aFolder never
        // receives a half-made card.
        Files.copy(card, aFolder.resolve("card.p12"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(cert, aFolder.resolve("card.cer"), StandardCopyOption.REPLACE_EXISTING);
        try (InputStream in = Files.newInputStream(cert)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * aOptions go after args, following the command's own options.
     */
    private static void keytool(List<String> aOptions, String... args) throws Exception {
        List<String> all = new ArrayList<String>(List.of(args));
        all.addAll(aOptions);
        keytool(all.toArray(new String[0]));
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // Uses the keytool of the running JVM, so nothing depends on PATH.
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        // inheritIO sends keytool's output to the test log. Any non-zero exit fails with the
        // arguments listed.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0)
            throw new IOException("keytool failed: " + String.join(" ", args));
    }

    /**
     * Runs at JVM exit. Each part catches its own IOException, so a failed restore still lets the
     * temporary folder be deleted.
     */
    private static void putBack(Path aFolder, byte[] aSaved, boolean aMadeTrustFolder) {
        try {
            if (aSaved != null)
                Files.write(STORE, aSaved);
            else {
                Files.deleteIfExists(STORE);
                if (aMadeTrustFolder)
                    Files.deleteIfExists(STORE.getParent());
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        try (Stream<Path> files = Files.walk(aFolder)) {
            // Reverse order visits children before their parents, so every folder is empty by the
            // time it is deleted.
            for (Path p : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator)
                Files.deleteIfExists(p);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
