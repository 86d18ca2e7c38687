import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ScoreTest
{
    // J11: after a round, No saves a score that beats the top five under a name, else goes to the menu;
    // Yes asks for a name too; an empty name saves nothing and Cancel returns to the menu
    @Test
    public void aRoundsScoreIsKeptUnderAName()
    {
        Phone phone = Phone.atMenu();
        PadmashreeLaloo_N30 game = phone.game;
        phone.endRound(250);
        Phone.Recorder prompt = phone.paint();
        assertTrue(prompt.strings.contains("Yes") && prompt.strings.contains("No"));
        assertTrue(prompt.images.contains(game.arrowDownImage));
        phone.press(Phone.RIGHT_SOFT);
        phone.enterName("Ann");
        assertSame(game.menuCanvas, phone.shown());
        assertEquals(2, game.screenId);
        assertEquals("Ann", game.scoreNames[0]);
        assertEquals(250, game.scoreValues[0]);
        assertTrue(SettingsStore.load().startsWith("Ann@250/"));
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return "Play again".equals(g.mainStrings[0]); } });

        String saved = SettingsStore.load();
        phone.endRound(0);
        phone.press(Phone.RIGHT_SOFT);
        assertSame(game.menuCanvas, phone.shown());
        assertEquals(2, game.screenId);
        assertEquals(saved, SettingsStore.load());

        phone.endRound(120);
        phone.press(Phone.LEFT_SOFT);
        phone.enterName("");
        assertEquals("empty name keeps the form", "Enter Your Name", ((javax.microedition.lcdui.Form) phone.shown()).getTitle());
        assertEquals(saved, SettingsStore.load());
        phone.press(Phone.LEFT_SOFT);
        assertSame(game.menuCanvas, phone.shown());
        assertEquals(2, game.screenId);

        phone.endRound(90);
        phone.press(Canvas.KEY_NUM1);
        phone.enterName("Bob");
        assertEquals("Bob", game.scoreNames[1]);
        assertTrue(SettingsStore.load().startsWith("Ann@250/Bob*90~"));
    }

    // J12: Top Score lists the three best with their names, and they last to the next start
    @Test
    public void topScoresLastAcrossStarts()
    {
        String[] fileStore = {"--rms", "file", "--id", "scores" + System.nanoTime()};
        Phone phone = Phone.atMenu(fileStore);
        String[] names = {"Cat", "Ann", "Dan", "Bob"};
        int[] scores = {100, 250, 40, 400};
        for (int i = 0; i < names.length; i++)
        {
            phone.endRound(scores[i]);
            phone.press(Phone.RIGHT_SOFT);
            phone.enterName(names[i]);
        }
        String expected = "Top Score\nPlayer\nScore\n1    Bob\n400\n2    Ann\n250\n3    Cat\n100\n";
        assertEquals(expected, topScore(phone));
        phone = Phone.atMenu(fileStore);
        assertEquals(expected, topScore(phone));
    }

    private static String topScore(Phone phone)
    {
        phone.choose(5);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 5; } });
        String text = phone.paint().text();
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
        return text;
    }
}
