/*
 * These tests check the main menu: moving and wrapping its selection, keeping the selected item in
 * view, switching sound off and on, and entering cheat codes. They work through Phone helpers such
 * as choose, which presses DOWN until the wanted item is selected and then FIRE. They also use
 * arrange, which changes game fields on the event thread. Sound is checked by bumping into a woman
 * and reading the state of the hit tone.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MenuTest
{
    // J2: UP and DOWN move over the nine items, wrapping both ways, with the selection kept in view
    @Test
    public void theMenuMovesWrapsAndScrolls()
    {
        Phone phone = Phone.atMenu();
        PadmashreeLaloo_N30 game = phone.game;
        Phone.Recorder menu = phone.paint();
        assertEquals("Start2play", menu.strings.elementAt(0));
        assertEquals("Sound (on)", menu.strings.elementAt(3));
        // All nine items are drawn, even those scrolled out of view, which is why
        // assertSelectionInView tests a y value rather than whether the item is present.
        assertEquals(9, menu.strings.size());
        // Starting from item 1, each DOWN steps forward and the ninth wraps back to 1.
        int[] downs = {2, 3, 4, 5, 6, 7, 8, 9, 1};
        for (int i = 0; i < downs.length; i++)
        {
            // DOWN and KEY_NUM8 alternate, so both keys are shown to move the selection.
            phone.press(i % 2 == 0 ? Phone.DOWN : Canvas.KEY_NUM8);
            assertEquals(downs[i], game.menuSelection);
            assertSelectionInView(phone);
        }
        // From item 1, the first UP wraps to 9.
        int[] ups = {9, 8, 7, 6, 5, 4, 3, 2, 1};
        for (int i = 0; i < ups.length; i++)
        {
            phone.press(i % 2 == 0 ? Phone.UP : Canvas.KEY_NUM2);
            assertEquals(ups[i], game.menuSelection);
            assertSelectionInView(phone);
        }
    }

    /**
     * Finds the y at which the selected label was drawn. A missing label reads -1000 and fails.
     * The label must fit between y 18 and 93 with a height of 12: y 81 passes, y 82 does not.
     */
    private static void assertSelectionInView(Phone phone)
    {
        String label = phone.game.mainStrings[phone.game.menuSelection - 1];
        int y = phone.paint().yOf(label);
        assertTrue(label + " at " + y, y >= 18 && y + 12 <= 93);
    }

    // J14: the Sound item switches sound off and on; a hit plays its tone only while it is on
    @Test
    public void soundSwitchesOffAndOn()
    {
        final Phone phone = Phone.atMenu();
        final PadmashreeLaloo_N30 game = phone.game;
        // choose(4) selects the Sound item; its label changes to Sound (off) once the game handles
        // the press.
        phone.choose(4);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return "Sound (off)".equals(g.mainStrings[3]); } });
        assertEquals("Sound (off)", phone.paint().strings.elementAt(3));
        phone.choose(1);
        // The game is playable once the play canvas shows and landingFlag is 0, the same test that
        // Phone.inGame uses.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas && g.landingFlag == 0; } });
        bumpIntoAWoman(phone);
        assertEquals("no tone while off", 1, game.sounds[2].getState());

        phone.press(Phone.LEFT_SOFT);
        // UP from the first of the three pause items wraps to Main Menu, which GameTest reaches
        // with two DOWNs.
        phone.press(Phone.UP);
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
        phone.choose(4);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return "Sound (on)".equals(g.mainStrings[3]); } });
        // Item 1 now continues the paused game rather than starting a new one. The wait is on
        // recoverTimer reading 18.
        phone.choose(1);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas && g.recoverTimer == 18; } });
        bumpIntoAWoman(phone);
        assertEquals("tone while on", 0, game.sounds[2].getState());
    }

    // Stops a woman of the first row under Laloo and walks him down into her
    private static void bumpIntoAWoman(Phone phone)
    {
        final PadmashreeLaloo_N30 game = phone.game;
        // The hit count from before is kept so that the walk below stops on exactly one more hit.
        final int hits = game.hitCount;
        phone.clearWomen();
        phone.holdUntil(Phone.UP, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY == 15; } });
        phone.arrange(new Runnable()
        {
            public void run()
            {
                // After clearWomen and the walk up to y 15, the woman stands 2 pixels right of
                // Laloo, in his path as he walks down.
                game.laneOne[0][0] = game.playerX + 2;
            }
        });
        phone.holdUntil(Phone.DOWN, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.hitCount > hits; } });
    }

    // J16: * on the menu asks for a cheat code; a known one starts the game at its level,
    // a fresh one after an ended round
    @Test
    public void cheatCodes()
    {
        final Phone phone = Phone.atMenu();
        final PadmashreeLaloo_N30 game = phone.game;
        phone.press(Canvas.KEY_STAR);
        phone.form("Enter Cheat Code");
        // The form offers Cancel on the left soft key, which returns to the menu on screen 2.
        assertEquals("Cancel", phone.softLabel(Phone.LEFT_SOFT));
        phone.press(Phone.LEFT_SOFT);
        assertSame(game.menuCanvas, phone.shown());
        assertEquals(2, game.screenId);

        phone.press(Canvas.KEY_STAR);
        Form form = phone.form("Enter Cheat Code");
        assertEquals("OK", phone.softLabel(Phone.RIGHT_SOFT));
        phone.press(Phone.RIGHT_SOFT);
        // Pressing OK with empty text leaves the same form shown.
        assertSame("empty text keeps the form", form, phone.shown());
        game.inputField.setString("ABCDEFGH");
        phone.press(Phone.RIGHT_SOFT);
        // An unknown code returns to the menu without starting a game.
        assertSame(game.menuCanvas, phone.shown());
        assertEquals(2, game.screenId);

        phone.press(Canvas.KEY_STAR);
        // Each star builds a new form instead of showing the old one again.
        assertNotSame(form, phone.shown());
        game.inputField.setString("M2WBTUC2");
        phone.press(Phone.RIGHT_SOFT);
        // The test expects this code to go to screen 13 and then to play level 2.
        assertEquals(13, game.screenId);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas; } });
        assertEquals(2, game.level);

        // After a round lost with a bag carried, a code starts a fresh game at its level
        phone.arrange(new Runnable() { public void run() { game.carryingBag = 1; game.hitCount = 3; } });
        phone.endRound(0);
        // The right soft key leaves the submit prompt, after which star opens the cheat form
        // again.
        phone.press(Phone.RIGHT_SOFT);
        phone.press(Canvas.KEY_STAR);
        phone.form("Enter Cheat Code");
        game.inputField.setString("M2WBTRM3");
        phone.press(Phone.RIGHT_SOFT);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas; } });
        // After a second, the game must still be playing, so the three old hits did not end the
        // new round.
        Phone.sleep(1000);
        assertSame(game.playCanvas, phone.shown());
        assertEquals(3, game.level);
        assertEquals(0, game.score);
        assertEquals(0, game.carryingBag);
        assertEquals(0, game.hitCount);
    }
}
