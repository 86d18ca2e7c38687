/*
 * These tests drive the game through Phone, which runs it on MicroEmulator's headless 128 by 128
 * phone, and check play: starting a level, walking, carrying and delivering bags, kisses, hits,
 * the guard, winning and the pause menu. Each test starts from Phone.atMenu or Phone.inGame and
 * then mixes key presses, waitFor polls of the game's public fields, and arrange calls that change
 * state on the event thread between two paints. The assertions read those fields, or what a paint
 * drew into a Phone.Recorder. A waitFor that never holds fails after 30 seconds and names the
 * current screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest
{
    // J4: Start2play shows the loading screen, then level 1 with the time bonus counting down from 100
    @Test
    public void newGameLoadsLevelOne()
    {
        // Phone.atMenu leaves the game on screen 2 with the first item, Start2play, selected, so a
        // single FIRE starts a game.
        final Phone phone = Phone.atMenu();
        PadmashreeLaloo_N30 game = phone.game;
        phone.press(Phone.FIRE);
        // The check waits until screen 13 has run three timer steps, so the paint below sees the
        // loading text.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 13 && g.stateTimer >= 3; } });
        assertTrue(phone.paint().text().startsWith("Loading..... "));
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas; } });
        assertEquals(10, game.screenId);
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        // A few ticks may already have passed when the play canvas shows, so the bonus is checked
        // against a range and not against exactly 100.
        int bonus = game.timeBonus;
        assertTrue(bonus <= 100 && bonus > 90);
        // The bonus must fall below 97 to show that it counts down. The first string that a play
        // paint draws is then parsed as that bonus, so it must also lie between 80 and 97.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.timeBonus < 97; } });
        int drawn = Integer.parseInt((String) phone.paint().strings.elementAt(0));
        assertTrue(drawn < 97 && drawn > 80);
    }

    // J5: the keys walk Laloo, 5 picks up one bag, 5 at Yadav delivers it, then the next level
    @Test
    public void aLevelIsPlayedThrough()
    {
        final Phone phone = Phone.inGame();
        PadmashreeLaloo_N30 game = phone.game;
        // clearWomen stops every woman out of sight, so the walk below meets no one.
        phone.clearWomen();
        final int startX = game.playerX;
        // KEY_NUM4 walks Laloo left and the RIGHT key brings him back, so the number keys and the
        // direction keys both move him.
        phone.holdUntil(Canvas.KEY_NUM4, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerX < startX; } });
        phone.holdUntil(Phone.RIGHT, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerX >= startX; } });
        // pickUpBag walks to the bag with the highest index still on the floor, at x = 8 + 8 * i;
        // with all ten present that is bag 9, at x 80.
        phone.pickUpBag();
        // Ten bags start on the floor, so one pickup leaves 9.
        assertEquals(9, countBags(game));
        // one bag at a time: 5 beside another bag picks nothing up
        phone.holdUntil(Phone.LEFT, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerX < 70; } });
        // Left of x 70 Laloo stands beside another bag, while he already carries one. After 5 and
        // a 300 ms pause the count must still be 9.
        phone.press(Canvas.KEY_NUM5);
        Phone.sleep(300);
        assertEquals(9, countBags(game));
        // deliverBag walks up to y 15 and left of x 78, presses 5, then waits until screenTimer
        // starts.
        phone.deliverBag();
        assertEquals(0, game.carryingBag);
        // A delivery scores 100 plus the bonus plus 10 per kiss. For example, a bonus of 80 and 1
        // kiss give 190.
        assertEquals(100 + game.timeBonus + 10 * game.kissesCollected, game.score);
        String text = phone.paint().text();
        // The drawn text is passed as the failure message, so a mismatch shows what was actually
        // drawn.
        assertTrue(text, text.startsWith("Level 1 Complete\nBonus: " + (game.timeBonus + 10 * game.kissesCollected) + "\nScore: " + game.score + "\n"));
        // The first-row values are copied before the next level starts, so that a later comparison
        // can show they were set anew.
        final int[] womenBefore = (int[]) game.laneOne[0].clone();
        // The wait ends when screenTimer is back at 0, which is the end of the level-complete
        // screen.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenTimer == 0; } });
        assertEquals(2, game.level);
        assertTrue(game.timeBonus > 95);
        // Arrays.equals compares the two arrays element by element, so this fails only if level 2
        // left every value of row 0 unchanged.
        assertFalse(java.util.Arrays.equals(womenBefore, game.laneOne[0]));
        for (int i = 0; i < 4; i++)
        {
            // Entry 4 of each of the four first-row women must lie in the range 2 to 3 after level
            // 2 starts, even though clearWomen set it to 0.
            assertTrue(game.laneOne[4][i] >= 2 && game.laneOne[4][i] <= 3);
        }
    }

    // J6: a kiss drifts down from the top left while Padma's picture shows; touching it counts one
    @Test
    public void aKissIsCaught()
    {
        final Phone phone = Phone.inGame();
        final PadmashreeLaloo_N30 game = phone.game;
        phone.clearWomen();
        // A kiss is already active as soon as level 1 is playable.
        assertEquals(1, game.kissActive);
        final int kissY = game.kissY;
        // kissY growing by more than 3 shows that the kiss moves down. Padma's picture must be
        // drawn while it does.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.kissY > kissY + 3; } });
        assertTrue(phone.paint().images.contains(game.padmaImage));
        // Both coordinates are set in one event-thread run, so no frame sees the kiss at only one
        // of its new coordinates.
        phone.arrange(new Runnable()
        {
            public void run()
            {
                game.kissX = game.playerX;
                game.kissY = game.playerY;
            }
        });
        // Once the kiss is caught, kissActive drops to 0, the count goes up by one, and the paint
        // draws neither the picture nor the heart.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.kissActive == 0; } });
        assertEquals(1, game.kissesCollected);
        Phone.Recorder after = phone.paint();
        assertFalse(after.images.contains(game.padmaImage) || after.images.contains(game.heartImage));
    }

    // J7: each woman of the first rows costs a life, with a short grace; the third ends the round
    @Test
    public void threeWomenEndTheRound()
    {
        final Phone phone = Phone.inGame();
        final PadmashreeLaloo_N30 game = phone.game;
        phone.clearWomen();
        phone.arrange(new Runnable()
        {
            public void run()
            {
                // The woman stands 2 pixels right of Laloo, and clearWomen keeps her still, so
                // walking down runs him into her.
                game.laneOne[0][0] = game.playerX + 2;
            }
        });
        phone.holdUntil(Phone.DOWN, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.hitCount == 1; } });
        // A state of 0 on sounds[2] is what the test expects after a hit with sound on. MenuTest
        // expects 1 when sound is off.
        assertEquals("hit tone", 0, game.sounds[2].getState());
        // The last string drawn is the lives count; one hit leaves 2.
        assertTrue(phone.paint().text().endsWith("Lives: 2\n"));
        boolean shown = false;
        boolean hidden = false;
        // Four paints in a row must show the walkFrame2 image in some and leave it out in others,
        // which is how the blinking is observed.
        for (int i = 0; i < 4; i++)
        {
            Phone.Recorder r = phone.paint();
            boolean drawn = r.images.contains(game.walkFrame2);
            shown |= drawn;
            hidden |= !drawn;
        }
        assertTrue("Laloo blinks", shown && hidden);
        // no second hit while the grace lasts, though he walks back through her
        phone.holdUntil(Phone.UP, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY <= 23; } });
        assertEquals(1, game.hitCount);
        // Each walk also stops once screenId leaves 10. Without that, the last holdUntil would
        // wait out its 30 seconds after the third hit ends the round.
        while (game.screenId == 10)
        {
            phone.holdUntil(Phone.DOWN, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY >= 35 || g.screenId != 10; } });
            phone.holdUntil(Phone.UP, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY <= 17 || g.screenId != 10; } });
        }
        assertEquals(3, game.hitCount);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 11 && phone.shown() == g.menuCanvas; } });
        assertEquals("Oops!\nShesightophrenic\nattack! You bumped\ninto 3 hot women!\nPRESS 5\n", phone.paint().text());
    }

    // J8: from level 6 the guard comes while a bag is carried; 0 drops it in time, else he busts Laloo
    @Test
    public void theGuardBustsACarriedBag()
    {
        final Phone phone = Phone.inGame();
        final PadmashreeLaloo_N30 game = phone.game;
        phone.clearWomen();
        // This is run through arrange so the game loop never reads level 6 with the old frameTick.
        // With frameTick at 139, the test expects the guard to come right after.
        Runnable guardDue = new Runnable()
        {
            public void run()
            {
                game.level = 6;
                game.frameTick = 139;
            }
        };
        phone.pickUpBag();
        phone.arrange(guardDue);
        final int guardX = game.policeX;
        // policeX falling by more than 5 shows that the guard walks in from the right.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.policeX < guardX - 5; } });
        // Pressing 0 drops the carried bag, and the count goes back to all 10.
        phone.press(Canvas.KEY_NUM0);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.carryingBag == 0; } });
        assertEquals(10, countBags(game));
        // The round must still be on screen 10 while bustedTimer runs above 85, because a bag
        // dropped in time costs nothing.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.bustedTimer > 85; } });
        assertEquals(10, game.screenId);
        // The second pickup waits until bustedTimer has run out.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.bustedTimer == 0; } });
        phone.pickUpBag();
        phone.arrange(guardDue);
        // This time no 0 is pressed, so the guard ends the round on screen 11 with the busted
        // text.
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 11 && phone.shown() == g.menuCanvas; } });
        assertEquals("Oops! You've\nbeen Busted\nPRESS 5\n", phone.paint().text());
    }

    // J9: delivering at level 10 wins the game
    @Test
    public void deliveringAtLevelTenWins()
    {
        final Phone phone = Phone.inGame();
        final PadmashreeLaloo_N30 game = phone.game;
        phone.clearWomen();
        phone.arrange(new Runnable()
        {
            public void run()
            {
                // The level is set after level 1 has begun, so the bag and Yadav are those of
                // level 1 while the delivery counts as level 10.
                game.level = 10;
            }
        });
        phone.pickUpBag();
        phone.deliverBag();
        assertTrue(phone.paint().text().startsWith("Level 10 Complete\n"));
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 11 && phone.shown() == g.menuCanvas; } });
        assertEquals("Congrats, Laloo!\nPRESS 5\n", phone.paint().text());
    }

    // J10: the right soft key pauses; the pause menu continues, goes to the menu or starts anew
    @Test
    public void pauseAndThePauseMenu() throws Exception
    {
        final Phone phone = Phone.inGame();
        final PadmashreeLaloo_N30 game = phone.game;
        phone.clearWomen();
        // The right soft key toggles paused and makes the paint draw PAUSED.
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(game.paused);
        assertTrue(phone.paint().strings.contains("PAUSED"));
        int bonus = game.timeBonus;
        int y = game.playerY;
        // A check that is always true makes holdUntil press and release DOWN at once. The 700 ms
        // sleep then shows that neither the bonus nor Laloo moves.
        phone.holdUntil(Phone.DOWN, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return true; } });
        Phone.sleep(700);
        assertEquals(bonus, game.timeBonus);
        assertEquals(y, game.playerY);
        // A second press of the right soft key resumes the game, so the bonus falls and DOWN moves
        // him again.
        phone.press(Phone.RIGHT_SOFT);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.timeBonus < 96; } });
        phone.holdUntil(Phone.DOWN, new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY > 30; } });
        final int x = game.playerX;
        y = game.playerY;

        // the phone pausing and resuming the MIDlet leaves the game where it was
        MIDletBridge.getMIDletAccess(game).pauseApp();
        MIDletBridge.getMIDletAccess(game).startApp();
        Phone.sleep(500);
        assertEquals(10, game.screenId);
        assertSame(game.playCanvas, phone.shown());
        assertEquals(y, game.playerY);

        // The left soft key opens the pause menu on screen 9, whose three items are checked from
        // the paint.
        phone.press(Phone.LEFT_SOFT);
        assertEquals(9, game.screenId);
        assertSame(game.menuCanvas, phone.shown());
        assertTrue(phone.paint().text().startsWith("Continue2play\nNew Game\nMain Menu\n"));
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas; } });
        assertEquals(y, game.playerY);

        // Two DOWNs from Continue2play select Main Menu. There the first item must become
        // Continue2play, and choosing it resumes the same level at the same place.
        phone.press(Phone.LEFT_SOFT);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return "Continue2play".equals(g.mainStrings[0]); } });
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas; } });
        assertEquals(1, game.level);
        assertEquals(x, game.playerX);
        assertEquals(y, game.playerY);

        // One DOWN selects New Game, which goes through screen 13 again and resets the level, the
        // score and Laloo's place near the top.
        phone.press(Phone.LEFT_SOFT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 13; } });
        phone.waitFor(new Phone.Check() { boolean ok(PadmashreeLaloo_N30 g) { return phone.shown() == g.playCanvas; } });
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        assertTrue(game.playerY < 20);
    }

    /**
     * Sums the ten bagsAvailable entries; the tests use the sum as the number of bags still on the
     * floor.
     */
    private static int countBags(PadmashreeLaloo_N30 game)
    {
        int n = 0;
        for (int i = 0; i < 10; i++)
        {
            n += game.bagsAvailable[i];
        }
        return n;
    }
}
