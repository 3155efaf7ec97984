/*
 * Checks Receteler's system tray icon, which needs a real tray. Once the program has shown
 * Receteler, the test waits for exactly one tray icon and checks its tooltip. Closing the window
 * hides it, and the menu item for opening brings it back. The exit item must call System.exit(0),
 * caught by Desk's trap. choose runs a menu item's listeners directly on the event thread, so
 * their effects have happened before it returns.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Receteler in the system tray (the README's test command runs a tray and a window manager under Xvfb). */
class TrayTest {

    @TempDir
    Path dir;

    @AfterEach
    void cleanUp() throws Exception {
        Desk.cleanUp();
    }

    @Test
    void closingHidesTheWindowToTheTrayWhoseMenuReopensItAndExits() throws Exception {
        // Fails early with a hint rather than timing out while waiting for an icon.
        assertTrue(SystemTray.isSupported(), "no system tray: run the tests with the README's command");
        Desk.start(dir, String.valueOf(Bulutimza.VERSION));
        Desk.storeUser();
        Desk.runProgram();
        Receteler receteler = Desk.find(Receteler.class, r -> true);
        // Waiting for exactly one icon also shows that no earlier test left an icon behind.
        TrayIcon icon = Desk.waitFor("the tray icon", () -> {
            TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
            return icons.length == 1 ? icons[0] : null;
        });
        assertEquals("Examplemed İmzager", icon.getToolTip());

        // Desk.close sends the title bar's closing event and waits until the window is no longer
        // showing.
        Desk.close(receteler);
        choose(icon.getPopupMenu(), "Examplemed İmzageri Aç");
        Desk.waitUntil("the window to reopen", receteler::isShowing);

        // The trap is set only now, so that closing the window above could not be recorded as an
        // exit.
        List<Integer> exits = Desk.trapExit();
        choose(icon.getPopupMenu(), "Çıkış");
        // invokeAndWait in choose has already run the exit listener, so the status is recorded by
        // this point.
        assertEquals(List.of(0), exits);
    }

    /** Chooses the item of the tray icon's menu. */
    private static void choose(PopupMenu aMenu, String aLabel) throws Exception {
        for (int i = 0; i < aMenu.getItemCount(); i++) {
            MenuItem item = aMenu.getItem(i);
            if (aLabel.equals(item.getLabel())) {
                // Calling the listeners directly stands in for a click on the tray menu, and
                // invokeAndWait keeps them on the event thread and blocks until they finish.
                SwingUtilities.invokeAndWait(() -> {
                    for (ActionListener listener : item.getActionListeners()) {
                        try {
                            // Each listener gets its own try, so a trapped exit in one listener
                            // does not stop the rest from running.
                            listener.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
                        } catch (SecurityException trappedExit) {
                            // System.exit while Desk.trapExit() is in force
                        }
                    }
                });
                return;
            }
        }
        // A missing label fails the test at once instead of choosing nothing.
        throw new AssertionError("no item " + aLabel);
    }
}
