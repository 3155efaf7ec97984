/*
 * Builds the login form and runs each login attempt off the event thread. Pressing the button
 * hides it, sets isClicked so paintComponent draws the loading animation, and starts a
 * LoginChecker thread. That thread calls checkLogin, which asks Service to log in and then checks
 * the stored user's desktop token, posting every UI change back with SwingUtilities.invokeLater.
 * The constructor clicks the button once itself, and an update prompt that exits the process
 * appears when Bulutimza's version flag is false.
 */
package main;

import entities.Preference;

import filtr.RoundBorder;
import filtr.TextBubbleBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

import services.Service;

public final class LoginPanel extends JPanel {
    private Service service = new Service();
    private JTextField mail_tf = new JTextField("");
    private JPasswordField password_tf = new JPasswordField("");
    private JLabel login_response_message = new JLabel("");
    private static Preference preference;
    private JButton login_btn;
    /**
     * The button listener writes this on the event thread and the checker thread writes it too,
     * hence volatile. While it is true, further clicks start no new checker and the loading
     * animation is drawn.
     */
    private volatile boolean isClicked = false;
    /**
     * True only until the first empty-field attempt, which is the automatic click from the
     * constructor.
     */
    private boolean firstClick = true;
    private URL loadingGifPath;


    /**
     * Create the panel.
     */
    LoginPanel(double width_screen, double height_screen) {
        // Borders for an unfocused and a focused field; the focus listeners below swap between
        // them.
        AbstractBorder borderNotFocused = new TextBubbleBorder(Color.BLACK, 1, 6, 0);

        AbstractBorder borderFocused = new TextBubbleBorder(new Color(29, 135, 144), 2, 6, 0);



        setBackground(new Color(255,255,255));

        preference = new Preference();
        JLabel mail_lb = new JLabel("Mail Adresi");
        loadingGifPath = Bulutimza.class.getResource("/resources/images/loading.gif");


        // Positions scale from the size Window passes in, which is 30% of the screen width. On a
        // 1920-pixel screen width_screen is 576, so the fields start at x 57 and are 460 wide.
        mail_lb.setBounds((int)(width_screen*0.1),120,(int)(width_screen*0.8),30);
        mail_lb.setFont(new Font("Open Sans Light", Font.PLAIN,16));

        login_response_message.setBounds((int)(width_screen*0.1),250,(int)(width_screen*0.7),30);
        login_response_message.setFont(new Font("Open Sans Light", Font.PLAIN,16));
        login_response_message.setForeground(Color.red);

        JLabel password_lb = new JLabel("Şifre");
        password_lb.setFont(new Font("Open Sans Light", Font.PLAIN,16));

        password_lb.setBounds((int)(width_screen*0.1),180,(int)(width_screen*0.8),30);

        mail_tf.setBounds((int)(width_screen*0.1),150,(int)(width_screen*0.8),35);
        mail_tf.setBorder(borderFocused);
        mail_tf.setFont(new Font(mail_tf.getFont().getName(),mail_tf.getFont().getStyle(),16));
        mail_tf.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                mail_tf.setBorder(borderFocused);
            }

