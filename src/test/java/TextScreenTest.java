import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class TextScreenTest
{
    // J3: How2play pages by three lines both ways, with arrows only where there is more
    @Test
    public void howToPlayPagesThroughItsText()
    {
        Phone phone = Phone.atMenu();
        PadmashreeLaloo_N30 game = phone.game;
        phone.choose(3);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 4; } });
        StringBuffer all = new StringBuffer();
        Phone.Recorder page = phone.paint();
        assertEquals("How2play", page.strings.elementAt(0));
        assertArrows(game, page, false, true);
        phone.press(Phone.UP);
        assertEquals(0, game.scrollOffset);
        int pages = 1;
        while (true)
        {
            assertEquals(4, page.strings.size());
            for (int i = 1; i < page.strings.size(); i++)
            {
                all.append(page.strings.elementAt(i));
            }
            phone.press(pages % 2 == 0 ? Phone.DOWN : javax.microedition.lcdui.Canvas.KEY_NUM8);
            page = phone.paint();
            if (game.menuResult == 8)
            {
                break;
            }
            assertArrows(game, page, true, true);
            pages++;
        }
        assertArrows(game, page, true, false);
        for (int i = 1; i < page.strings.size(); i++)
        {
            all.append(page.strings.elementAt(i));
        }
        assertEquals(game.helpString[1].replaceAll("\\s", ""), all.toString().replaceAll("\\s", ""));
        int last = game.scrollOffset;
        phone.press(Phone.DOWN);
        assertEquals(last, game.scrollOffset);
        for (int i = 0; i < pages; i++)
        {
            phone.press(Phone.UP);
            phone.paint();
        }
        assertEquals(0, game.scrollOffset);
        assertArrows(game, phone.paint(), false, true);
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
    }

    private static void assertArrows(PadmashreeLaloo_N30 game, Phone.Recorder page, boolean up, boolean down)
    {
        assertEquals("up arrow", up, page.images.contains(game.arrowUpImage));
        assertEquals("down arrow", down, page.images.contains(game.arrowDownImage));
    }

    // J3: the other text screens open on their first lines and FIRE returns (Hall of Fame: the right soft key)
    @Test
    public void theOtherTextScreens()
    {
        Phone phone = Phone.atMenu();
        PadmashreeLaloo_N30 game = phone.game;
        int[] items = {2, 6, 7, 8};
        final int[] screens = {3, 6, 25, 7};
        String[] titles = {"Game2play", "Hall Of Fame", "More Games", "About"};
        for (int i = 0; i < items.length; i++)
        {
            phone.choose(items[i]);
            final int screen = screens[i];
            phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == screen; } });
            Phone.Recorder page = phone.paint();
            assertEquals(titles[i], page.strings.elementAt(0));
            assertArrows(game, page, false, true);
            phone.press(screen == 6 ? Phone.RIGHT_SOFT : Phone.FIRE);
            phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
        }
    }

    // Every line fits: nothing to scroll, so the screens show no arrow
    @Test
    public void shortTextFitsOnOnePage()
    {
        Vector lines = new Vector();
        lines.addElement(new Integer(6));
        lines.addElement(new Integer(12));
        lines.addElement(new Integer(40));
        Phone.Recorder g = new Phone.Recorder();
        assertEquals(1, TextRenderer.drawScrollingText(g, lines, "Hello world again", 128, 128, 5, 30, (byte) 10, 5, 25, 0, 3));
        assertEquals("Hello\nworld\nagain\n", g.text());
        assertEquals(45, g.yOf("again"));
    }
}
