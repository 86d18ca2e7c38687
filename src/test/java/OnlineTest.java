/*
 * These tests run the game against a ScoreServer on a free local port, pointed at through a
 * Score-Server line in a temporary JAD descriptor. They check two things: submitting a score,
 * including a failed connection and Try Again, and the Hall of Fame top-10 list. get reads the
 * server's pages directly to compare them with what the game shows. One test swaps in a plain
 * HttpServer that sends its reply in two parts, to check that the game reads the whole list.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class OnlineTest
{
    private ScoreServer server;
    private int port;
    private String[] args;

    // The score server's stand-in on a free port, and a descriptor that points the game at it
    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port; getPort then gives the real one, which goes
        // into the descriptor.
        server = new ScoreServer(0);
        server.start();
        port = server.getPort();
        File jad = File.createTempFile("laloo", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: Padmashree Laloo, /PadmashreeLaloo_N30.png, PadmashreeLaloo_N30\n"
                + "MIDlet-Name: Padmashree Laloo\nMIDlet-Vendor: Test\nMIDlet-Version: 1.0.0\n"
                + "MicroEdition-Profile: MIDP-2.0\nMicroEdition-Configuration: CLDC-1.1\n"
                + "Score-Server: http://127.0.0.1:" + port + "\n");
        out.close();
        // These arguments ask for an in-memory record store and the descriptor's properties. Phone
        // places them after its own base arguments.
        args = new String[] {"--rms", "memory", "--propertiesjad", jad.getPath()};
    }

    @After
    public void stopServer()
    {
        // Runs after each test. aScoreIsSubmitted replaces server with a new one on the same port,
        // so this stops whichever server is current.
        server.stop();
    }

    private String get(String path) throws Exception
    {
        // Each byte read is cast straight to a char, so only single-byte text comes back exactly
        // as sent.
        InputStream in = new URL("http://127.0.0.1:" + port + "/wapsite/" + path).openStream();
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = in.read()) != -1)
        {
            text.append((char) c);
        }
        in.close();
        return text.toString();
    }

    private static String formText(Form form)
    {
        StringBuffer text = new StringBuffer();
        // Every item is cast to StringItem, so a form holding any other kind of item throws
        // ClassCastException.
        for (int i = 0; i < form.size(); i++)
        {
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    // Opens Hall of Fame from the menu, fetches with the key and gives the scores shown
    private static String hallOfFame(Phone phone, int key)
    {
        phone.choose(6);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 6; } });
        phone.press(key);
        // The form shows before the fetch is done, so the wait holds until its text begins with
        // Top 10.
        final Form scores = phone.form("Hall of fame");
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return formText(scores).startsWith("Top 10"); } });
        return formText(scores);
    }

    // J11: Yes, a name and OK submit the score; a failed connection offers Try Again; Cancel returns
    @Test
    public void aScoreIsSubmitted() throws Exception
    {
        final Phone phone = Phone.atMenu(args);
        PadmashreeLaloo_N30 game = phone.game;
        // The server is stopped before the round ends, so the first submit fails to connect.
        server.stop();
        // endRound(320) ends a round with 320 points and stops on the submit prompt, screen 14.
        phone.endRound(320);
        phone.press(Phone.FIRE);
        phone.enterName("Eve Li");
        assertEquals("Eve Li", game.scoreNames[0]);
        final Form submit = phone.form("Submit Points");
        // The form lists the name and the score, one per line.
        assertEquals("Name Eve Li\nScore 320\n", formText(submit));
        phone.press(Phone.RIGHT_SOFT);
        // After the failure the form text ends with Connection Failed, and the right soft key
        // becomes Try Again.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return formText(submit).endsWith("Connection Failed\n"); } });
        assertEquals("Try Again", phone.softLabel(Phone.RIGHT_SOFT));
        // A new server on the same port lets Try Again succeed, after which the game returns to
        // the menu.
        server = new ScoreServer(port);
        server.start();
        phone.press(Phone.RIGHT_SOFT);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.menuCanvas; } });
        assertEquals(2, game.screenId);
        // The stored line shows the space in the name sent as an underscore, with ~~ between the
        // name and the score.
        assertEquals("Eve_Li~~320", get("ShowScore.asp?game=Laloo&series=40&top=10"));

        phone.endRound(150);
        phone.press(Phone.LEFT_SOFT);
        phone.enterName("Sam");
        phone.form("Submit Points");
        // Cancel on the submit form returns to the menu. The 1.5 second sleep gives any late
        // request time to arrive, and the listing must still hold only the first score.
        phone.press(Phone.LEFT_SOFT);
        assertSame(game.menuCanvas, phone.shown());
        assertEquals(2, game.screenId);
        Phone.sleep(1500);
        assertEquals("Eve_Li~~320", get("ShowScore.asp?game=Laloo&series=40&top=10"));
    }

    // J13: FIRE, the left soft key or 1 on Hall of Fame shows the server's top 10 (no row while it has none);
    // without the server, an alert
    @Test
    public void hallOfFameShowsTheTopTen() throws Exception
    {
        final Phone phone = Phone.atMenu(args);
        PadmashreeLaloo_N30 game = phone.game;
        assertEquals("Top 10 scores\n", hallOfFame(phone, Phone.FIRE));
        phone.press(Phone.LEFT_SOFT);
        // Eleven scores, P1 to P11, are sent at 10 to 110, plus one for another game at 999. The
        // top ten are then P11 down to P2: rank i is P(12 - i) with (12 - i) * 10, so rank 1 is
        // P11 with 110 and rank 10 is P2 with 20.
        for (int i = 1; i <= 11; i++)
        {
            get("SubmitScore.asp?game=Laloo&name=P" + i + "&score=" + (i * 10) + "&series=40");
        }
        get("SubmitScore.asp?game=Other&name=X&score=999&series=40");
        int[] keys = {Phone.FIRE, Phone.LEFT_SOFT, Canvas.KEY_NUM1};
        for (int k = 0; k < keys.length; k++)
        {
            String shown = hallOfFame(phone, keys[k]);
            StringBuffer expected = new StringBuffer("Top 10 scores\n");
            for (int i = 1; i <= 10; i++)
            {
                expected.append(i + ". P" + (12 - i) + " - " + ((12 - i) * 10) + "\n");
            }
            assertEquals(expected.toString(), shown);
            assertEquals("Back", phone.softLabel(Phone.LEFT_SOFT));
            phone.press(Phone.LEFT_SOFT);
            assertSame(game.menuCanvas, phone.shown());
            // Back returns to the menu on screen 2 after each key.
            assertEquals(2, game.screenId);
        }

        // a list of known length that the network brings in two pieces is read whole
        server.stop();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        slow.createContext("/wapsite/ShowScore.asp", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                // The declared length of 16 equals the 9 bytes of the first write plus the 7 bytes
                // of the second, sent 500 ms apart.
                exchange.sendResponseHeaders(200, 16);
                OutputStream out = exchange.getResponseBody();
                out.write("Ann~~30~~".getBytes());
                out.flush();
                Phone.sleep(500);
                out.write("Bob~~20".getBytes());
                out.close();
            }
        });
        slow.start();
        assertEquals("Top 10 scores\n1. Ann - 30\n2. Bob - 20\n", hallOfFame(phone, Phone.FIRE));
        // With nothing listening on the port any more, the next fetch fails. The selection is
        // still on Hall of Fame, so FIRE opens screen 6 again. The alert then gives way to the
        // menu.
        slow.stop(0);
        phone.press(Phone.LEFT_SOFT);
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 6; } });
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() instanceof Alert; } });
        assertEquals("Couldn't retrieve data from the server.", ((Alert) phone.shown()).getString());
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.menuCanvas; } });
        assertEquals(2, game.screenId);
    }
}
