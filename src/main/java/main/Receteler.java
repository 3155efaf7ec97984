/*
 * Runs the post-login window: it shows the user's name, watches for a smart-card terminal, shows
 * the card certificate's subject fields, and signs queued prescriptions or notifications. Two
 * java.util.Timer tasks share the frame's fields. The token task runs every 1000 ms and sets or
 * clears secilisertifika as terminals appear or vanish. The recete task runs every 2000 ms and
 * acts only while secilisertifika has text; it checks the desktop token with service.get_recete
 * and, if SettingsMy holds queued items, calls signAll. signAll repeats sign, which gets a PIN
 * from a dialog or from memory and passes it to signProcess; signProcess signs the head item,
 * posts it and removes it from the queue. Logout and a rejected token both tear down the same way:
 * remove the tray icon, dispose, show Bulutimza.w, remove the stored user and cancel both timers.
 */
package main;

import entities.Preference;
import entities.SettingsMy;
import entities.User;

import imza.Sign;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import services.Service;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * Uses absolute positioning throughout (null layouts), so every component's bounds are computed
 * from the width and height fields set in the constructor.
 */
public class Receteler extends JFrame {
    /**
     * Static, so the instance shares them with any other Receteler; user is read from this
     * preference once, when the frame is built.
     */
    private static Preference preference = new Preference();
    private static Service service = new Service();
    private Sign sign = new Sign();
    private User user = preference.getUser();
    /**
     * Drives the signAll loop: signAll sets 0, signProcess sets 3, the confirm button sets 1 after
     * signing, and -1 (dialog closed without confirming, or the certificate read failed) ends the
     * loop.
     */
    private int signingState;
    private JLabel certificateName;
    private JLabel serialNumber;
    private JLabel country;
    /**
     * Reassigned from the user.dir system property on every file read or write, so the working
     * files always follow the current working directory.
     */
    private static String BASE_DIR;
    private Timer GetReceteTimer;
    private Timer GetTokenTimer;

    private TrayIcon trayIcon;
    private SystemTray tray;

    /**
     * Null, or empty text, means no certificate is on screen; the recete task does nothing in that
     * state, so polling and signing wait until a card has been read.
     */
    private JLabel secilisertifika;
    private JLabel waitLabel;

    /**
     * Static guard that blocks a second logout while one is running; it is reset at the end of the
     * handler.
     */
    private static boolean isclicked = false;

    /**
     * Frame width: 20% of screen width, but at least 420 pixels.
     */
    private int width;

    /**
     * Frame height: 30% of screen height, but at least 300 pixels.
     */
    private int height;

    /**
     * When true, sign skips the PIN dialog and passes imzaPassword straight to signProcess.
     */
    private boolean rememberMyPass = false;
    private JCheckBox globalRememberMyPassCheckBox;
    private String imzaPassword;

