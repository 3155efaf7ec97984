package main;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.objsys.asn1j.runtime.TestLicence;

import entities.Preference;
import entities.SettingsMy;

import imza.TestPki;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import services.Service;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftwareCard;
import webservice.WebServiceStandIn;

/**
 * What the program's tests share: the web service stand-in with doktor1's queue, software cards of the
 * test PKI in a card folder of the test, starting the program as java -jar does, finding what it shows
 * (in every showing window, polling up to {@link #WAIT_MS}) and pressing it, trapping System.exit, and
 * cleaning up after a test.
 */
final class Desk {

    static final String MAIL = "doktor1@example.com";
    static final String PASSWORD = "parola1";
    static final long WAIT_MS = 30_000;

    /**
     * Template data. start() writes a filtered copy into the test folder and never changes this
     * file.
     */
    private static final Path DATA = Paths.get("stubs", "webservice", "service-data.json");
    private static final Path PROGRAM_DIR = Paths.get(System.getProperty("user.dir"));
    /**
     * The list is copy-on-write because checkExit adds to it on the thread calling System.exit
     * while the test reads it.
     */
    private static final List<Integer> exits = new CopyOnWriteArrayList<>();

    static WebServiceStandIn service;
    /** Where the stand-in keeps the signatures it receives. */
    static Path store;
    static Path cards;
    /**
     * One card keystore per JVM, reused by every insertCard, so all readers hold the same
     * certificate.
     */
    private static Path card;
    private static Thread program;

    private Desk() {
    }

    /**
     * Starts the stand-in on a free port requiring the version given, with doktor1 whose queue holds the
     * items of stubs/webservice/service-data.json with the ids given; an empty card folder; no stored user.
     */
    static void start(Path aDir, String aRequiredVersion, String... aIds) throws Exception {
        // Only the first user of the template is kept. Its queue keeps the listed ids in template
        // order, and unknown ids are ignored. With no ids the queue is empty.
        JsonObject root = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
        root.addProperty("required_version", aRequiredVersion);
        JsonObject user = root.getAsJsonArray("users").get(0).getAsJsonObject();
        JsonArray queue = new JsonArray();
        for (JsonElement item : user.getAsJsonArray("recete")) {
            if (List.of(aIds).contains(item.getAsJsonObject().get("id").getAsString()))
                queue.add(item);
        }
        user.add("recete", queue);
        JsonArray users = new JsonArray();
        users.add(user);
        root.add("users", users);
        Path data = aDir.resolve("service-data.json");
        Files.writeString(data, root.toString());
        store = aDir.resolve("store");
        service = WebServiceStandIn.start(0, data, store);
        System.setProperty("imzager.service.url", "http://127.0.0.1:" + service.port());
        cards = Files.createDirectories(aDir.resolve("cards"));
        // The program's readers are the files in this folder. It starts empty, so no card is in.
        System.setProperty(SoftwareCard.FOLDER_PROPERTY, cards.toString());
        // Drops a user left by another test, so the program starts at login unless storeUser is
        // called.
        new Preference().removeUser();
        SettingsMy.setPresciptions(new ArrayList<>());
    }

    /** Logs doktor1 in through the program's Service, which stores the user as a finished login does. */
    static void storeUser() throws Exception {
        if (!new Service().login(MAIL, PASSWORD))
            fail("the stand-in refused " + MAIL);
    }

    /** Starts Bulutimza.main as java -jar does, on a thread of its own (it may block in a modal dialog). */
    static void startProgram() {
        // Runs on its own thread so a modal dialog in main cannot block the test. Use this
        // directly when main is expected to block.
        program = new Thread(() -> Bulutimza.main(new String[0]), "Bulutimza.main");
        program.start();
    }

    /** Runs Bulutimza.main as java -jar does, up to the windows it opens. */
    static void runProgram() throws Exception {
        startProgram();
        // Fails if main is still running after WAIT_MS.
        program.join(WAIT_MS);
        if (program.isAlive())
            fail("Bulutimza.main did not return");
    }

    static Thread program() {
        return program;
    }

