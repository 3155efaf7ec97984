/*
 * Builds and shows the main frame holding one LoginPanel; the frame is fixed-size and white, and
 * closing it exits the JVM.
 */
package main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;

import services.Service;

class Window extends JFrame {

    Service service = new Service();

    Window() throws Exception {
        super("Healthdesk İmzager");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Toolkit t = Toolkit.getDefaultToolkit();
        URL path = Bulutimza.class.getResource("/resources/images/app_icon.png");
        Image icon = t.getImage(path);
        setIconImage(icon);
        setBackground(new Color(255,255,255));

        setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double width_screen = screenSize.getWidth();
        double height_screen = screenSize.getHeight();
        int width;
         // Window size is 30% by 40% of the screen with a 420-pixel floor: 1920x1080 gives
         // 576x432, and 1280x800 gives 420x420.
         if ((int)(width_screen*0.3)<420){
             width =  420;
        }
        else width = (int)(width_screen*0.3);
        int height;
        if (height_screen*0.4<420){
            height = 420;
        }
        else height = (int)(height_screen*0.4);
        // Centring uses 20% of the screen width and 40% of its height, not the clamped size: on
        // 1920x1080 the frame sits at x 768, y 324.
        setBounds((int)((width_screen - (width_screen*0.2))/2), (int)((height_screen-(height_screen*0.4))/2), width, height);
        add(new LoginPanel(width_screen*0.3,height_screen*0.4));
        setVisible(true);
        setLayout(null);
    }


}