            @Override
            public void focusLost(FocusEvent e) {
                mail_tf.setBorder(borderNotFocused);

            }
        });

        password_tf.setBounds((int)(width_screen*0.1),210,(int)(width_screen*0.8),35);
        password_tf.setBorder(borderNotFocused);
        password_tf.setFont(new Font(password_tf.getFont().getName(),password_tf.getFont().getStyle(),16));
        password_tf.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                password_tf.setBorder(borderFocused);

            }

            @Override
            public void focusLost(FocusEvent e) {
                password_tf.setBorder(borderNotFocused);

            }
        });

        login_btn = new JButton("Giriş Yap");

        // The button starts at 28% of the width and spans 40%, e.g. x 161 and width 230 when
        // width_screen is 576.
        login_btn.setBounds((int)(width_screen*0.28),280,(int)(width_screen*0.4),30);

        login_btn.setBorder(new RoundBorder(10));

        login_btn.setForeground(new Color(255,255,255));
        login_btn.setOpaque(true);
        login_btn.setBorder(new RoundBorder(5));
        // This zero-sized icon fills the whole button from its origin, ignoring x and y. It acts
        // as an accent-coloured background without taking space from the text.
        login_btn.setIcon(new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(new Color(29, 135, 144));
                g.fillRect(0,0,c.getWidth(),c.getHeight());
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


        // The isClicked check keeps repeated clicks from starting a second checker, and the button
        // stays hidden until LoginChecker shows it again.
        login_btn.addActionListener(e -> {
            if (!isClicked){
                isClicked = true;
                login_response_message.setText("");
                login_btn.setVisible(false);
                LoginChecker loginChecker = new LoginChecker();
                Thread t1 = new Thread(loginChecker);
                t1.start();

                repaint();

            }



        });
        add(login_btn);

        // doClick runs the listener at once, so a checker starts during construction with both
        // fields empty. A second later checkLogin takes the missing-field branch, sees firstClick
        // is true, and only clears that flag.
        login_btn.doClick();
        add(mail_tf);
        add(password_tf);
        add(password_lb);
        add(mail_lb);
        add(login_response_message);

        setVisible(true);
        // With a null layout, the setBounds values above are used as given.
        setLayout(null);
        // VersionValid is set in Bulutimza.main before the first Window is built.
        if (!Bulutimza.isVersionValid()){

            new JOptionPane();
            JButton option = new JButton("Güncelle");
            JLabel updateMessage = new JLabel("Daha Yeni Bir Sürüm Mevcut.\n Lütfen Uygulamayı Güncelleyin.");
            updateMessage.setFont(new Font("Open Sans Light", Font.PLAIN,14));


            JButton[] options = {option};
            option.setForeground(new Color(255,255,255));
            option.setIcon(new Icon() {

                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor( new Color(29, 135, 144));
                    g.fillRect(0,0,c.getWidth(),c.getHeight());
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
            // Opens the download page for Windows or Mac in the default browser and exits. On any
            // other OS it only exits, and if browsing fails the error is printed.
            option.addActionListener(e -> {

                try {

                    if (System.getProperty("os.name").contains("Windows")){

                        java.awt.Desktop.getDesktop().browse(new java.net.URI("https://clinic-portal.example/for-doctors/signatory/windows"));

                    }
                    else if (System.getProperty("os.name").contains("Mac")){
                        java.awt.Desktop.getDesktop().browse(new java.net.URI("https://clinic-portal.example/for-doctors/signatory/mac"));
                    }
                    System.exit(0);
                } catch (IOException | URISyntaxException ex) {
                    ex.printStackTrace();
                }
            });

            // Because an options array is given, the dialog shows only the custom button; the
            // YES_NO option type adds none.
            JOptionPane.showOptionDialog(this,updateMessage,"Hata!",JOptionPane.YES_NO_OPTION
                    ,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
            // Reached once the dialog is closed, so the login form is never used with a rejected
            // version.
            System.exit(0);
        }

    }

    @Override
    public void repaint(Rectangle r) {

        super.repaint(r);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The logo is centred as if it were 300 pixels wide and placed 5% down. Passing this as
        // the observer repaints the panel as image data arrives.
        super.paintComponent(g);

        Toolkit t = Toolkit.getDefaultToolkit();
        URL path = Bulutimza.class.getResource("/resources/images/logo.png");
        Image i = t.getImage(path);
        Image loadingGif = t.getImage(loadingGifPath);

        g.drawImage(i, (int) (getSize().getWidth() - 300) / 2, (int) (getSize().height * 0.05), this);
        // While a check is pending, the loading animation is drawn at half its natural size, 165
        // pixels above the bottom edge.
        if (isClicked){
            g.drawImage(loadingGif, (int) (getSize().getWidth() - 200) / 2, (int) (getSize().getHeight() -165), loadingGif.getWidth(null) / 2, loadingGif.getHeight(null) / 2, this);


        }




    }
    /**
     * Runs on the LoginChecker thread. Clearing isClicked first re-arms the button listener and
     * drops the loading animation on the next repaint. Both fields must be non-empty before
     * Service.login is called.
     */
    private void checkLogin() throws Exception {
    isClicked = false;

    if ((mail_tf.getText().length() > 0) && (String.valueOf(password_tf.getPassword()).length() > 0)) {
        if (service.login(mail_tf.getText(), String.valueOf(password_tf.getPassword()))) {
            // giriş başarılı
            try {
                // After Service.login succeeds, the user is read back from the shared Preference.
                // If there is none, or get_recete rejects its desktop token, the else branch drops
                // the user and builds a fresh Window.
                if ((preference.getUser() != null) && service.get_recete(preference.getUser().getDesktopToken())) {
                    // giriş başarılı
                    SwingUtilities.invokeLater(() -> {
                        try {
                        // Opens Receteler and hides the login window, then resets the form so it
                        // is blank if shown again.
                        Bulutimza.r = new Receteler();
                        Bulutimza.w.setVisible(false);
                        // bilgileri sıfırla
                        login_btn.setEnabled(true);
                        login_btn.setText("Giriş Yap");
                        mail_tf.setText("");
                        password_tf.setText("");
                        login_response_message.setText("");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                } else {

                    preference.removeUser();
                    SwingUtilities.invokeLater(() -> {
                        try {
                    Bulutimza.w = new Window();
                    login_btn.setText("Giriş Yap");
                    mail_tf.setText("");
                    password_tf.setText("");
                    login_btn.setEnabled(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions from Preference or get_recete are only printed; LoginChecker still
                // restores the button.
                e.printStackTrace();
            }
        } else {
            // giriş başarısız

            isClicked = false;
            SwingUtilities.invokeLater(() -> {
            login_response_message.setText("Kullanıcı adı yada şifre hatası. Tekrar giriş yapınız.");
            System.out.println("Hatalı Giriş Yaptınız.");
            login_btn.setEnabled(true);
            login_btn.setText("Giriş Yap");
            mail_tf.setText("");
            password_tf.setText("");
            });
        }
    } else {
        // For missing input, the message appears only after the first attempt.
        SwingUtilities.invokeLater(() -> {
        if (!firstClick) {
            login_response_message.setText("Eksik Bilgi Girdiniz. Lütfen Tüm Bilgileri Doldurun.");
            System.out.println("Missing Parameter");
            login_btn.setEnabled(true);
        } else {
            // İlk tıklama olduğundan eksik bilgi sorununu yok sayıyoruz.
            firstClick = false;
        }
        login_btn.setText("Giriş Yap");
        });
    }
}


   class LoginChecker implements Runnable {

        @Override
        public void run() {
            synchronized (this) {
                // Sleeps a second so the loading animation is visible. An interrupt is rethrown as
                // a RuntimeException, which the outer catch prints, and checkLogin is skipped.
                try {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        throw new RuntimeException(ex);
                    }
                    checkLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs whatever checkLogin did or threw, so the button always reappears.
                SwingUtilities.invokeLater(() -> login_btn.setVisible(true));
            }
        }

    }

}