    /**
     * Puts a card of the test PKI ("CN=Test Hekim, SERIALNUMBER=12345678901, C=TR", PIN TestPki.PIN) into a
     * reader of the card folder named aReader.
     */
    static void insertCard(String aReader) throws Exception {
        // Locking on Desk.class keeps two threads from both making the card.
        synchronized (Desk.class) {
            if (card == null) {
                Path folder = Files.createTempDirectory("desk-card");
                // A trusted card also calls TestPki.install(), which writes the store before any
                // validation.
                TestPki.makeCard(folder, "Test Hekim", "12345678901", true);
                // The folder lies outside any TempDir because it outlives single tests. It is
                // deleted at JVM exit.
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    try {
                        Files.deleteIfExists(folder.resolve("card.p12"));
                        Files.deleteIfExists(folder.resolve("card.cer"));
                        Files.deleteIfExists(folder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
                card = folder;
            }
        }
        // The .cer goes in first and the .p12 last. The keystore appears only through an atomic
        // rename of a fully written .part, so a reader never sees a half-copied file.
        Files.copy(card.resolve("card.cer"), cards.resolve(aReader + ".cer"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(card.resolve("card.p12"), cards.resolve(aReader + ".part"), StandardCopyOption.REPLACE_EXISTING);
        Files.move(cards.resolve(aReader + ".part"), cards.resolve(aReader + ".p12"), StandardCopyOption.ATOMIC_MOVE);
    }

    static void removeCard(String aReader) throws Exception {
        // The keystore goes first, so the card is out before its certificate. Files.delete throws
        // if the card was not inserted.
        Files.delete(cards.resolve(aReader + ".p12"));
        Files.delete(cards.resolve(aReader + ".cer"));
    }

    /** Polls until the probe gives something other than null. */
    static <T> T waitFor(String aWhat, Supplier<T> aProbe) {
        // The probe runs at least once, then every 100 ms. The deadline is checked only after a
        // probe, so a late success still counts.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            T found = aProbe.get();
            if (found != null)
                return found;
            if (System.currentTimeMillis() > end)
                fail("waited " + WAIT_MS / 1000 + " s in vain for " + aWhat);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    static void waitUntil(String aWhat, BooleanSupplier aCondition) {
        waitFor(aWhat, () -> aCondition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** A showing component of the type that passes the test, in any window. */
    static <T extends Component> T find(Class<T> aType, Predicate<T> aTest) {
        return waitFor("a " + aType.getSimpleName(), () -> {
            for (Window window : Window.getWindows()) {
                // Hidden windows are skipped, and search also requires each match to be showing.
                T found = window.isShowing() ? search(window, aType, aTest) : null;
                if (found != null)
                    return found;
            }
            return null;
        });
    }

    static <T extends Component> T search(Component aIn, Class<T> aType, Predicate<T> aTest) {
        // Depth-first with the parent before its children. The first match wins.
        if (aType.isInstance(aIn) && aIn.isShowing() && aTest.test(aType.cast(aIn)))
            return aType.cast(aIn);
        if (aIn instanceof Container) {
            for (Component child : ((Container) aIn).getComponents()) {
                T found = search(child, aType, aTest);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static JLabel label(String aText) {
        return find(JLabel.class, l -> aText.equals(l.getText()));
    }

    /**
     * Unlike label(), this checks once without waiting, so it suits asserting that something is
     * absent.
     */
    static boolean showsLabel(String aText) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && search(window, JLabel.class, l -> aText.equals(l.getText())) != null)
                return true;
        }
        return false;
    }

    /** A showing dialog with a label or button whose text holds aText. */
    static JDialog dialog(String aText) {
        return find(JDialog.class, d -> search(d, JLabel.class, l -> has(l.getText(), aText)) != null
                || search(d, AbstractButton.class, b -> has(b.getText(), aText)) != null);
    }

    private static boolean has(String aText, String aPart) {
        return aText != null && aText.contains(aPart);
    }

    /** Clicks the button (or check box) of that text, as a user does, without waiting for what it opens. */
    static void press(Container aIn, String aText) {
        // Waits until the button is enabled, not merely present.
        AbstractButton button = waitFor("the button " + aText,
                () -> search(aIn, AbstractButton.class, b -> aText.equals(b.getText()) && b.isEnabled()));
        // Clicked later on the event thread, so a modal dialog it opens does not block the test. A
        // trapped System.exit arrives here as a SecurityException.
        SwingUtilities.invokeLater(() -> {
            try {
                button.doClick();
            } catch (SecurityException trappedExit) {
                // System.exit while trapExit() is in force
            }
        });
    }

    /** Clicks the button (or check box) as a user does, without waiting for what it opens. */
    static void click(AbstractButton aButton) {
        SwingUtilities.invokeLater(aButton::doClick);
    }

    /** Presses the only button of the message dialog holding aText and waits until it is gone. */
    static void answer(String aText) {
        JDialog message = dialog(aText);
        // Takes the first button found, which suits message dialogs with a single button.
        AbstractButton ok = search(message, AbstractButton.class, b -> true);
        SwingUtilities.invokeLater(ok::doClick);
        waitUntil("the dialog '" + aText + "' to close", () -> !message.isShowing());
    }

    static void type(Container aIn, Class<? extends JTextComponent> aType, String aText) throws Exception {
        // Matches the exact class: JPasswordField extends JTextField, and a subclass check would
        // find the password field for JTextField.
        JTextComponent field = waitFor("a " + aType.getSimpleName(), () -> search(aIn, aType, f -> aType == f.getClass()));
        // invokeAndWait ensures the text is in place before a following press.
        SwingUtilities.invokeAndWait(() -> field.setText(aText));
    }

    /** Closes the window as its title bar's close button does. */
    static void close(Window aWindow) {
        SwingUtilities.invokeLater(() -> aWindow.dispatchEvent(new WindowEvent(aWindow, WindowEvent.WINDOW_CLOSING)));
        waitUntil("the window to close", () -> !aWindow.isShowing());
    }

    /** From now on System.exit throws a SecurityException, and the statuses asked for are listed here. */
    static List<Integer> trapExit() {
        exits.clear();
        // Both checkPermission overrides allow everything, so only exit is affected.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission aPermission) {
            }

            @Override
            public void checkPermission(Permission aPermission, Object aContext) {
            }

            @Override
            public void checkExit(int aStatus) {
                // JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too; only Runtime.exit is trapped.
                if (!StackWalker.getInstance().walk(frames -> frames.anyMatch(
                        f -> f.getClassName().equals("java.lang.Runtime") && f.getMethodName().equals("exit"))))
                    return;
                // Recorded before throwing, so the test sees the status even when the exception is
                // swallowed.
                exits.add(aStatus);
                throw new SecurityException("System.exit(" + aStatus + ") trapped by the test");
            }
        });
        return exits;
    }

    /**
     * Ends what a test left: the signing loop (an empty queue), the program's timers, its windows and tray
     * icons, the stored user, the stand-in, the settings, the licence, the exit trap and the files the program
     * writes in its folder.
     */
    static void cleanUp() throws Exception {
        // Dropped first, so a later test runs without the trap unless it calls trapExit again.
        System.setSecurityManager(null);
        SettingsMy.setPresciptions(new ArrayList<>());
        for (Window window : Window.getWindows()) {
            if (window instanceof Receteler) {
                // Reached by reflection. A java.util.Timer thread keeps running until it is
                // cancelled.
                for (String name : new String[]{"GetReceteTimer", "GetTokenTimer"}) {
                    Field timer = Receteler.class.getDeclaredField(name);
                    timer.setAccessible(true);
                    // Null for a Receteler whose timers were never started.
                    if (timer.get(window) != null)
                        ((Timer) timer.get(window)).cancel();
                }
            }
        }
        if (SystemTray.isSupported()) {
            for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons())
                SystemTray.getSystemTray().remove(icon);
        }
        // Disposes repeatedly because a window can appear while others are being disposed. At the
        // deadline it stops without failing.
        long end = System.currentTimeMillis() + WAIT_MS;
        boolean showing = true;
        while (showing && System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows())
                    window.dispose();
            });
            Thread.sleep(200);
            showing = false;
            for (Window window : Window.getWindows())
                showing |= window.isShowing();
        }
        // main may have been blocked in a dialog that was just disposed. join returns after
        // WAIT_MS regardless.
        if (program != null)
            program.join(WAIT_MS);
        new Preference().removeUser();
        if (service != null)
            service.stop();
        service = null;
        System.clearProperty("imzager.service.url");
        System.clearProperty(SoftwareCard.FOLDER_PROPERTY);
        // The licence and the PIN are static state shared by every test in this JVM.
        TestLicence.revoke();
        SettingsMy.setTokenPin("");
        // Files the program writes into its working directory.
        Files.deleteIfExists(PROGRAM_DIR.resolve("eRecete.xml"));
        Files.deleteIfExists(PROGRAM_DIR.resolve("signedErecete.xml"));
    }
}
