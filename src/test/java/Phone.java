import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

// Starts the MIDlet in MicroEmulator's headless phone, as MicroEmulator starts it, and works its keys
public class Phone
{
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    public final PadmashreeLaloo_N30 game;

    public Phone(String[] extraArgs)
    {
        String[] args = new String[extraArgs.length + 7];
        String[] base = {"--resizableDevice", "128", "128", "--appclassloader", "system"};
        System.arraycopy(base, 0, args, 0, base.length);
        System.arraycopy(extraArgs, 0, args, base.length, extraArgs.length);
        args[args.length - 2] = "--quiet";
        args[args.length - 1] = "PadmashreeLaloo_N30";
        Headless.main(args);
        game = (PadmashreeLaloo_N30) MIDletBridge.getCurrentMIDlet();
    }

    public Phone()
    {
        this(new String[] {"--rms", "memory"});
    }

    // Starts the game and waits on the main menu
    public static Phone atMenu(String[] extraArgs)
    {
        Phone phone = new Phone(extraArgs);
        phone.waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 1 && g.transitionCode == 5; } });
        phone.press(FIRE);
        phone.waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 2; } });
        return phone;
    }

    public static Phone atMenu()
    {
        return atMenu(new String[] {"--rms", "memory"});
    }

    // Starts a new game from the menu and waits until level 1 is played
    public static Phone inGame()
    {
        Phone phone = atMenu();
        phone.press(FIRE);
        phone.waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 10 && phone.shown() == g.playCanvas && g.landingFlag == 0; } });
        return phone;
    }

    public abstract static class Check
    {
        abstract boolean ok(PadmashreeLaloo_N30 g);
    }

    public void waitFor(Check check)
    {
        long end = System.currentTimeMillis() + 30000;
        while (!check.ok(game))
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out on screen " + game.screenId);
            }
            sleep(20);
        }
    }

    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    // Presses and releases a key through the phone's keypad
    public void press(int keyCode)
    {
        hold(keyCode);
        release(keyCode);
    }

    public void hold(int keyCode)
    {
        J2SEButton button = button(keyCode);
        ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).buttonPressed(button, '\0');
        arrange(new Runnable() { public void run() { } });
    }

    public void release(int keyCode)
    {
        J2SEButton button = button(keyCode);
        ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).buttonReleased(button, '\0');
        // the phone has repeat events, so it sends the release 50 ms later
        sleep(80);
        arrange(new Runnable() { public void run() { } });
    }

    private J2SEButton button(int keyCode)
    {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++)
        {
            J2SEButton button = (J2SEButton) buttons.elementAt(i);
            if (button.getKeyCode() == keyCode)
            {
                return button;
            }
        }
        throw new IllegalArgumentException("no key " + keyCode);
    }

    // The label of the command on a soft key of the form shown
    public String softLabel(int keyCode)
    {
        Command command = ((SoftButton) button(keyCode)).getCommand();
        return command == null ? null : command.getLabel();
    }

    public Displayable shown()
    {
        return game.display.getCurrent();
    }

    // Runs a change of the game's state on the event thread, between two paints
    public void arrange(final Runnable change)
    {
        final Object done = new Object();
        synchronized (done)
        {
            game.display.callSerially(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        change.run();
                    }
                    finally
                    {
                        synchronized (done)
                        {
                            done.notify();
                        }
                    }
                }
            });
            try
            {
                done.wait(5000);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    // Paints the canvas shown into a recorder of what it draws
    public Recorder paint()
    {
        final Recorder recorder = new Recorder();
        final Displayable canvas = shown();
        arrange(new Runnable()
        {
            public void run()
            {
                if (canvas == game.menuCanvas)
                {
                    game.menuCanvas.paint(recorder);
                }
                else
                {
                    game.playCanvas.paint(recorder);
                }
            }
        });
        return recorder;
    }

    // Stops every woman out of sight, so that only the test's own arrangement meets Laloo
    public void clearWomen()
    {
        arrange(new Runnable()
        {
            public void run()
            {
                int[][][] rows = {game.laneOne, game.laneTwo, game.laneThree, game.laneFour};
                for (int r = 0; r < 4; r++)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        rows[r][4][i] = 0;
                        rows[r][0][i] = -100;
                    }
                }
            }
        });
    }

    // Moves the main menu's selection to the item (from 1) and chooses it
    public void choose(int item)
    {
        while (game.menuSelection != item)
        {
            press(DOWN);
        }
        press(FIRE);
    }

    // Ends a round with the given score, as the game does, and opens the submit prompt with 5
    public void endRound(final int score)
    {
        arrange(new Runnable()
        {
            public void run()
            {
                game.score = score;
                game.showBusted();
            }
        });
        press(Canvas.KEY_NUM5);
        waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenId == 14; } });
    }

    // Types a name into the name entry form shown and chooses OK
    public void enterName(String name)
    {
        form("Enter Your Name");
        game.inputField.setString(name);
        press(RIGHT_SOFT);
    }

    // Waits for the form with that title to show, and gives it
    public Form form(final String title)
    {
        waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return shown() instanceof Form && title.equals(((Form) shown()).getTitle()); } });
        return (Form) shown();
    }

    // Holds a key until the check holds
    public void holdUntil(int keyCode, Check check)
    {
        hold(keyCode);
        waitFor(check);
        release(keyCode);
    }

    // Walks Laloo to the last bag on the floor and picks it up with 5
    public void pickUpBag()
    {
        int i = 9;
        while (game.bagsAvailable[i] == 0)
        {
            i--;
        }
        final int bagX = 8 + 8 * i;
        holdUntil(LEFT, new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerX < bagX + 4; } });
        holdUntil(DOWN, new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY == 58; } });
        press(Canvas.KEY_NUM5);
        waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.carryingBag == 1; } });
    }

    // Walks the carried bag up to Yadav and hands it over with 5
    public void deliverBag()
    {
        holdUntil(UP, new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerY == 15; } });
        if (game.playerX >= 78)
        {
            holdUntil(LEFT, new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.playerX < 78; } });
        }
        press(Canvas.KEY_NUM5);
        waitFor(new Check() { boolean ok(PadmashreeLaloo_N30 g) { return g.screenTimer >= 1; } });
    }

    // A Graphics that keeps the strings and images drawn on it
    public static class Recorder extends Graphics
    {
        public final Vector strings = new Vector();
        public final Vector stringYs = new Vector();
        public final Vector images = new Vector();

        public void drawString(String str, int x, int y, int anchor)
        {
            strings.addElement(str);
            stringYs.addElement(new Integer(y));
        }

        public String text()
        {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < strings.size(); i++)
            {
                text.append(strings.elementAt(i)).append('\n');
            }
            return text.toString();
        }

        // The y at which a string was drawn, or -1000 if it was not
        public int yOf(String str)
        {
            int i = strings.indexOf(str);
            return i < 0 ? -1000 : ((Integer) stringYs.elementAt(i)).intValue();
        }

        public void drawImage(Image img, int x, int y, int anchor)
        {
            images.addElement(img);
        }

        public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int a)
        {
            images.addElement(src);
        }

        public void setClip(int x, int y, int w, int h)
        {
        }

        public void fillRect(int x, int y, int w, int h)
        {
        }

        public void drawRect(int x, int y, int w, int h)
        {
        }

        public void setColor(int rgb)
        {
        }

        public void setFont(Font font)
        {
        }

        public void setColor(int r, int g, int b)
        {
        }
    }
}
