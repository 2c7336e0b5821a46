import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts a MIDlet as the host does (MicroEmulator, headless, record store in memory), once per
 * JVM, and drives it as a user would: key codes go through the host's event queue, commands to
 * the form on screen.
 */
class Host
{
    static DisplayAccess access;
    static Display display;

    static MIDlet start(String name)
    {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", name});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display = access.getDisplay();
        return midlet;
    }

    /** Presses and releases a key, and returns once the MIDlet has handled both. */
    static void press(int key)
    {
        hold(key);
        release(key);
    }

    static void hold(int key)
    {
        access.keyPressed(key);
        settle();
    }

    static void release(int key)
    {
        access.keyReleased(key);
        settle();
    }

    /** Waits until the events queued so far have been handled. */
    static void settle()
    {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        try
        {
            assertTrue("the event queue did not drain", done.await(10, TimeUnit.SECONDS));
        }
        catch(InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    static void command(Command c)
    {
        Displayable form = display.getCurrent();
        access.commandAction(c, form);
    }

    static Displayable current()
    {
        return display.getCurrent();
    }

    /** Sends the game's own score URLs to this port on this machine, through java's proxy settings. */
    static void proxy(int port)
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /**
     * A port on this machine that takes each connection and closes it a moment later with no
     * answer, so a request there fails after its form is on screen.
     */
    static int failingPort() throws IOException
    {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread closer = new Thread(() -> {
            try
            {
                while(true)
                {
                    Socket connection = socket.accept();
                    Thread.sleep(300);
                    connection.close();
                }
            }
            catch(Exception e)
            {
            }
        });
        closer.setDaemon(true);
        closer.start();
        return socket.getLocalPort();
    }

    /** Waits until the display shows this screen. */
    static void showing(Displayable screen)
    {
        waitFor(screen.toString(), () -> display.getCurrent() == screen);
    }

    /** Waits for an alert on the display and returns its text. */
    static String alert()
    {
        waitFor("an alert", () -> display.getCurrent() instanceof Alert);
        return ((Alert) display.getCurrent()).getString();
    }

    /** Waits up to 20 seconds for the MIDlet, moved on by its own RepaintThread, to reach a state. */
    static void waitFor(String what, BooleanSupplier state)
    {
        long end = System.currentTimeMillis() + 20000;
        while(!state.getAsBoolean())
        {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try
            {
                Thread.sleep(20);
            }
            catch(InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