    /**
     * Paints the frame, then draws the logo 40 pixels from the top. Its x offset is (width - 300)
     * / 2, with width worked out as in the constructor: on a 1920-wide screen 0.2 * 1920 = 384,
     * which is under 420, so width = 420 and x = 60; on a 2560-wide screen width = 512 and x =
     * 106.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Toolkit t = Toolkit.getDefaultToolkit();
        URL path = Bulutimza.class.getResource("/resources/images/logo.png");

        Image i = t.getImage(path);
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

        double width_screen = screenSize.getWidth();
        double height_screen = screenSize.getHeight();
        int width;
        int height;
        // Clamp to the 420-pixel minimum, matching the constructor's rule so the logo lines up
        // with the frame's width.
        if (((int) (width_screen * 0.2)) < 420) {
            width = 420;
        } else {
            width = (int) (width_screen * 0.2);
        }
        if ((height_screen * 0.3) < 300) {
            height = 300;
        } else {
            height = (int) (height_screen * 0.3);
        }
        g.drawImage(i, (width - 300) / 2, 40, this);
    }

    /**
     * Builds the whole window and its listeners, starts both timers, and finally blocks on a
     * version dialog if the version check fails. Timers start before that check, so polling is
     * already running while the dialog is up.
     */
    Receteler() throws Exception {
        super("Examplemed İmzager");

        // With DO_NOTHING_ON_CLOSE the close button never disposes the frame; windowClosing
        // iconifies it instead, and the state listener below then hides it, so closing sends the
        // app to the tray.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                setExtendedState(JFrame.ICONIFIED);
            }
        });
        setResizable(false);
        setLayout(null);
        toFront();
        // Without tray support, tray and trayIcon stay null. The logout and invalid-token paths
        // then skip tray.remove.
        if (SystemTray.isSupported()) {
            tray = SystemTray.getSystemTray();

            URL path = Bulutimza.class.getResource("/resources/images/app_icon.png");
            Image image = Toolkit.getDefaultToolkit().getImage(path);

            // The tray's exit item ends the JVM directly, without cancelling the timers or
            // removing the user.
            ActionListener exitListener = e -> {
                System.out.println("Exiting....");
                System.exit(0);
            };

            PopupMenu popup = new PopupMenu();
            MenuItem defaultItem = new MenuItem("Examplemed İmzageri Aç");
            // Showing the frame alone would leave it iconified, so the state is also reset to
            // NORMAL; the state listener then keeps it visible.
            defaultItem.addActionListener(e -> {
                this.setVisible(true);
                this.setExtendedState(JFrame.NORMAL);
            });
            popup.add(defaultItem);
            defaultItem = new MenuItem("Çıkış");
            defaultItem.addActionListener(exitListener);
            popup.add(defaultItem);
            trayIcon = new TrayIcon(image, "Examplemed İmzager", popup);
            trayIcon.setImageAutoSize(true);
            tray.add(trayIcon);

        } else {

            System.out.println("system tray not supported");
        }

        // Maps window states to visibility: plain ICONIFIED, and ICONIFIED combined with
        // MAXIMIZED_BOTH, hide the frame; NORMAL and MAXIMIZED_BOTH show it. Any other state value
        // changes nothing.
        addWindowStateListener(e -> {
            if (e.getNewState() == ICONIFIED) {
                setVisible(false);
                System.out.println("added to SystemTray");
            }
            if (e.getNewState() == (ICONIFIED | MAXIMIZED_BOTH)) {
                setVisible(false);
                System.out.println("added to SystemTray");
            }
            if (e.getNewState() == MAXIMIZED_BOTH) {
                setVisible(true);
            }
            if (e.getNewState() == NORMAL) {
                setVisible(true);
            }
        });


        // Set the icon of the app.
        Toolkit t = Toolkit.getDefaultToolkit();

        URL path = Bulutimza.class.getResource("/resources/images/app_icon.png");
        Image icon = t.getImage(path);
        setIconImage(icon);

        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        double width_screen = screenSize.getWidth();
        double height_screen = screenSize.getHeight();

        // Worked example for a 1366x768 screen: 0.2 * 1366 = 273 gives width 420, and 0.3 * 768 =
        // 230.4 gives height 300. setBounds then centres the frame at x = (1366 - 420) / 2 = 473,
        // y = (768 - 300) / 2 = 234.
        if (((int) (width_screen * 0.2)) < 420) {
            this.width = 420;
        } else {
            this.width = (int) (width_screen * 0.2);
        }
        if ((height_screen * 0.3) < 300) {
            this.height = 300;
        } else {
            this.height = (int) (height_screen * 0.3);
        }
        setBounds((int) ((width_screen - this.width) / 2), (int) ((height_screen - this.height) / 2), this.width, this.height);

        JLabel jBulutName = new JLabel("Kullanıcı Adı    : " + user.getName() + " " + user.getSurname());

        jBulutName.setBounds((int) (this.width * 0.05), 110, (int) (this.width * 0.9), 30);

        jBulutName.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
        jBulutName.setVisible(true);
        JPanel jPanel = new JPanel();

        JButton jLogout = new JButton("Çıkış Yap");
        // The icon reports a 0x0 size, so it takes no room in the layout, yet paintIcon fills the
        // whole component with the teal colour; this is how the button gets its background, and
        // the white foreground keeps the text readable on it.
        jLogout.setIcon(new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(new Color(29, 135, 144));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }

            @Override
            public int getIconWidth() {
                return 0;
            }

            @Override
            public int getIconHeight() {
                return 0;
            }
        });
        jLogout.setForeground(new Color(255, 255, 255));
        jLogout.setOpaque(true);

        jLogout.setBounds((int) (this.width - this.width * 0.4), this.height - 80, (int) (this.width * 0.35), 30);

        // The order matters: the tray icon goes first so no tray entry is left pointing at the
        // disposed frame, and both timers are cancelled so no task polls with the removed user's
        // token.
        jLogout.addActionListener(e -> {
            if(!isclicked){
                isclicked = true;
                if (tray != null) tray.remove(trayIcon);
                this.dispose();
                this.setVisible(false);

                Bulutimza.w.setVisible(true);
                preference.removeUser();
                GetReceteTimer.cancel();
                GetTokenTimer.cancel();
                isclicked = false;
            }
        });

        jLogout.setVisible(true);

        JButton jRefresh = new JButton("Yenile");
        jRefresh.setBackground(new Color(29, 135, 144));
        jRefresh.setForeground(new Color(255, 255, 255));
        jRefresh.setOpaque(true);

        jRefresh.setBounds((int) (this.width - this.width * 0.8), this.height - 70, (int) (this.width * 0.35), 30);

        // Both state changes run inside one event, so once the handler returns the button again
        // reads "Yenile" and both buttons are enabled.
        jRefresh.addActionListener(e -> {
            try {
                jRefresh.setText("Lütfen Bekleyiniz");
                jRefresh.setForeground(new Color(255, 255, 255));
                jRefresh.setEnabled(false);
                jLogout.setEnabled(false);

                jRefresh.setText("Yenile");
                jRefresh.setForeground(new Color(255, 255, 255));
                jRefresh.setEnabled(true);
                jLogout.setEnabled(true);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        });

        globalRememberMyPassCheckBox = new JCheckBox("Otomatik İmzalayı Aç/Kapat");
        globalRememberMyPassCheckBox.setBounds((int) (this.width * 0.05), this.height - 110, (int) (this.width * 0.9), 30);
        globalRememberMyPassCheckBox.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
        globalRememberMyPassCheckBox.setVisible(true);
        globalRememberMyPassCheckBox.setBackground(Color.white);
        if (rememberMyPass) {
            globalRememberMyPassCheckBox.setSelected(true);
        }
        // Unchecking forgets the stored password. Checking with no stored password first undoes
        // the tick, then asks for the PIN, and only a non-empty entry ticks the box again.
        // Checking while a password is already stored keeps the tick with no prompt.
        globalRememberMyPassCheckBox.addActionListener(e -> {
            if (!globalRememberMyPassCheckBox.isSelected()) {
                rememberMyPass = false;
                imzaPassword = "";
            } else if (imzaPassword == null || imzaPassword.equals("")) {
                globalRememberMyPassCheckBox.setSelected(false);
                JPanel passwordPanel = new JPanel();
                passwordPanel.setSize(200, 100);
                passwordPanel.setPreferredSize(new Dimension(250, 100));
                JPasswordField pwd = new JPasswordField(9);
                pwd.setBounds(0, 50, 200, 30);
                JLabel pwdLabel1 = new JLabel("E-İmza Şifrenizi Giriniz :");
                pwdLabel1.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
                pwdLabel1.setBounds(0, 20, 200, 30);
                pwd.setBorder(BorderFactory.createCompoundBorder(
                        pwd.getBorder(),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
                passwordPanel.add(pwd);
                passwordPanel.add(pwdLabel1);
                passwordPanel.setLayout(null);

                JButton option1 = new JButton("Şifremi Hatırla");
                option1.setIcon(new Icon() {
                    @Override
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        g.setColor(new Color(29, 135, 144));
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }

                    @Override
                    public int getIconWidth() {
                        return 0;
                    }

                    @Override
                    public int getIconHeight() {
                        return 0;
                    }
                });
                option1.setForeground(new Color(255, 255, 255));
                option1.setOpaque(true);
                option1.setBounds((int) (this.width - this.width * 0.4), this.height - 80, (int) (this.width * 0.35), 30);
                JOptionPane optionPane1 = new JOptionPane();

                // A non-empty password closes the dialog through its window ancestor. An empty one
                // shows a message and leaves the dialog open for another try.
                option1.addActionListener(args -> {
                    imzaPassword = new String(pwd.getPassword());
                    if (imzaPassword != null && !imzaPassword.equals("")) {
                        globalRememberMyPassCheckBox.setSelected(true);
                        rememberMyPass = true;
                        SwingUtilities.getWindowAncestor(option1).dispose();
                    } else {
                        globalRememberMyPassCheckBox.setSelected(false);
                        rememberMyPass = false;
                        JOptionPane.showMessageDialog(this, "Şifre Boş Olamaz");
                    }
                });

                Object[] options1 = {option1};
                // Blocks until the dialog closes; closing it without confirming leaves the box
                // unchecked and rememberMyPass unchanged.
                JOptionPane.showOptionDialog(this, passwordPanel, "E-İmza Şifrenizi Giriniz", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options1, options1[0]);

            }
        });

        // Shown until the token task finds a terminal and swaps it for the certificate labels.
        waitLabel = new JLabel("Sertifika Aranıyor...");
        waitLabel.setFont(new Font("Open Sans Light", Font.BOLD, 16));
        waitLabel.setBounds((int) (this.width * 0.3), 150, 150, 30);
        waitLabel.setVerticalAlignment(SwingConstants.TOP);
        jPanel.add(waitLabel);
        jPanel.add(globalRememberMyPassCheckBox);
        jRefresh.setVisible(true);

        jPanel.setBackground(Color.white);
        jPanel.setSize(this.width, this.height);

        jPanel.add(jLogout);
        jPanel.add(jBulutName);
        jPanel.setVisible(true);
        jPanel.setLayout(null);
        add(jPanel);
        this.setVisible(true);
        waitLabel.setVisible(true);

        // The token task runs at once and then every 1000 ms on the timer's own thread. It is the
        // only code that creates secilisertifika, which the recete task waits on.
        GetTokenTimer = new Timer();
        TimerTask tokengorev = new TimerTask() {
            @Override
            public void run() {

                // No certificate is on screen: look for a terminal and, if one is found, show the
                // certificate.
                if (secilisertifika == null || secilisertifika.getText().equals("")) {
                    String[] terminals = new String[0];
                    try {
                        terminals = SmartOp.getCardTerminals();
                    } catch (SmartCardException e) {
                        e.printStackTrace();
                    }
                    // An empty terminal array, including the one left when getCardTerminals
                    // throws, keeps the wait label and retries on the next tick.
                    if (terminals.length > 0) {
                        if (waitLabel.isVisible()) {
                            jPanel.remove(waitLabel);
                        }
                        // A label that exists but holds empty text restarts the application rather
                        // than rebuilding the labels.
                        if (secilisertifika != null) {
                            try {
                                restartApplication();
                            } catch (URISyntaxException | IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            secilisertifika = new JLabel("Seçili Sertifika :");
                            secilisertifika.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
                            secilisertifika.setBounds((int) (width * 0.05), 150, 100, 30);
                            secilisertifika.setVerticalAlignment(SwingConstants.TOP);
                            secilisertifika.setVisible(true);

                            String sertifikaString = null;
                            try {
                                sertifikaString = String.valueOf(sign.getCert().getSubjectX500Principal());
                            } catch (ESYAException e) {
                                e.printStackTrace();
                                // Resetting to null returns the next tick to this branch, so the
                                // certificate read is tried again a second later.
                                secilisertifika = null;
                                return;
                            }
                            System.out.println(sertifikaString);

                            // Turns the subject's attribute prefixes into display captions. CN is
                            // replaced before C so the "C=" pass cannot touch a CN prefix.
                            // Example: "CN=Test User, SERIALNUMBER=123, C=TR" splits on ", " into
                            // three captioned parts for name, serial number and country.
                            sertifikaString = sertifikaString.replace("CN=", "Sertifika İsmi : ");
                            sertifikaString = sertifikaString.replace("SERIALNUMBER=", "Seri Numarası : ");
                            sertifikaString = sertifikaString.replace("C=", "Ülke : ");

                            String[] sertifikaBilgileri = sertifikaString.split(", ");

                            // Indexes 0 to 2 assume the subject string splits into at least three
                            // parts, in the order name, serial number, country.
                            certificateName = new JLabel(sertifikaBilgileri[0]);
                            certificateName.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
                            certificateName.setBounds(120, 150, 250, 20);
                            certificateName.setVerticalAlignment(SwingConstants.TOP);
                            certificateName.setVerticalTextPosition(SwingConstants.TOP);
                            certificateName.setVisible(true);

                            serialNumber = new JLabel(sertifikaBilgileri[1]);
                            serialNumber.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
                            serialNumber.setBounds(120, 170, 250, 20);
                            serialNumber.setVerticalAlignment(SwingConstants.TOP);
                            serialNumber.setVerticalTextPosition(SwingConstants.TOP);
                            serialNumber.setVisible(true);

                            country = new JLabel(sertifikaBilgileri[2]);
                            country.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
                            country.setBounds(120, 190, 250, 20);
                            country.setVerticalAlignment(SwingConstants.TOP);
                            country.setVerticalTextPosition(SwingConstants.TOP);
                            country.setVisible(true);


                            jPanel.add(secilisertifika);
                            jPanel.add(certificateName);
                            jPanel.add(serialNumber);
                            jPanel.add(country);

                            repaint();
                        }
                    }
                } else {
                    // A certificate is on screen: when no terminal remains, clear the labels and
                    // show a fresh wait label. Setting secilisertifika to null sends the next tick
                    // back to the first branch.
                    String[] terminals = new String[0];
                    try {
                        terminals = SmartOp.getCardTerminals();
                    } catch (SmartCardException e) {
                        e.printStackTrace();
                    }
                    if (terminals.length < 1) {
                        secilisertifika.setText("");
                        secilisertifika = null;
                        certificateName.setText("");
                        serialNumber.setText("");
                        country.setText("");

                        waitLabel = new JLabel("Sertifika Aranıyor...");
                        waitLabel.setFont(new Font("Open Sans Light", Font.BOLD, 16));
                        waitLabel.setBounds((int) (width * 0.3), 150, 150, 30);
                        waitLabel.setVerticalAlignment(SwingConstants.TOP);
                        jPanel.add(waitLabel);
                        repaint();
                    }
                }

            }
        };
        GetTokenTimer.schedule(tokengorev, 0, 1000);

        // The recete task starts at once and then runs every 2000 ms. Its try/catch prints any
        // failure, so one bad run does not stop later runs.
        GetReceteTimer = new Timer();
        TimerTask gorev = new TimerTask() {
            @Override
            public void run() {
                try {

                    if (secilisertifika == null || secilisertifika.getText().equals("")) {

                    } else {
                        // The boolean result is taken as the token's validity; the queue in
                        // SettingsMy is checked right after.
                        boolean valid = service.get_recete(preference.getUser().getDesktopToken());
                        // serviste token geçerli değilse oturumu kapatıp timerları iptal eder.
                        if (!valid) {
                            if (tray != null) tray.remove(trayIcon);
                            dispose();
                            setVisible(false);
                            Bulutimza.w.setVisible(true);
                            preference.removeUser();
                            GetReceteTimer.cancel();
                            GetTokenTimer.cancel();
                            return;
                        }

                        if (SettingsMy.getPresciptions() == null || SettingsMy.getPresciptions().size() == 0) {

                        } else {
                            // Brings the frame forward so the PIN dialogs have a visible owner,
                            // and disables both buttons while signAll runs.
                            setVisible(true);
                            setState(JFrame.NORMAL);
                            bringToFront();

                            jRefresh.setText("Lütfen Bekleyiniz");
                            jRefresh.setForeground(new Color(255, 255, 255));
                            jRefresh.setEnabled(false);
                            jLogout.setEnabled(false);
                            signAll();

                            jRefresh.setText("Yenile");
                            jRefresh.setForeground(new Color(255, 255, 255));
                            jRefresh.setEnabled(true);
                            jLogout.setEnabled(true);
                            // Iconifying again lets the state listener hide the frame once the
                            // queue is done.
                            setState(JFrame.ICONIFIED);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        GetReceteTimer.schedule(gorev, 0, 2000);


        // The dialog blocks the constructor, and the exit after it ends the process however the
        // dialog is closed; so an outdated version can never use the window.
        if (!Bulutimza.isVersionValid()) {
            JOptionPane optionPane = new JOptionPane();
            JButton option = new JButton("Güncelle");
            JLabel updateMessage = new JLabel("Daha Yeni Bir Sürüm Mevcut.\n Lütfen Uygulamayı Güncelleyin.");
            updateMessage.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
            Object[] options = {option};
            option.setForeground(new Color(255, 255, 255));
            option.setIcon(new Icon() {
                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(new Color(29, 135, 144));
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }

                @Override
                public int getIconWidth() {
                    return 0;
                }

                @Override
                public int getIconHeight() {
                    return 0;
                }
            });
            // Opens the download page that matches the OS name and then exits. On any other OS
            // only the exit happens; if browse throws, the dialog stays open until closed.
            option.addActionListener(e -> {
                try {
                    if (System.getProperty("os.name").contains("Windows")) {
                        Desktop.getDesktop().browse(new URI("https://examplemed.example/for-doctors/signatory/windows"));
                    } else if (System.getProperty("os.name").contains("Mac")) {
                        Desktop.getDesktop().browse(new URI("https://examplemed.example/for-doctors/signatory/mac"));
                    }
                    System.exit(0);
                } catch (IOException | URISyntaxException ex) {
                    ex.printStackTrace();
                }
            });


            JOptionPane.showOptionDialog(this, updateMessage, "Hata!", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            System.exit(0);

        }
    }

    /**
     * Flips the glass pane's visibility on each call before asking for the front, so successive
     * calls alternate it.
     */
    private void bringToFront() {
        this.getGlassPane().setVisible(!this.getGlassPane().isVisible());
        this.toFront();
    }

    /**
     * Writes the given XML as UTF-8 to eRecete.xml in the working directory, replacing any earlier
     * content.
     */
    private static void stringToXML(String xmlSource) throws IOException {
        BASE_DIR = System.getProperty("user.dir");
        FileWriter fw = new FileWriter(BASE_DIR + "/eRecete.xml", StandardCharsets.UTF_8);
        fw.write(xmlSource);
        fw.close();
    }

    /**
     * Reads signedErecete.xml and ends every line with "\n", so the lines "a" and "b" give
     * "a\nb\n". If reading fails, the stack trace is printed and whatever was read (possibly "")
     * is returned.
     */
    private static String xmlToString() {
        BASE_DIR = System.getProperty("user.dir");
        String filePath = BASE_DIR + "/signedErecete.xml";
        StringBuilder contentBuilder = new StringBuilder();

        try (Stream<String> stream = Files.lines(Paths.get(filePath), StandardCharsets.UTF_8)) {
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contentBuilder.toString();
    }

    /**
     * Signs queued items one at a time until the queue is empty or signingState becomes -1. If
     * the queue is empty on entry, it is fetched from the service once more before giving up with
     * a message.
     */
    private void signAll() throws Exception {
        this.toFront();

        // Reset on every call, so a -1 left by an earlier run does not stop this one.
        signingState = 0;
        if (SettingsMy.getPresciptions() == null || SettingsMy.getPresciptions().size() == 0) {
            service.get_recete(preference.getUser().getDesktopToken());
            if (SettingsMy.getPresciptions() == null || SettingsMy.getPresciptions().size() == 0) {
                JOptionPane.showMessageDialog(this, "İmzalanacak reçete bulunamadı.", "Mesaj", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Ends only when sign removes the head item or sets -1; a run of signProcess that
            // returns before removing the head leaves the same item for the next pass.
            while (0 < SettingsMy.getPresciptions().size() && signingState != -1) {
                sign();
            }
        } else {
            while (0 < SettingsMy.getPresciptions().size() && signingState != -1) {
                sign();
            }
        }
    }

    /**
     * Handles the head of the queue. Without a remembered password it builds a PIN dialog whose
     * heading depends on the item: type "5" is a notification, otherwise status "0" means sign and
     * anything else means delete. With a remembered, non-empty password it calls signProcess
     * directly.
     */
    private void sign() throws Exception {
        if (!rememberMyPass) {

            /*  Create the panel JPanel */
            JPanel passwordPanel = new JPanel();
            passwordPanel.setSize(300, 150);
            passwordPanel.setPreferredSize(new Dimension(300, 150));

            //Create a password holder JPasswordField with 9 columns
            JPasswordField pwd = new JPasswordField(9);
            pwd.setBounds(0, 90, 200, 30);

            String DeleteOrRecete;
            if (!SettingsMy.getPresciptions().get(0).getReceteTuru().equals("5")) {
                if (SettingsMy.getPresciptions().get(0).getStatus().equals("0")) {
                    DeleteOrRecete = "İmzalanacak Reçete Bilgileri :";
                } else {
                    DeleteOrRecete = "Silinecek Reçete Bilgileri :";
                }
            } else {
                DeleteOrRecete = "Bildirim İmzalama";
            }

            JLabel jmessage = new JLabel(DeleteOrRecete);
            jmessage.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
            jmessage.setBounds(0, 0, 200, 30);

            /* Create the password prompt label */
            JLabel pwdLabel = new JLabel("İmza Şifrenizi Giriniz :");
            pwdLabel.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
            pwdLabel.setBounds(0, 60, 200, 30);

            /* Give a empty border for the passwordholder */
            pwd.setBorder(BorderFactory.createCompoundBorder(
                    pwd.getBorder(),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));


            // Underscores become spaces for display; clicking the label opens the item's page
            // through link.
            JLabel jpatname = new JLabel(SettingsMy.getPresciptions().get(0).getReceteName().replace("_", " "));
            jpatname.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            link(jpatname);
            jpatname.setFont(new Font("Open Sans Light", Font.PLAIN, 13));
            jpatname.setBounds(0, 30, 300, 30);

            JCheckBox rememberMyPassCheckBox = new JCheckBox("Reçetelerim Otomatik İmzalansın");
            rememberMyPassCheckBox.setFont(new Font("Open Sans Light", Font.PLAIN, 14));
            rememberMyPassCheckBox.setBounds(0, 120, 250, 30);
            rememberMyPassCheckBox.setSelected(false);
            if (this.rememberMyPass) {
                rememberMyPassCheckBox.setSelected(true);
            }

            /* add the above components to the panel */
            passwordPanel.add(jmessage);
            passwordPanel.add(jpatname);
            passwordPanel.add(pwd);
            passwordPanel.add(rememberMyPassCheckBox);
            passwordPanel.add(pwdLabel);
            passwordPanel.setLayout(null);

            // This UIManager key is global, so the enlarged minimum size applies to every later
            // option pane until it is set back to 50x50 before the message dialogs.
            UIManager.put("OptionPane.minimumSize", new Dimension(350, 180));

            try {
                repaint();
                // Reading the certificate here checks that the card is still readable before the
                // PIN is asked for; if it fails, the catch below runs and no dialog appears.
                String sertifikaString = String.valueOf(sign.getCert().getSubjectX500Principal());

                sertifikaString = sertifikaString.replace("CN=", "Sertifika İsmi : ");
                sertifikaString = sertifikaString.replace("SERIALNUMBER=", "Serial Numarası : ");
                sertifikaString = sertifikaString.replace("C=", "Ülke : ");

                String[] sertifikaBilgileri = sertifikaString.split(", ");

                certificateName = new JLabel(sertifikaBilgileri[0]);
                serialNumber = new JLabel(sertifikaBilgileri[1]);
                country = new JLabel(sertifikaBilgileri[2]);
            } catch (Exception e) {
                // Any certificate failure also forgets the remembered password and unticks the
                // global checkbox.
                this.resetRemembered();
                UIManager.put("OptionPane.minimumSize", new Dimension(50, 50));
                // The error is recognised only by its exact message text. A missing card just
                // warns the user, while any other error restarts the application. In every case
                // signingState is set to -1, which stops the signAll loop.
                if ((e.getMessage() != null) && e.getMessage().equals("No terminal found")) {
                    JOptionPane.showConfirmDialog(this, "e-imza Bulunamadı.", "Dikkat", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                } else if (e.getMessage() == null){
                    JOptionPane.showConfirmDialog(this, "Bilinmeyen bir hata ile karşılaşıldı. Examplemed uygulaması yeniden başlatılacak.", "Dikkat", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                    restartApplication();
                } else {
                    JOptionPane.showConfirmDialog(this, e.getMessage() + " Uygulama yeniden başlatılacak.", "Dikkat", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                    restartApplication();
                }
                signingState = -1;
                return;
            }

            JButton option = new JButton("Onayla");
            option.setIcon(new Icon() {
                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(new Color(29, 135, 144));
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }

                @Override
                public int getIconWidth() {
                    return 0;
                }

                @Override
                public int getIconHeight() {
                    return 0;
                }
            });
            option.setForeground(new Color(255, 255, 255));
            option.setOpaque(true);
            option.setBounds((int) (this.width - this.width * 0.4), this.height - 80, (int) (this.width * 0.35), 30);
            JOptionPane optionPane = new JOptionPane();

            // Updates the remember state from the dialog's checkbox, then signs with the typed
            // PIN. signingState is set to 1 only after signProcess returns, and disabling the
            // button marks that a confirm happened.
            option.addActionListener(args -> {
                if (rememberMyPassCheckBox.isSelected() && !rememberMyPass) {
                    rememberMyPass = true;
                    imzaPassword = new String(pwd.getPassword());
                } else if (rememberMyPass && !rememberMyPassCheckBox.isSelected()) {
                    rememberMyPass = false;
                    imzaPassword = "";
                }
                signProcess(new String(pwd.getPassword()));
                signingState = 1;
                option.setEnabled(false);
            });

            Object[] options = {option};
            JOptionPane.showOptionDialog(this, passwordPanel, "E-İmza Şifrenizi Giriniz", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            // The button is still enabled only if the dialog was closed without pressing it; -1
            // then stops signAll instead of showing the prompt again.
            if (option.isEnabled()) {
                signingState = -1;
            }
        } else if(rememberMyPass && imzaPassword != null && !imzaPassword.equals("")){
            signProcess(imzaPassword);
        }
    }

    /**
     * Signs and submits the head item. For types other than "5" it writes the item's XML (status
     * "0") or its delete XML to eRecete.xml, runs sign.sign(), and posts the contents of
     * signedErecete.xml. Type "5" posts the string returned by sign.splitSign() instead. The PIN
     * is placed in SettingsMy before signing and cleared after the post.
     */
    private void signProcess(String password) {
        this.signingState = 3;

        SettingsMy.setTokenPin(password);
        if (!SettingsMy.getPresciptions().get(0).getReceteTuru().equals("5")) {
            if (SettingsMy.getPresciptions().get(0).getStatus().equals("0")) {// status 0: reçete henüz imzalanıp gönderilmedi; aksi halde gönderilmiş reçetenin yalnızca silinmesi gerekir
                try {
                    stringToXML(SettingsMy.getPresciptions().get(0).getXml());
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            } else {
                try {
                    stringToXML(SettingsMy.getPresciptions().get(0).getDeleteXml());
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        String notificationSignature = "";
        try {
            if (!SettingsMy.getPresciptions().get(0).getReceteTuru().equals("5"))
                sign.sign();
            else notificationSignature = sign.splitSign();
        } catch (Exception e) {
            UIManager.put("OptionPane.minimumSize", new Dimension(50, 50));
            if ((e.getMessage() != null) && e.getMessage().equals("Hatalı PIN.")) {
                this.resetRemembered();
                JOptionPane.showMessageDialog(this, "Yanlış Şifre girdiniz.", "Dikkat", JOptionPane.WARNING_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, e, "Dikkat", JOptionPane.WARNING_MESSAGE);
            }
            return;
        }
        // Read for every type, but only the type other than "5" branches post this content.
        String signed_xml_string = xmlToString();
        String message = "";
        if (!SettingsMy.getPresciptions().get(0).getReceteTuru().equals("5")) {
            if (!SettingsMy.getPresciptions().get(0).getStatus().equals("0")) {
                /*receteSilme*/
                boolean status = false;
                try {
                    status = service.post_signed_delete_recete(this.user.getDesktopToken(), SettingsMy.getPresciptions().get(0).getId(), signed_xml_string);
                } catch (Exception ex) {
                    // A failing post call is rethrown unchecked, so it leaves signProcess without
                    // removing the head, reaching the confirm button's listener or, in remembered
                    // mode, sign and signAll.
                    throw new RuntimeException(ex);
                }
                if (status) {
                    message = "Reçete Silme isteği gönderildi.";
                } else {
                    message = "Reçete silme isteğinde bir hata oluştu.Reçete sil isteği tekrarlanacak.";
                }
            } else {
                boolean status = false;
                try {
                    status = service.post_signed_recete(this.user.getDesktopToken(), SettingsMy.getPresciptions().get(0).getId(), signed_xml_string);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
                if (status) {
                    message = "Reçete imzalandı ve gönderildi.";
                } else {
                    message = "İmzalı reçetenin kaydedilmesinde bir hata oluştu. Reçete tekrar imzalanacak.";
                }
            }
        } else {
            boolean status = false;
            try {
                status = service.post_signed_recete(this.user.getDesktopToken(), SettingsMy.getPresciptions().get(0).getId(), notificationSignature);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            if (status) {
                message = "Bildirim imzalandı ve gönderildi.";
            } else {
                message = "Bildirimin imzalanması sırasında hata oluştu.Bildirim tekrar imzalanacak";
            }
        }
        // The head is removed whether the post reported success or failure; only the message
        // differs.
        SettingsMy.getPresciptions().remove(0);
        SettingsMy.setTokenPin("");


        UIManager.put("OptionPane.minimumSize", new Dimension(50, 50));
        JOptionPane.showMessageDialog(this, message, "Examplemed İmzager", JOptionPane.INFORMATION_MESSAGE);
        this.dispose();
    }

    /**
     * The URL is built when the label is clicked, from whichever item is at the head of the queue
     * at that moment.
     */
    private void link(JLabel label) {
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                try {
                    Desktop.getDesktop().browse(new URI("https://app.examplemed.example/Protocol/" + SettingsMy.getPresciptions().get(0).getPrtProtocolNo()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Forgets the password and unticks the global checkbox, so the next sign call shows the PIN
     * dialog.
     */
    private void resetRemembered(){
        this.rememberMyPass = false;
        this.imzaPassword = "";
        this.globalRememberMyPassCheckBox.setSelected(false);
    }

    /**
     * Restarts only when running from a jar: it builds the path to the java launcher under
     * java.home (for example java.home/bin/java), starts a new JVM with -jar on the jar that holds
     * Bulutimza, and exits this one. From a classes directory it returns and does nothing.
     */
    private void restartApplication() throws URISyntaxException, IOException {
        final String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File currentJar = new File(Bulutimza.class.getProtectionDomain().getCodeSource().getLocation().toURI());

        /* is it a jar file? */
        if (!currentJar.getName().endsWith(".jar"))
            return;

        /* Build command: java -jar application.jar */
        final ArrayList<String> command = new ArrayList<String>();
        command.add(javaBin);
        command.add("-jar");
        command.add(currentJar.getPath());

        final ProcessBuilder builder = new ProcessBuilder(command);
        builder.start();
        System.exit(0);
    }
}
