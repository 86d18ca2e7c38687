import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    // J1: the loading bar grows, the intro tone plays at its end, the intro shows, FIRE opens the menu
    @Test
    public void loadingThenIntroThenMenu()
    {
        final Phone phone = new Phone();
        PadmashreeLaloo_N30 game = phone.game;
        assertEquals(0, game.screenId);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.stateTimer >= 5; } });
        int bar = game.stateTimer;
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 1; } });
        assertTrue(game.stateTimer == 0 && bar < 20);
        assertEquals("intro tone playing", 0, game.sounds[0].getState());
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.transitionCode == 5; } });
        assertTrue(phone.paint().images.contains(game.introImage));
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
        assertTrue(phone.paint().text().startsWith("Start2play\nGame2play\n"));
    }

    // J15: the Exit item ends the MIDlet
    @Test
    public void exitEndsTheMidlet()
    {
        Phone phone = Phone.atMenu();
        phone.press(Phone.UP);
        assertEquals(9, phone.game.menuSelection);
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return MIDletBridge.getCurrentMIDlet() != g; } });
    }
}
