/*
 * Starts the client: points Java's smartcard I/O at the macOS PC/SC framework, records whether
 * this version is accepted, then picks the first screen from the stored user. The Window and
 * Receteler instances go into static fields that LoginPanel later reads and replaces.
 */
package main;

import entities.Preference;

import java.net.BindException;

import services.Service;

public class Bulutimza {
    private final static Service service = new Service();
    static Window w;
    static Receteler r;
    public static float VERSION = (float) 2.0;
    private static boolean VersionValid;
    public static void main(String[] arg){

        try {
            System.setProperty("sun.security.smartcardio.library",
                    "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");
            Preference preference = new Preference();
        // This must run before any Window is built, because the LoginPanel constructor reads this
        // flag through isVersionValid().
        VersionValid = service.isVersionValid();
        if (preference.getUser()==null){
            w = new Window();
        }
        else {
            try {
                boolean is_login = false;
                try {
                    // A token that get_recete rejects, or any exception it throws, counts as not
                    // logged in.
                    is_login = service.get_recete(preference.getUser().getDesktopToken());
                }catch (Exception e){
                    is_login = false;

                }

                if (is_login){
                    r = new Receteler();
                    w = new Window();

                    // The window is built but hidden, so Bulutimza.w is already set when
                    // LoginPanel later calls setVisible on it.
                    w.setVisible(false);

                }else {
                    // Clears the rejected user from Preference before the login form is shown.
                    preference.removeUser();
                    w = new Window();


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        }
        catch (BindException b){System.out.println("Already Running...");}
        catch (Exception e) {
            System.out.println(e.toString());
        }
    }
    public static boolean isVersionValid() {
        return VersionValid;
    }
}
