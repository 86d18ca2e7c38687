import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class PadmashreeLaloo_N30 extends MIDlet {

    /**
     * Set once in the constructor; every screen change in the canvases and forms goes through this
     * Display, so the inner classes never hold their own reference.
     */
    Display display;    // Display handler
    MenuCanvas menuCanvas;
    PlayCanvas playCanvas;
    ScoreSubmitForm submitForm;
    HighScoreForm scoresForm;
    Random random;    // Random number generator
    /**
     * Created only in startApp, so a non-null value marks the MIDlet as already started and makes
     * a later startApp return at once.
     */
    Timer masterTimer;
    /**
     * The offset that the previous randomRange call produced, before min was added; it is shared
     * by every caller, so the kiss drift, lane setup and speeds all influence one another's
     * results.
     */
    int lastRandom;
    /**
     * Set to 0 when play starts or a name is saved; PlayCanvas.tick pauses the game only when this
     * equals 2 and the play canvas is not shown.
     */
    public int canvasState;
    /**
     * Toggled by the right soft key on the play canvas; while true, paint skips updateGame and
     * draws only the PAUSED bar, and key presses no longer set the held flags.
     */
    public boolean paused;
    /**
     * True when the name form was opened from the submit prompt's Yes choice; after the name is
     * saved it decides between going on to ScoreSubmitForm and going back to the main menu.
     */
    public boolean submitPending;
    /**
     * settingsData is the delimited high-score string last loaded or saved, swapName is scratch
     * space for sortScores, and enteredText is the last non-empty text read from inputField by
     * either form.
     */
    String settingsData,  swapName,  enteredText;
    /**
     * Six name slots kept parallel to scoreValues; loadSettings overwrites these defaults, slot 5
     * receives a new entry before sortScores, and the Top Score screen shows only slots 0 to 2.
     */
    String scoreNames[] =
    {
        "Allen",  "Weaver",  "Sachs",  "Rickman ",  "Enrico",  "Fern"
    };
    /**
     * Scores parallel to scoreNames, kept in descending order by sortScores; slot 5 is the lowest
     * and is where a new score is placed before sorting.
     */
    int scoreValues[] =
    {
        0,  0,  0,  0,  0,  0
    };
    /**
     * Scratch values for sortScores: swapScore holds a value during a swap, and swapCount counts
     * the swaps in the current pass so the sort can stop early.
     */
    public int swapScore,  swapCount;
    public NameEntryForm nameForm;
    /**
     * Shared by CheatCodeForm and NameEntryForm, and each of their constructors replaces it, so
     * commandAction always reads the field of the form built most recently.
     */
    public TextField inputField;
    /**
     * A 200-byte scratch buffer for loadSound; one read fills it, so at most 200 bytes of any tone
     * file are kept.
     */
    byte[] soundBuffer = new byte[200];
    /**
     * Filled by loadSounds in the order of soundFiles; playSound(0) runs after loading,
     * playSound(1) on the level-complete screen and playSound(2) when a woman is hit.
     */
    Sound[] sounds = new Sound[3];
    String[] soundFiles =
    {
        "/intro.ott",  "/touch.ott",  "/level.ott"
    };
    /**
     * Loaded in startApp and set to null by the main menu paint once the splash is over, so it is
     * drawn only on the splash screen.
     */
    public Image introImage;
    public Image menuImage;
    public Image loadingImage;
    public Image arrowLeftImage;
    public Image arrowUpImage;
    public Image arrowDownImage;
    public Image arrowRightImage;
    /**
     * actionFlag is the pending FIRE or select action that tick or updateGame consumes;
     * menuOriginY is the y of the first main-menu item, shifted in steps of 12 to scroll;
     * splashTicks blinks the splash arrow; and animTick wraps after 1000.
     */
    int actionFlag,  screenWidth,  screenHeight,  splashTicks,
            menuOriginY,  titleY,  menuHeight,  menuPadding,  menuCursorY,
            wrapWidth,  visibleItems,  menuStartY,  scrollOffset,  animTick;
    /**
     * screenId selects the menu-canvas screen and the timer target; soundOff 0 means sound is on;
     * stateTimer counts paints on the loading screens; transitionCode must be 5 before tick acts;
     * canContinue and playAgain choose the first menu label and how a start behaves; and
     * menuSelection is 1-based.
     */
    byte soundOff,  screenId,  stateTimer,  transitionCode,
            canContinue,  menuSelection,  playAgain,
            lineHeight;
    /**
     * The value returned by TextRenderer.drawScrollingText on the text screens; paint and
     * keyPressed treat 1 as hiding both arrows and blocking scrolling, 2 as hiding the up arrow
     * and 8 as hiding the down arrow.
     */
    byte menuResult;
    /**
     * Blocks adjustMenu's mode 1 when true; tick clears it each time an item is chosen from the
     * main menu.
     */
    boolean cursorLocked;
    /**
     * Read by adjustMenu's mode 1 at index screenId - 3 (index 2 on screen 6); each value is
     * divided by wrapWidth, so with 1 and a width of 15 the term comes out as 0.
     */
    int rowBlocked[] =
    {
        1,  1,  1,  1,  1,  1
    };
    /**
     * How many main-menu rows fit before UP and DOWN start moving menuOriginY.
     */
    int visibleRows = 3;
    /**
     * Indexes 0 to 5 are drawn on the Game2play, How2play, Hall of Fame, About, submit and More
     * Games screens. A '#' forces a line break in wrapText, and initTexts replaces it with a space
     * afterwards.
     */
    public String[] helpString =
    {
        "Help the \u2018Shesightophrenic\u2019 Laloo (Sunil Shetty) steal the jewels! Smuggle bags of jewels across the bank and hand them to Yadav (Johnny Lever), but beware of your weakness - hot women! " + "Bump into them thrice and your game is over, and so is your relationship with Padma (Masumeh)! Be sure to collect all of Padma\u2019s kisses of luck - she\u2019s given you one last chance and she is crucial to your success! And don't forget.. "  + "Keep a close look out for the Security Guard!!",
        "Smuggle the jewels out of the bank locker without bumping into the women." +
                "# Press 4 to move left." + "# Press 6 to move right." + "# Press 2 to move towards the bank exit." + "# Press 8 to move back to the bank locker." + "# Press 5 to pick up the bags." + "# Press 0 to drop the bag of jewels when you see the Security Guard!! Tip: Catch as many kisses as you can to score bonus points!",
        "List of top 10 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.",
        "Copyright \u00A9 Studio Games Ltd.# For any enquiries,send an email to# games@studio.example Visit us at"  + "# www.studio.example",
        "Wanna compete with other gamers? Submit your score now...\tThis functionality is available  only with compatible handsets & operator networks.",
        "Download more games at http://games."  + "# studio.example or go to http://wap."  + "# studio.example on your phone browser to download games immediately",
        "While I posses Bookasha\u2019s Relic of Speed, I am swifter than you. Give up! Don\u2019t make me hurt you!",
        "So, you are the infamous Raya Singh my brother feared. You may have slayed him, but I will squash you like a fly. I have the " + "Relic of Strength to energize my spirit!! ",
        "HA! HA! HA! Your luck ends here, Raya Singh. You will never defeat me, for I posses the Relic of Fire. Admit defeat! you are no match for my power!",
        "A little speed, a little strength and a little fire. I am invincible Raya Singh. You will never guess the secret to take me down! You will never guess it.. never..",
        "Well done, Raya Singh. The Speed Relic\u2019s power you now possess, use it wisely.. do not digress",
        "Raya Singh, we know you are able, to bring the 3rd Relic back to its stable. Speed & strength give you a thrust. Bring the relics home by nightfall, that is a must!",
        "News comes - the war is far from done. Pieces of Relics taken by the Xaha leader, Where joined together to form one hotter, stronger & speedier.",
        "The 3 Relics in your hands, you may return. Or walk the wrong path, and keep them on. Make your choice and let us now, will you return them, or be our new foe?",
        "Raya Singh, thank god you\u2019re here! Monsters from the Xaha tribe - all of 3, Made way with Bookasha\u2019s relics in front of me. The Relics must be returned by nightfall."
    };
    /**
     * menuSelection k picks mainStrings[k - 1]; tick rewrites entries 0 and 3 on every tick, so
     * their initial text shows only until the first tick.
     */
    public String[] mainStrings =
    {
        "Start2play",  "Game2play",  "How2play",  "Sound (on)",  "Top Score",  "Hall of Fame",  "More Games",
                "About",  "Exit",
    };
    /**
     * The pause menu reached with the left soft key during play; selection 1 resumes, 2 starts a
     * new game and 3 returns to the main menu.
     */
    public String[] pauseStrings =
    {
        "Continue2play",  "New Game",  "Main Menu",
    };
    // Line break positions of the wrapped texts
    public Vector gameIntroLines = new Vector();
    public Vector howToLines = new Vector();
    public Vector aboutLines = new Vector();
    public Vector hallOfFameLines = new Vector();
    public Vector submitPromptLines = new Vector();
    public Vector moreGamesLines = new Vector();
    /**
     * Filled by initTexts for helpString entries 6 to 12 in the same way as the text-screen
     * vectors.
     */
    public Vector storyLines6 = new Vector();
    public Vector storyLines7 = new Vector();
    public Vector storyLines8 = new Vector();
    public Vector storyLines9 = new Vector();
    public Vector storyLines10 = new Vector();
    public Vector storyLines11 = new Vector();
    public Vector storyLines12 = new Vector();
    /**
     * level is 0 before a game and is raised by startLevel, so resetGame after level = 0 starts at
     * level 1; when startLevel raises it past 10, the game ends on the win message.
     */
    public int score,  level;
    /**
     * Set by resetGame so that the first frames walk the player down from y 5; updateGame clears
     * it and stands the player once playerY passes 15.
     */
    int landingFlag;
    Image backgroundImage;
    int lives;
    /**
     * The four held flags are 1 while their key is down and are cleared on release; frameTick is
     * the game frame counter, which wraps to 0 after reaching 301.
     */
    int leftHeld,  rightHeld,  upHeld,  downHeld,  frameTick;
    Image standImage,  walkFrame1,  walkFrame2,  walkFrame3,bagWalkFrame1,bagWalkFrame2, bagWalkFrame3,backWalkFrame1,backWalkFrame2,backWalkFrame3;
    Image sideWalkFrame1,sideWalkFrame2,sideWalkFrame3,sideWalkFrame4;
    /**
     * The player's top-left corner and box size; resetGame narrows the box to 9 by 9, and
     * updateGame clamps x to 3..92 and y to 15..58.
     */
    int playerX = 0,  playerY = 0,  playerWidth = 10, playerHeight = 10;
    /**
     * Compared with == throughout; this matches because every assignment uses a string literal,
     * and equal literals are the same interned object.
     */
    String playerAnim = "WalkD";
    int animFrame = 0;
    /**
     * 1 while a bag is carried; only one bag can be held, and picking up, dropping with 0 and
     * delivering all toggle it.
     */
    int carryingBag = 0;
    /**
     * Recomputed every frame from playerY: with lane rows at 25, 40, 70 and 90, y 20 gives lane 1,
     * y 30 gives 2, y 50 gives 3, y 80 gives 4, and anything from 90 up gives 5. It sets where the
     * player is drawn among the lanes and which lane's collisions count.
     */
    int lane = 0;
    Image helperFrontFrame1,helperFrontFrame2,helperFrontFrame3,helperBackFrame1,helperBackFrame2,helperBackFrame3;
    /**
     * The helper who receives bags; resetGame moves him to y 0 so that he walks down to y 10 and
     * stands.
     */
    int helperX = 60,helperY = 5;
    int helperFrame = 0;
    String helperAnim = "WalkD";
    Image platformImage2, platformImage1,platformImage4,platformImage3, platformImage5;
    /**
     * The floating heart's position; kissActive 1 means it is drawn and can be collected.
     */
    int kissX,  kissY,  kissActive;
    Image bagImage;
    /**
     * One flag per floor slot; 1 means a bag lies at x 8 + 8 * i, y 58. Picking up clears a flag,
     * and dropping with 0 sets the first cleared flag back.
     */
    int bagsAvailable[]=new int[] {1,1,1,1,1,1,1,1,1,1};
    Image padmaImage,shakeHandImage;
    Image heartImage;
    /**
     * hitCount counts bumps into women, and three end the game. screenTimer is 0 during play and
     * counts from 1 while the level-complete screen shows, until startLevel resets it.
     */
    int hitCount,screenTimer;
    /**
     * timeBonus starts at 100 each level and drops by 1 every 5 frames, never below 0;
     * kissesCollected adds 10 points each to the delivery award.
     */
    int timeBonus,kissesCollected;
    // rows: x, lady image, animation frame, direction (1 = left), speed
    int laneOne[][] =
    {
        {
            10,  50,  90,  120
        },
        {
            1,  2,  3,  4
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        }
    };
    /**
     * Same layout as laneOne: column i is one woman, row 1 indexes ladyImages 0..9, row 2 picks
     * one of her two frames, and row 3 values other than 1 mean moving right and drawn flipped.
     */
    int laneTwo[][] =
    {
        {
            20,  60,  100,  130
        },
        {
            5,  6,  7,  8
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        }
    };
    int laneThree[][] =
    {
        {
            30,  70,  110,  140
        },
        {
            9,  0,  1,  2
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        }
    };
     int laneFour[][] =
    {
        {
            40,  80,  120,  150
        },
        {
            3,  4,  5,  6
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        },
        {
            1,  1,  1,  1
        }
    };
    /**
     * The y at which each lane's women are drawn and tested; they are set in resetGame to 25, 40,
     * 70 and 90.
     */
    int laneOneY,laneTwoY,laneThreeY,laneFourY;
    /**
     * Ten women with two animation frames each, loaded as lady N and lady N a; a lane's row 1
     * selects the woman and row 2 the frame.
     */
    Image[][] ladyImages=new Image[10][2];
    Image policeImage1,policeImage2;
    /**
     * bustedTimer is 0 while no guard is active, then counts 1 to 100: below 60 the guard walks
     * in, from 60 to 80 he stands, and above 80 he walks out. policeX is his x, and it starts off
     * screen at screenWidth + 10.
     */
    int bustedTimer,policeX;
    /**
     * Capped at 18; a hit sets it to 1, collisions count only at exactly 18, and drawPlayer skips
     * odd values so the player blinks while it climbs.
     */
    int recoverTimer;

    public PadmashreeLaloo_N30()
    {
        // The PlayCanvas constructor reads the screen size and the stored scores, so screenWidth
        // and the score table are set before startApp runs.
        nameForm = new NameEntryForm();
        menuCanvas = new MenuCanvas();
        playCanvas = new PlayCanvas();
        display = Display.getDisplay(this);
    }

    // Menu, help, score and loading screens
    final class MenuCanvas extends FullCanvas
    {
        /**
         * Draws the screen chosen by screenId, but some cases also change state: the loading
         * screens advance counters and load resources, case 8 destroys the MIDlet, and case 10
         * hands the display to the play canvas.
         */
        public final void paint(Graphics g)
        {
            try
            {
                // Drops the play background while menus show; PlayCanvas.paint does the reverse
                // with menuImage, so only one of the two full-screen images is held at a time.
                backgroundImage = null;
                if (menuImage == null)
                {
                    menuImage = Image.createImage("/menu.png");
                }
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
                System.out.println("Unable to create Common image");
            }
            switch (screenId)
            {
                case 0:
                    g.setColor(255, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // actionFlag is held at 0 for the whole loading screen, so key presses made
                    // while loading are discarded.
                    actionFlag = 0;
                    g.setColor(255, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(loadingImage, 0, 0, 20);
                    stateTimer++;
                    actionFlag = 0;
                    g.setColor(0x000000);
                    // The bar grows 4 pixels per paint; at stateTimer 20 it is 80 pixels wide,
                    // just inside the 82-pixel frame drawn next.
                    g.fillRect(8, 56, stateTimer * 4, 5);
                    g.setColor(0xffff00);
                    g.drawRect(7, 55, 82, 6);
                    // On the 21st paint the sounds are loaded before playSound, which uses the
                    // sounds array; resetGame reads screenWidth for the guard's start, and
                    // initTexts wraps the help texts once for the whole run.
                    if (stateTimer > 20)
                    {
                        loadSounds(2);
                        playSound(0);
                        resetGame();
                        initTexts();
                        screenId = 1;
                        stateTimer = 0;
                        // transitionCode stays 0 until the splash paint sets it to 5, so tick
                        // ignores actionFlag during loading.
                        transitionCode = 0;
                    }
                    break;
                case 1:
                    // draw the background
                    splashTicks++;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(255, 255, 255);
                    g.drawImage(introImage, 0, 0, 20);
                    // From here on, tick reacts to actionFlag; a FIRE on the splash moves to the
                    // main menu.
                    transitionCode = 5;
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    // The down arrow is hidden on every third splash paint, which makes it blink.
                    if (splashTicks % 3 != 0)
                    {
                        drawArrow(g, 2, 55, 6, "d");
                    }
                    break;
                case 2:
                    // Stopping the intro tone here means it ends when the main menu first appears.
                    sounds[0].stop();
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(menuImage, 0, 0, 20);
                    introImage = null;
                    // The clip keeps menu rows to y 18..93, so the rows that menuOriginY has
                    // scrolled above or below are cut off.
                    g.setClip(0, 18, screenWidth, 75);
                    if (animTick % 3 == 0)
                    {
                        TextRenderer.drawMenuItems(g, mainStrings,  20,  menuOriginY,  menuSelection,  arrowDownImage,  12);
                    }
                    else
                    {
                        TextRenderer.drawMenuItems(g, mainStrings,  20,  menuOriginY,  menuSelection,  arrowDownImage,  12);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    drawArrow(g, 88, 25, 6, "u");
                    drawArrow(g, 85, 50, 6, "d");
                    break;
                case 3:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(150, 150, 150);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("Game2play",  screenWidth / 2,  titleY,  g.TOP | g.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // The text screens share one pattern: drawScrollingText draws the wrapped text
                    // at the current scrollOffset, and its result decides which scroll arrows show
                    // below.
                    menuResult = TextRenderer.drawScrollingText(g, gameIntroLines, helpString[0], screenWidth, screenHeight, titleY, menuHeight, lineHeight, menuPadding, menuCursorY, scrollOffset, visibleItems);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    // A result of 1 hides both arrows, 2 hides only the up arrow and 8 hides only
                    // the down arrow; keyPressed applies the same values to stop scrolling.
                    if (menuResult != 1)
                    {
                        if (menuResult != 2)
                        {
                            drawArrow(g, screenWidth / 2, titleY + lineHeight + 2, 6, "u");
                        }
                        if (menuResult != 8)
                        {
                            drawArrow(g, screenWidth / 2, menuStartY + menuHeight + 3, 6, "d");
                        }
                    }
                    break;
                case 4:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(150, 150, 150);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("How2play",  screenWidth / 2,  titleY,  g.TOP | g.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    menuResult = TextRenderer.drawScrollingText(g, howToLines, helpString[1], screenWidth, screenHeight, titleY, menuHeight, lineHeight, menuPadding, menuCursorY, scrollOffset, visibleItems);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (menuResult != 1)
                    {
                        if (menuResult != 2)
                        {
                            drawArrow(g, screenWidth / 2, titleY + lineHeight + 2, 6, "u");
                        }
                        if (menuResult != 8)
                        {
                            drawArrow(g, screenWidth / 2, menuStartY + menuHeight + 3, 6, "d");
                        }
                    }
                    break;
                case 5:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(150, 150, 150);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("Top Score",  screenWidth / 2,  2,  g.HCENTER | g.TOP);
                    g.setColor(150, 150, 150);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(150, 150, 150);
                    g.drawString("Player",  5,  12,  g.TOP | g.LEFT);
                    g.drawString("Score",  60,  12,  g.TOP | g.LEFT);
                    // Only the top three of the six stored entries are listed, each row 12 pixels
                    // lower, starting at y 22.
                    for (int i = 0; i < 3; i++)
                    {
                        g.drawString("" + (i + 1) + "    " + scoreNames[i],  10,  (i * 12) + 22,  g.TOP | g.LEFT);
                        g.drawString("" + scoreValues[i],  65,  (i * 12) + 22,  g.TOP | g.LEFT);
                    }
                    break;
                case 6:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(150, 150, 150);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("Hall Of Fame",  screenWidth / 2,  titleY - 5,  g.TOP | g.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // The cursor value is passed 5 pixels higher here, matching the title drawn at
                    // titleY - 5 on this screen.
                    menuResult = TextRenderer.drawScrollingText(g, hallOfFameLines, helpString[2], screenWidth, screenHeight, titleY, menuHeight, lineHeight, menuPadding, menuCursorY - 5, scrollOffset, visibleItems);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (menuResult != 1)
                    {
                        if (menuResult != 2)
                        {
                            drawArrow(g, screenWidth / 2, titleY + lineHeight + 2, 6, "u");
                        }
                        if (menuResult != 8)
                        {
                            drawArrow(g, screenWidth / 2, menuStartY + menuHeight + 3, 6, "d");
                        }
                    }
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // These labels match keyPressed: the left soft key (-6) or 1 starts the online
                    // fetch, and the right soft key (-7) returns to the main menu.
                    g.drawString("Back", getWidth() - 2, getHeight() - 12, g.RIGHT | g.TOP);
                    g.drawString("Continue", 2, getHeight() - 12, g.LEFT | g.TOP);
                    break;
                case 7:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(150, 150, 150);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("About",  screenWidth / 2,  titleY,  g.TOP | g.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    menuResult = TextRenderer.drawScrollingText(g, aboutLines, helpString[3], screenWidth, screenHeight, titleY, menuHeight, lineHeight, menuPadding, menuCursorY, scrollOffset, visibleItems);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (menuResult != 1)
                    {
                        if (menuResult != 2)
                        {
                            drawArrow(g, screenWidth / 2, titleY + lineHeight + 2, 6, "u");
                        }
                        if (menuResult != 8)
                        {
                            drawArrow(g, screenWidth / 2, menuStartY + menuHeight + 3, 6, "d");
                        }
                    }
                    break;
                case 8:
                    // destroy midlet
                    notifyDestroyed();
                    break;
                // The pause menu is drawn over the menu image without a clip, since its three rows
                // always fit.
                case 9:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(menuImage, 0, 0, 20);
                    if (animTick % 3 == 0)
                    {
                        TextRenderer.drawMenuItems(g, pauseStrings,  20,  menuOriginY,  menuSelection,  arrowDownImage,  12);
                    }
                    else
                    {
                        TextRenderer.drawMenuItems(g, pauseStrings,  20,  menuOriginY,  menuSelection,  arrowDownImage,  12);
                    }
                    break;
                case 10:
                    // Entering play: screenId 10 makes the timer call playCanvas.tick, and
                    // setCurrent shows the play canvas on which paint runs the game.
                    canvasState = 0;
                    if (playAgain == 1)
                    {
                        playAgain = 0;
                    }
                    display.setCurrent(playCanvas);
                    break;
                case 11:
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0, 0, 255);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // The end screen serves three outcomes: a guard catch (bustedTimer inside
                    // 60..80), three bumps (any other case up to level 10), and the win when
                    // startLevel has pushed level past 10.
                    if (level <= 10)
                    {
                        if ((bustedTimer > 60) && (bustedTimer < 80))
                        {
                            g.drawString("Oops! You've",  screenWidth / 2,  screenHeight / 2 - 15,  g.TOP | g.HCENTER);
                            g.drawString("been Busted",  screenWidth / 2,  screenHeight / 2,  g.TOP | g.HCENTER);
                        }
                        else
                        {
                            g.drawString("Oops!",  screenWidth / 2,  screenHeight / 2 - 24,  g.TOP | g.HCENTER);
                            g.drawString("Shesightophrenic",  screenWidth / 2,  screenHeight / 2 - 12,  g.TOP | g.HCENTER);
                            g.drawString("attack! You bumped",  screenWidth / 2,  screenHeight / 2,  g.TOP | g.HCENTER);
                            g.drawString("into 3 hot women!",  screenWidth / 2,  screenHeight / 2 + 12,  g.TOP | g.HCENTER);
                        }
                    }
                    else if (level > 10)
                    {
                        g.drawString("Congrats, Laloo!",  screenWidth / 2,  30,  g.TOP | g.HCENTER);
                    }
                    // A select key sets actionFlag, and tick then moves from screen 11 to the
                    // submit prompt (14).
                    g.drawString("PRESS 5",  screenWidth / 2,  screenHeight - 12,  g.TOP | g.HCENTER);
                    break;
                // A blank level-select screen: UP and DOWN change menuSelection, and tick uses it
                // as the level.
                case 12:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    break;
                case 13:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    actionFlag = 0;
                    stateTimer++;
                    // The game images load once, on the third paint of this screen, and only when
                    // standImage shows they are not yet loaded; later games skip straight past.
                    if ((stateTimer == 3) && (standImage == null))
                    {
                        loadGameImages();
                    }
                    g.setColor(255, 255, 255);
                    // From the fifth paint actionFlag is forced to 1, so tick leaves for play once
                    // stateTimer reaches 20 without a key press; tick resets stateTimer to 0 as it
                    // leaves.
                    if (stateTimer >= 5)
                    {
                        actionFlag = 1;
                    }
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("Loading..... " + stateTimer,  screenWidth / 2,  screenHeight / 2 + 20,  g.HCENTER | g.TOP);
                    break;
                // The submit prompt: the left soft key or 1 means Yes and opens the name form with
                // submitPending, and the right soft key means No and saves locally if the score
                // makes the table.
                case 14:
                {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(255, 255, 255);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(menuImage, 0, 0, 20);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("",  screenWidth / 2,  titleY,  g.TOP | g.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    menuResult = TextRenderer.drawScrollingText(g, submitPromptLines, helpString[4], screenWidth, screenHeight, titleY, menuHeight, lineHeight, menuPadding, menuCursorY, scrollOffset, visibleItems);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (menuResult != 1)
                    {
                        if (menuResult != 2)
                        {
                            drawArrow(g, screenWidth / 2, titleY + lineHeight + 2, 6, "u");
                        }
                        if (menuResult != 8)
                        {
                            drawArrow(g, screenWidth / 2, menuStartY + menuHeight + 3, 6, "d");
                        }
                    }
                    g.drawString("Yes", 5, screenHeight - 10, g.TOP | g.LEFT);
                    g.drawString("No", screenWidth - 15, screenHeight - 10, g.TOP | g.LEFT);
                }
                break;
                // Both ids draw the More Games text; the main menu's More Games item leads to 25.
                case 25:
                case 26:  //more games
                    g.setColor(150, 150, 150);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0, 0, 0);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("More Games",  screenWidth / 2,  titleY,  g.TOP | g.HCENTER);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    menuResult = TextRenderer.drawScrollingText(g, moreGamesLines, helpString[5], screenWidth, screenHeight, titleY, menuHeight, lineHeight, menuPadding, menuCursorY, scrollOffset, visibleItems);
                    if (menuResult != 1)
                    {
                        if (menuResult != 2)
                        {
                            drawArrow(g, screenWidth / 2, titleY + lineHeight + 2, 6, "u");
                        }
                        if (menuResult != 8)
                        {
                            drawArrow(g, screenWidth / 2, menuStartY + menuHeight + 3, 6, "d");
                        }
                    }
                    break;
            }
        }

        /**
         * Runs every 100 ms while no play or form screen is active; it advances the menu state
         * machine when a select action is pending, refreshes the dynamic menu labels and repaints.
         */
        public final void tick()
        {
            animTick++;
            // The counter only drives blink parity, so it wraps at 1000 to stay small.
            if (animTick > 1000)
            {
                animTick = 0;
            }
            if (actionFlag == 1)
            {
                // Transitions are ignored until the splash paint sets transitionCode to 5, which
                // keeps FIRE from acting during loading.
                if (transitionCode == 5)
                {
                    switch (screenId)
                    {
                        case 1:
                            screenId = 2;
                            actionFlag = 0;
                            break;
                        // Leaving the main menu always unlocks the cursor and resets scrolling, so
                        // each text screen opens at its first line.
                        case 2:
                            cursorLocked = false;
                            scrollOffset = 0;
                            menuResult = 0;
                            switch (menuSelection)
                            {
                                case 1:
                                    // Continue2play resumes the paused game only when one exists
                                    // and has not ended; otherwise level is set to 0 and resetGame
                                    // calls startLevel, so play begins at level 1 with score 0.
                                    if ((playAgain != 1) && (canContinue == 1))
                                    {
                                        screenId = 10;
                                        actionFlag = 0;
                                        menuSelection = 1;
                                    }
                                    else
                                    {
                                        screenId = 13;
                                        level = 0;
                                        actionFlag = 0;
                                        menuSelection = 1;
                                        score = 0;
                                        resetGame();
                                    }
                                    // Resetting the cursor to the top of the text area keeps the
                                    // next text screen from opening at an old position.
                                    menuCursorY = menuStartY;
                                    break;
                                case 2:
                                    screenId = 3;
                                    actionFlag = 0;
                                    menuCursorY = menuStartY;
                                    break;
                                case 3:
                                    screenId = 4;
                                    actionFlag = 0;
                                    menuCursorY = menuStartY;
                                    break;
                                case 4:
                                    // soundOff 0 means enabled. The menu label shows the opposite
                                    // state as the action to choose.
                                    if (soundOff == 0)
                                    {
                                        soundOff = 1;
                                        actionFlag = 0;
                                    }
                                    else if (soundOff == 1)
                                    {
                                        soundOff = 0;
                                        actionFlag = 0;
                                    }
                                    break;
                                case 5:
                                    screenId = 5;
                                    actionFlag = 0;
                                    menuCursorY = menuStartY;
                                    break;
                                case 6:
                                    screenId = 6;
                                    actionFlag = 0;
                                    menuCursorY = menuStartY;
                                    break;
                                // More Games is menu item 7 but screen 25, since ids 7 and 8 are
                                // already About and exit.
                                case 7:
                                    screenId = 25;
                                    actionFlag = 0;
                                    menuCursorY = menuStartY;
                                    break;
                                case 8:
                                    screenId = 7;
                                    actionFlag = 0;
                                    menuCursorY = menuStartY;
                                    break;
                                // Selecting Exit destroys the MIDlet directly; screenId 8 would
                                // also destroy it on the next paint.
                                case 9:
                                    screenId = 8;
                                    notifyDestroyed();
                                    break;
                            }
                            break;
                        // A fresh form starts at state 1, which appends the wait message; its own
                        // tick fetches at state 10, about 0.9 seconds later. screenId 16 routes
                        // the timer to scoresForm.tick.
                        case 6:
                            scoresForm = new HighScoreForm();
                            scoresForm.state = 1;
                            //fetch score
                            display.setCurrent(scoresForm);
                            screenId = 16;
                            actionFlag = 0;
                            break;
                        // Pause-menu choices: Continue resumes play as it was, New Game restarts
                        // from level 1 and marks the game for a fresh start, and Main Menu keeps
                        // the game resumable through Continue2play.
                        case 9:
                            switch (menuSelection)
                            {
                                case 1:
                                    //continue to play
                                    screenId = 10;
                                    actionFlag = 0;
                                    menuSelection = 1;
                                    canContinue = 1;
                                    playAgain = 0;
                                    break;
                                case 2:
                                    screenId = 13;
                                    level = 0;
                                    actionFlag = 0;
                                    canContinue = 0;
                                    playAgain = 1;
                                    score = 0;
                                    resetGame();
                                    break;
                                case 3:
                                    screenId = 2;
                                    actionFlag = 0;
                                    menuSelection = 1;
                                    canContinue = 1;
                                    playAgain = 0;
                                    break;
                            }
                            break;
                        // From the end screen, a select goes to the submit prompt, where the
                        // player can choose to submit or only save the score.
                        case 11:
                            screenId = 14;
                            actionFlag = 0;
                            break;
                        // Level select: menuSelection becomes the level before the loading screen,
                        // which then leads into play.
                        case 12:
                            screenId = 13;
                            actionFlag = 0;
                            level = menuSelection;
                            break;
                        // The loading screen forces actionFlag on, so this branch is reached every
                        // tick; the move waits until the screen has painted 20 times.
                        case 13:
                            if (stateTimer >= 20)
                            {
                                screenId = 10;
                                actionFlag = 0;
                                menuSelection = 1;
                                stateTimer = 0;
                            }
                            break;
                        // The same path as the left soft key on the prompt: a new name form, with
                        // submitPending making it continue to the online submit after saving.
                        case 14:
                            nameForm = new NameEntryForm();
                            display.setCurrent(nameForm);
                            submitPending = true;
                            actionFlag = 0;
                            break;
                        // Any other screen with a pending select returns to the main menu with the
                        // cursor reset; this covers the text screens and the top-score table.
                        default:
                            if (screenId != 11)
                            {
                                screenId = 2;
                                actionFlag = 0;
                                menuCursorY = menuStartY;
                            }
                            break;
                    }
                }
            }

            // Labels are refreshed every tick, so the menu text follows soundOff, playAgain and
            // canContinue.
            if (soundOff == 0)
            {
                // The label shows the current setting, so it is rewritten on every tick after the
                // sound choice toggles soundOff.
                mainStrings[3] = "Sound (on)";
            }
            else
            {
                mainStrings[3] = "Sound (off)";
            }
            // Play again takes priority over Continue2play, since an ended game cannot be resumed.
            if (playAgain == 1)
            {
                mainStrings[0] = "Play again";
            }
            else if (canContinue == 1)
            {
                mainStrings[0] = "Continue2play";
            }
            else
            {
                mainStrings[0] = "Start2play";
            }
            // The repaint comes after the labels change, so the menu shows the new text in the
            // same tick.
            repaint();
        }

        public final void keyPressed(int keyCode)
        {
            // Arrow and select keys arrive through their game actions; soft keys, star and digit
            // keys fall to the default branch and are tested by raw keyCode.
            switch (getGameAction(keyCode))
            {
                case UP:
                    // Screens 3 to 7 are the text and score screens; UP pages back by visibleItems
                    // lines unless the text is not scrollable (1) or already at the top (2).
                    if ((screenId > 2) && (screenId < 8) && (menuResult != 1))
                    {
                        //For items displayed in this range, scroll the text up
                        if (menuResult != 2)
                        {
                            adjustMenu(2,  -visibleItems);
                        }
                        break;
                    }
                    else if (((screenId == 25 || screenId == 14) && menuResult != 1))
                    {
                        if (menuResult != 2)
                        {
                            adjustMenu(2,  -visibleItems);
                        }
                        break;
                    }
                    if (screenId == 12)
                    {
                        // menuSelection is kept at 1 or above on level select.
                        menuSelection--;
                        if (menuSelection <= 1)
                        {
                            menuSelection = 1;
                        }
                        break;
                    }
                    else if (screenId == 2)
                    {
                        // On the main menu, moving above item 1 wraps to the last item and scrolls
                        // so the last rows show; when the new selection is 3 or more, one row is
                        // scrolled back into view.
                        menuSelection--;
                        if (menuSelection <= 0)
                        {
                            // For nine items and three visible rows this gives 20 - 7 * 12 = -64,
                            // and the shift below then makes it -52.
                            menuOriginY = 20 - ((mainStrings.length-visibleRows+1)*12);
                            menuSelection = (byte)mainStrings.length;
                        }
                        // Going from item 4 to 3 moves the origin from 8 back to 20; from 3 to 2
                        // no shift happens, since the top rows are already in view.
                        if (menuSelection >= visibleRows)
                        {
                            menuOriginY += 12;
                        }
                        break;
                    }//mainscreen
                    else
                    {
                        // The pause menu and any other screen wrap from the first item to the last
                        // pause item.
                        menuSelection--;
                        if (menuSelection <= 0)
                        {
                            menuSelection = (byte)pauseStrings.length;
                        }
                        break;
                    }
                case LEFT:
                    return;
                case RIGHT:
                    return;
                case DOWN:
                    // DOWN pages forward by visibleItems lines unless the text is not scrollable
                    // (1) or at its end (8).
                    if ((screenId > 2) && (screenId < 8))
                    {
                        //For items displayed in this range, scroll the text down
                        if (menuResult != 1)
                        {
                            if (menuResult != 8)
                            {
                                adjustMenu(2,  visibleItems);
                            }
                        }
                    }
                    else if ((screenId == 25 || screenId == 14) && menuResult != 1 && menuResult != 8)
                    {
                        adjustMenu(2,  visibleItems);
                    }
                    if (screenId == 12)
                    {
                        menuSelection++;
                        break;
                    }//for main menu
                    else if (screenId == 2)
                    {
                        // Past the last item the menu wraps to item 1 with the origin back at 20;
                        // each step down beyond the visible rows scrolls up by 12, so item 4 gives
                        // origin 8.
                        menuSelection++;
                        if (menuSelection > mainStrings.length)
                        {
                            menuOriginY = 20;
                            menuSelection = 1;
                        }
                        if (menuSelection > visibleRows)
                        {
                            menuOriginY -= 12;
                        }
                        break;
                    }//pausemenu
                    else if (screenId == 9)
                    {
                        // The pause menu wraps from the last item to the first.
                        menuSelection++;
                        if (menuSelection > pauseStrings.length)
                        {
                            menuSelection = 1;
                        }
                    }
                    break;
                case FIRE:
                    // The select action is stored only when none is pending, so presses made
                    // before tick runs do not queue up.
                    if (actionFlag == 0)
                    {
                        actionFlag = 1;
                        break;
                    }
                    break;
                default://soft keys and number keys use the keyCode, not the game action
                    // Star on the main menu opens the cheat code form.
                    if ((keyCode == KEY_STAR) && (screenId == 2))
                        display.setCurrent(new CheatCodeForm());
                    // The left soft key: on the Hall of Fame screen it starts the online fetch, on
                    // the submit prompt it opens name entry for submission, and elsewhere it acts
                    // like FIRE.
                    if (keyCode == -6)
                    {
                        if (screenId == 6)
                        {
                            scoresForm = new HighScoreForm();
                            scoresForm.state = 1;
                            //fetch score
                            display.setCurrent(scoresForm);
                            screenId = 16;
                        }
                        if (screenId == 14)
                        {
                            nameForm = new NameEntryForm();
                            display.setCurrent(nameForm);
                            submitPending = true;
                            return;
                        }
                        if (actionFlag == 0)
                        {
                            actionFlag = 1;
                            break;
                        }
                        break;
                    }
                    // The right soft key: on the Hall of Fame screen it goes back, and on the
                    // submit prompt it means No.
                    if (keyCode == -7)
                    {
                        if (screenId == 6)
                        {
                            screenId = 2;
                            actionFlag = 0;
                            return;
                        }
                        if (screenId == 14)
                        {
                            // Declining the submit still offers a local save: the score is placed
                            // in the lowest slot and the name form opens when it beats any of the
                            // first five; otherwise nothing is stored.
                            submitPending = false;
                            scoreValues[5] = score;
                            if (score > scoreValues[0] || score > scoreValues[1] || score > scoreValues[2] || score > scoreValues[3] || score > scoreValues[4])
                            {
                                nameForm = new NameEntryForm();
                                display.setCurrent(nameForm);
                                break;
                            }
                            else
                            {
                                screenId = 2;
                                display.setCurrent(menuCanvas);
                                break;
                            }
                        }
                    }
                    // Key 1 mirrors the left soft key, so handsets without reachable soft keys can
                    // still choose Yes or Continue.
                    if (keyCode == KEY_NUM1)
                    {
                        if (screenId == 6)
                        {
                            scoresForm = new HighScoreForm();
                            scoresForm.state = 1;
                            //fetch score
                            display.setCurrent(scoresForm);
                            screenId = 16;
                        }
                        if (screenId == 14)
                        {
                            nameForm = new NameEntryForm();
                            display.setCurrent(nameForm);
                            submitPending = true;
                            return;
                        }
                        if (actionFlag == 0)
                        {
                            actionFlag = 1;
                            break;
                        }
                    }
                    break;
            }
        }

        public final void keyReleased(int keyCode)
        {
            getGameAction(keyCode);
        }
    }

    // The canvas on which the game is played
    final class PlayCanvas extends FullCanvas
    {
        PlayCanvas()
        {
            // The stored scores are read when this canvas is built, which happens in the MIDlet
            // constructor; startApp reads them again.
            settingsData = SettingsStore.load();
            loadSettings(settingsData);
            // The screen size comes from this full-screen canvas and is shared by every screen,
            // including the menu canvas and resetGame.
            screenWidth = getWidth();
            screenHeight = getHeight();
        }

        /**
         * Each unpaused paint with screenTimer at 0 runs one game step through updateGame before
         * drawing, so the game speed follows the 100 ms repaint rate.
         */
        public final void paint(Graphics g)
        {
            try
            {
                // Frees the menu image while playing, as MenuCanvas.paint frees the background; a
                // failed background load is ignored.
                menuImage = null;
                if (backgroundImage == null)
                {
                    backgroundImage = Image.createImage("/bg.png");
                }
            }
            catch (Exception exc)
            {
            }
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            if (!paused)
            {
                // The level-complete tone plays once, on the second frame of that screen.
                if (screenTimer == 2)
                {
                    playSound(1);
                }
                // after a delivery the level-complete screen is shown for a while
                if ((screenTimer >= 1) && (++screenTimer > 30))
                {
                    // After 30 frames of the level-complete screen, startLevel sets up the next
                    // level and sets screenTimer back to 0, which resumes play; the ++ runs only
                    // while screenTimer is already at least 1.
                    startLevel();
                }
                if (screenTimer == 0)
                {
                    // updateGame runs first, so positions drawn below are those of this frame; the
                    // outlines that rectsOverlap draws are then painted over wherever the
                    // background covers them.
                    updateGame(g);
                    g.drawImage(backgroundImage, 0, 0, 20);
                    //police walks in, waits, and walks back out
                    if (bustedTimer < 60)
                    {
                        // While walking in, the guard alternates two frames on frameTick parity;
                        // walking out uses the same frames flipped; standing uses one still frame.
                        if (frameTick % 2 == 0)
                        {
                            g.drawImage(policeImage1, policeX, 5, 20);
                        }
                        else
                        {
                            g.drawImage(policeImage2, policeX, 5, 20);
                        }
                    }
                    else if (bustedTimer >= 80)
                    {
                        if (frameTick % 2 == 0)
                        {
                            dg.drawImage(policeImage1, policeX, 5, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        else
                        {
                            dg.drawImage(policeImage2, policeX, 5, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                    else
                    {
                        g.drawImage(policeImage1, policeX, 5, 20);
                    }
                    g.drawImage(platformImage2, 0, 20, 20);
                    g.drawImage(platformImage1, 106, 10, 20);
                    drawHelper(g);
                    // The player is drawn between lane layers by lane number, so he appears in
                    // front of the women on lanes above him and behind those on lanes below.
                    if (lane == 1)
                    {
                        drawPlayer(g);
                    }
                    for (int i = 0; i < 4; i++)
                    {
                        // Direction 1 means moving left and uses the image as stored; the other
                        // direction is drawn mirrored.
                        if (laneOne[3][i] == 1)
                        {
                            g.drawImage(ladyImages[laneOne[1][i]][laneOne[2][i]], laneOne[0][i], laneOneY, 20);
                        }
                        else
                        {
                            dg.drawImage(ladyImages[laneOne[1][i]][laneOne[2][i]], laneOne[0][i], laneOneY, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                    if (lane == 2)
                    {
                        drawPlayer(g);
                    }
                    g.drawImage(platformImage4, 122, 40, 20);
                    for (int i = 0; i < 4; i++)
                    {
                        if (laneTwo[3][i] == 1)
                        {
                            g.drawImage(ladyImages[laneTwo[1][i]][laneTwo[2][i]], laneTwo[0][i], laneTwoY, 20);
                        }
                        else
                        {
                            dg.drawImage(ladyImages[laneTwo[1][i]][laneTwo[2][i]], laneTwo[0][i], laneTwoY, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                    if (lane == 3)
                    {
                        drawPlayer(g);
                    }
                    g.drawImage(platformImage4, 122, 60, 20);
                    for (int i = 0; i < 4; i++)
                    {
                        if (laneThree[3][i] == 1)
                        {
                            g.drawImage(ladyImages[laneThree[1][i]][laneThree[2][i]], laneThree[0][i], laneThreeY, 20);
                        }
                        else
                        {
                            dg.drawImage(ladyImages[laneThree[1][i]][laneThree[2][i]], laneThree[0][i], laneThreeY, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                    if (lane == 4)
                    {
                        drawPlayer(g);
                    }
                    g.drawImage(platformImage4, 122, 80, 20);
                    for (int i = 0; i < 4; i++)
                    {
                        if (laneFour[3][i] == 1)
                        {
                            g.drawImage(ladyImages[laneFour[1][i]][laneFour[2][i]], laneFour[0][i], laneFourY, 20);
                        }
                        else
                        {
                            dg.drawImage(ladyImages[laneFour[1][i]][laneFour[2][i]], laneFour[0][i], laneFourY, 20, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                    if (lane == 5)
                    {
                        drawPlayer(g);
                    }
                    g.drawImage(platformImage3, 120, 100, 20);
                    g.drawImage(platformImage5, 0, 115, 20);
                    //bags still lying on the floor
                    for (int i = 0; i < 10; i++)
                    {
                        // Bags still on the floor are drawn 8 pixels apart from x 8, at the same
                        // positions updateGame tests for pick-up.
                        if (bagsAvailable[i] == 1)
                        {
                            g.drawImage(bagImage, 8 + i * 8, 58, 20);
                        }
                    }
                    g.setColor(0, 0, 0);
                    // A black box behind the countdown keeps the bonus readable over the
                    // background.
                    g.fillRect(screenWidth / 2 - 10, 0, 20, 10);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(250, 0, 0);
                    g.drawString("" + timeBonus, screenWidth / 2, 2, g.TOP | g.HCENTER);
                    // While a kiss is active, the corner image appears with the heart at its
                    // current drift position.
                    if (kissActive == 1)
                    {
                        g.drawImage(padmaImage, 0, 0, 20);
                        g.drawImage(heartImage, kissX, kissY, 20);
                    }
                }
                else
                {
                    // The level-complete screen: the bonus shown is timeBonus plus 10 per kiss,
                    // while the score already includes the extra 100 for the delivery.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(shakeHandImage, 0, 0, 20);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(255, 255, 0);
                    g.drawString("Level " + level + " Complete", screenWidth / 2, 34, g.TOP | g.HCENTER);
                    g.drawString("Bonus: " + (timeBonus + kissesCollected * 10), screenWidth / 2, 44, g.TOP | g.HCENTER);
                    g.drawString("Score: " + score, screenWidth / 2, 54, g.TOP | g.HCENTER);
                }
                // For 17 frames after a hit, a banner shows the lives left; for example, after one
                // hit it reads 2.
                if ((recoverTimer < 18) && (hitCount < 3))
                {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, screenHeight / 2 - 1, screenWidth, 14);
                    g.setColor(255, 255, 255);
                    g.drawString("Lives: " + (3 - hitCount), screenWidth / 2, screenHeight / 2, g.TOP | g.HCENTER);
                    return;
                }
            }
            else
            {
                // While paused, only this bar is drawn, over whatever the screen already showed.
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
                g.setColor(0, 0, 0);
                g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 5, g.TOP | g.HCENTER);
            }
        }

        public final void keyPressed(int keyCode)
        {
            // Keys are ignored while the level-complete screen counts.
            if (screenTimer == 0)
            {
                // Negative key codes other than the two soft keys become game actions, so the
                // arrow keys share cases with 2, 4, 6, 8 and 5, whose digit codes are positive and
                // never collide with the small action constants.
                if ((keyCode < 0) && (keyCode != -6) && (keyCode != -7))
                {
                    keyCode = getGameAction(keyCode);
                }
                switch (keyCode)
                {
                    case UP:
                    case KEY_NUM2:
                        if (!paused)
                        {
                            upHeld = 1;
                        }
                        break;
                    case LEFT:
                    case KEY_NUM4:
                        if (!paused)
                        {
                            leftHeld = 1;
                        }
                        break;
                    case RIGHT:
                    case KEY_NUM6:
                        if (!paused)
                        {
                            rightHeld = 1;
                        }
                        break;
                    case DOWN:
                    case KEY_NUM8:
                        if (!paused)
                        {
                            downHeld = 1;
                        }
                        break;
                    case FIRE:
                    case KEY_NUM5:
                        if (!paused)
                        {
                            // Only a flag is set here; updateGame handles pick-up or delivery on
                            // the next frame when no direction is held.
                            actionFlag = 1;
                        }
                        break;
                    default:
                        // The left soft key leaves play for the pause menu (screen 9) without
                        // pausing this canvas; the right soft key toggles paused in place.
                        if ((keyCode == -6) && !paused)
                        {
                            screenId = 9;
                            display.setCurrent(menuCanvas);
                        }
                        if (keyCode == -7)
                        {
                            if (!paused)
                            {
                                paused = true;
                            }
                            else
                            {
                                paused = false;
                            }
                        }
                        //drop the carried bag back onto the floor
                        if ((keyCode == KEY_NUM0) && (carryingBag == 1))
                        {
                            // A dropped bag goes back to the first empty slot, not to where the
                            // player stands; setting i to 11 ends the loop after that one slot.
                            for (int i = 0; i < 10; i++)
                            {
                                if (bagsAvailable[i] == 0)
                                {
                                    bagsAvailable[i] = 1;
                                    carryingBag = 0;
                                    i = 11;
                                }
                            }
                        }
                        break;
                }
            }
        }

        public final void keyReleased(int keyCode)
        {
            // Releases are mapped the same way as presses, so an arrow key and its digit clear the
            // same flag.
            if ((keyCode < 0) && (keyCode != -6) && (keyCode != -7))
            {
                keyCode = getGameAction(keyCode);
            }
            switch (keyCode)
            {
                case UP:
                case KEY_NUM2:
                    if (!paused)
                    {
                        upHeld = 0;
                        // Each release stops movement and sets the stand pose facing the same way;
                        // these are processed even on the level-complete screen.
                        playerAnim = "StandU";
                    }
                    break;
                case LEFT:
                case KEY_NUM4:
                    if (!paused)
                    {
                        leftHeld = 0;
                        playerAnim = "StandL";
                    }
                    break;
                case RIGHT:
                case KEY_NUM6:
                    if (!paused)
                    {
                        rightHeld = 0;
                        playerAnim = "StandR";
                    }
                    break;
                case DOWN:
                case KEY_NUM8:
                    if (!paused)
                    {
                        downHeld = 0;
                        playerAnim = "StandD";
                    }
                    break;
            }
        }

        public final void tick()
        {
            // Pausing here, without a repaint, keeps the game from running while the canvas is
            // hidden with canvasState 2.
            if (!playCanvas.isShown() && (canvasState == 2))
            {
                paused = true;
                return;
            }
            repaint();
        }
    }

    /**
     * Ends the round and shows the end screen.
     */
    public final void showBusted()
    {
        // Used for every end of a game: three bumps, a guard catch and finishing level 10.
        // playAgain 1 makes the next start a fresh game, and screen 11 chooses the message.
        playAgain = 1;
        screenId = 11;
        display.setCurrent(menuCanvas);
    }

    // The mobile equivalent to applet's init()
    public void startApp()
    {
        // A resume after pauseApp calls startApp again: the game goes on where it was, on its timer.
        if (masterTimer != null)
        {
            return;
        }
        // random must exist before any randomRange call, and the first ones come from resetGame on
        // the loading screen after this.
        random = new Random();
        screenId = 0;
        stateTimer = 0;
        actionFlag = 0;
        // Sound is on at each start, and the first menu item is selected.
        soundOff = 0;
        menuSelection = 1;
        try
        {
            introImage = Image.createImage("/intro.png");
            loadingImage = Image.createImage("/loading.png");
            Image.createImage("/PadmashreeLaloo_N30.png");
            arrowUpImage = Image.createImage("/arrowu.png");
            arrowDownImage = Image.createImage("/arrowd.png");
            arrowRightImage = Image.createImage("/arrowr.png");
            arrowLeftImage = Image.createImage("/arrowl.png");
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            System.out.println("Unable to create Common image");
        }
        // Read again at start, so the menu's score table reflects what was saved in the last run.
        lives = 3;
        settingsData = SettingsStore.load();
        loadSettings(settingsData);
        // The single tick task dispatches on screenId: play (10), score submit (15) and online
        // scores (16) have their own ticks, and every other id goes to the menu canvas.
        TimerTask tickTask = new TimerTask()
        {
            public final void run()
            {
                if (screenId == 10)
                    playCanvas.tick();
                else if (screenId == 15)
                    submitForm.tick();
                else if (screenId == 16)
                    scoresForm.tick();
                else
                    menuCanvas.tick();
            }
        };
        masterTimer = new Timer();

        // java.util.Timer runs the task on one background thread every 100 ms, so a blocking
        // network call inside a tick delays all later ticks.
        masterTimer.schedule(tickTask,  0,  100);
        display.setCurrent(menuCanvas);
    }

    /**
     * Sets up the women in each lane for the next level.
     */
    public final void startLevel()
    {
        // Shared by all four lanes, so each lane's women start around the same x before the
        // per-woman jitter.
        int baseX;   // Random start position of the women
        int speed1,speed2,speed3,speed4;
        int dir1,dir2,dir3,dir4;
        // Clearing screenTimer here is what ends the level-complete screen when paint calls this
        // after 30 frames.
        screenTimer=0;
        kissesCollected=0;
        timeBonus=100;
        level++;
        if (level>10)
        {
            showBusted();
            return;
        }
        // baseX lies in 20..100.
        baseX = randomRange(20,  100);
        //increase the speed as the levels increase
        if (level < 5)
            speed1 = randomRange(level,  level+1);
        else
            speed1= randomRange(2,  5);
        // Each lane gets its own speed: level 1 gives 1 or 2, level 4 gives 4 or 5, and from level
        // 5 every lane draws from 2..5.
        if (level < 5)
            speed2 = randomRange(level,  level+1);
        else
            speed2= randomRange(2,  5);
        if (level < 5)
            speed3 = randomRange(level,  level+1);
        else
            speed3= randomRange(2,  5);
        if (level < 5)
            speed4 = randomRange(level,  level+1);
        else
            speed4= randomRange(2,  5);
        //Below level 3 all lanes move in the same direction
        if (level<3)
        {
            // A range of zero makes randomRange return max, so every lane moves left (1) on levels
            // 1 and 2.
            dir1=randomRange(1,  1);
            dir2=randomRange(1,  1);
            dir3=randomRange(1,  1);
            dir4=randomRange(1,  1);
        }
        else
        {
            // From level 3 each lane independently moves left (1) or right (2).
            dir1=randomRange(1,  2);
            dir2=randomRange(1,  2);
            dir3=randomRange(1,  2);
            dir4=randomRange(1,  2);
        }
        for (int i = 0; i < 4; i++)
        {
            // Four women per lane are spaced 40 pixels apart, minus 0..25 of jitter; with baseX
            // 50, i 2 and jitter 10, x is 120.
            laneOne[0][i] = baseX + i*40 - randomRange(0,  25);
            // Each woman gets one of the ten images at random, so repeats within and across lanes
            // are possible; her animation frame carries over.
            laneOne[1][i] = randomRange(0,  9);
            laneOne[3][i] = dir1;
            laneOne[4][i] = speed1;
            laneTwo[0][i] = baseX + i*40 - randomRange(0,  25);
            laneTwo[1][i] = randomRange(0,  9);
            laneTwo[3][i] = dir2;
            laneTwo[4][i] = speed2;
            laneThree[0][i] = baseX + i*40 - randomRange(0,  25);
            laneThree[1][i] = randomRange(0,  9);
            laneThree[3][i] = dir3;
            laneThree[4][i] = speed3;
            laneFour[0][i] = baseX + i*40 - randomRange(0,  25);
            laneFour[1][i] = randomRange(0,  9);
            laneFour[3][i] = dir4;
            laneFour[4][i] = speed4;
        }
    }

    /**
     * Called once, from the third paint of loading screen 13; each image group has its own try, so
     * a failing file leaves the other groups loaded.
     */
    public final void loadGameImages()
    {
        //player sprites
        try
        {
            standImage=Image.createImage("/sstand.png");
            walkFrame1 = Image.createImage("/swalk1.png");
            walkFrame2 = Image.createImage("/swalk2.png");
            walkFrame3 = Image.createImage("/swalk3.png");
            bagWalkFrame1 = Image.createImage("/swalkbag1.png");
            bagWalkFrame2 = Image.createImage("/swalkbag2.png");
            bagWalkFrame3 = Image.createImage("/swalkbag3.png");
            backWalkFrame1 = Image.createImage("/Swalkback1.png");
            backWalkFrame2 = Image.createImage("/Swalkback2.png");
            backWalkFrame3 = Image.createImage("/Swalkback3.png");
            sideWalkFrame1 = Image.createImage("/Swalkside1.png");
            sideWalkFrame2 = Image.createImage("/Swalkside2.png");
            sideWalkFrame3 = Image.createImage("/Swalkside3.png");
            sideWalkFrame4 = Image.createImage("/Swalkside4.png");
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            System.out.println("Unable to create Rayasingh image");
        }

           try
        {
            platformImage2 = Image.createImage("/t2.png");
            platformImage1 = Image.createImage("/t1.png");
            platformImage3 = Image.createImage("/t3.png");
            platformImage4 = Image.createImage("/t4.png");
            platformImage5 = Image.createImage("/t5.png");

        }
            catch (Exception exc)
        {
            exc.printStackTrace();
            System.out.println("Unable to create Platform image");
        }
         //Load the women, helper and police images
         try
        {
            // Each woman has two frames, loaded as lady1.png and lady1a.png up to lady10.png and
            // lady10a.png, into columns 0 and 1.
            for (int i=0;i<10;i++)
            {
                ladyImages[i][0] = Image.createImage("/lady"+(i+1)+".png");
                ladyImages[i][1] = Image.createImage("/lady"+(i+1)+"a.png");
            }
            helperFrontFrame1 = Image.createImage("/Jwalkfront1.png");
            helperFrontFrame2 = Image.createImage("/Jwalkfront2.png");
            helperFrontFrame3 = Image.createImage("/Jwalkfront3.png");
            helperBackFrame1 = Image.createImage("/Jwalkback1.png");
            helperBackFrame2 = Image.createImage("/Jwalkback2.png");
            helperBackFrame3 = Image.createImage("/Jwalkback3.png");
            policeImage1 = Image.createImage("/pol1.png");
            policeImage2 = Image.createImage("/pol2.png");
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            System.out.println("Unable to create Object image");
        }

        //load bag, kiss, Padma and level-complete images
        try
        {
            bagImage=Image.createImage("/bag.png");
            heartImage = Image.createImage("/heart.png");
            padmaImage = Image.createImage("/padma.png");
            shakeHandImage = Image.createImage("/shakehand.png");
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            System.out.println("Unable to Enemy image");
        }
    }

    // The mobile equivalent to applet's stop()
    public void pauseApp()
    {
    }


    /**
     * Nothing is released here; the timer thread and sounds stay as they are when the MIDlet is
     * destroyed.
     */
    public void destroyApp(boolean flag)
    {
    }

    // A useful random number generator
    public final int randomRange(int min, int max)
    {
        // Returns a value in min..max inclusive; when min equals max it returns at once and leaves
        // lastRandom unchanged.
        int range = max - min;
        if (range == 0)
        {
            return max;
        }
        // The remainder lies strictly between -(range + 1) and range + 1, so its absolute value is
        // an offset in 0..range.
        int offset = Math.abs(random.nextInt() % (range + 1));
        // If an offset repeats the previous call's offset, it is pushed by range / 3. lastRandom
        // is shared by every caller, so calls from different places affect each other. For range
        // 80, a repeated 10 becomes 36. A repeated 80 becomes 106, which is at least the range, so
        // it drops to 66. For ranges under 3, range / 3 is 0, so a repeat is kept.
        if (offset == lastRandom)
        {
            offset = offset + range / 3;
            if (offset <= 0)
            {
                offset = offset + range / 2;
            }
            else if (offset >= range)
            {
                offset = offset - range / 2;
            }
        }
        // The stored offset is the adjusted one, so the next call compares against what was really
        // returned, minus min.
        lastRandom = offset;
        return (min + Math.abs(offset));
    }

    // Stores the end position of each wrapped line in lineEnds; '#' forces a line break
    public final void wrapText(String text, Vector lineEnds,  int width)
    {
        // Fills lineEnds with the cumulative end index of each wrapped line of text, where width is
        // the line width in characters. Entries are only ever appended, so lineEnds must be empty
        // when the call starts.
        int lineIndex = 0;
        // For "ab cd ef gh" at width 5, the first round finds no '#' and breaks at the space at
        // index 5, storing 6. The rest, "ef gh ", breaks at its trailing space and stores 6 + 5 +
        // 1 = 12, and the leftover single space adds a final 12.
        boolean done = false;
        boolean lookForHash = true;
        int breakAt = 0;
        int previousEnd = 0;
        System.out.println("tt"+text.length());
        while (!done)
        {
            // width counts characters, not pixels; initTexts passes wrapWidth 15.
            if (text.length() > width)
            {
                // The window is width + 1 characters long, so a break can fall exactly at index
                // width.
                breakAt = width;
                String line = text.substring(0,  breakAt + 1);
                if (lineIndex != 0)
                {
                    // The offset of the previous line end, so that this round's local index can be
                    // turned into a cumulative one.
                    previousEnd = ((Integer) lineEnds.elementAt(lineIndex - 1)).intValue();
                }
                // First looks back from the width limit for a forced break '#'. If none is found
                // before index 0, lookForHash turns false and the search below looks for a space
                // instead.
                while (line.charAt(breakAt) != '#' && lookForHash)
                {
                    breakAt--;
                    if (breakAt <= 0)
                    {
                        breakAt = width;
                        lookForHash = false;
                    }
                }
                // If no space is found either, the line is cut hard at width.
                while (line.charAt(breakAt) != ' ' && !lookForHash)
                {
                    breakAt--;
                    if (breakAt <= 0)
                    {
                        breakAt = width;
                        break;
                    }
                }
                // The consumed line is dropped from text, so each round measures from the start
                // of what remains. The offsets stored below are cumulative, built on the previous
                // entry.
                text = text.substring(breakAt + 1,  text.length());
                // A '#' break stores one more than a space break; initTexts later turns each '#'
                // into a space, so both kinds of offset point past the break character in the
                // displayed text.
                if (lineIndex == 0)
                {
                    if (lookForHash)
                    {
                        lineEnds.addElement(new Integer(breakAt + 2));
                    }
                    else
                    {
                        lineEnds.addElement(new Integer(breakAt + 1));
                    }
                    System.out.println(lineIndex + " " + breakAt + " " + ((Integer) lineEnds.elementAt(lineIndex)).intValue());
                }
                else
                {
                    if (lookForHash)
                    {
                        lineEnds.addElement(new Integer(previousEnd + breakAt + 2));
                    }
                    else
                    {
                        lineEnds.addElement(new Integer(previousEnd + breakAt + 1));
                    }
                    System.out.println(lineIndex + " " + previousEnd + " " + breakAt + " " + ((Integer) lineEnds.elementAt(lineIndex)).intValue());
                }
            }
            else
            {
                // The last piece always follows at least one round, since the loop has already
                // appended entries; the -1 drops the space that each round appends.
                previousEnd = ((Integer) lineEnds.elementAt(lineIndex - 1)).intValue();
                lineEnds.addElement(new Integer(previousEnd + text.length() - 1));
                System.out.println("In" + lineIndex + " " + previousEnd + " " + breakAt + " " + ((Integer) lineEnds.elementAt(lineIndex)).intValue() + " " + text.length() + " " + previousEnd);
                done = true;
                System.out.println("In");
                lineEnds.trimToSize();
            }
            // Trimming removes spaces left at the break, and the added trailing space gives the
            // next round a break candidate when the rest is just one character over the width.
            text = text.trim();
            text = text.concat(" ");
            lineIndex++;
            lookForHash = true;
        }
    }

    /**
     * Parses "n0@s0/n1*s1~n2^s2(n3)s3!n4#s4%n5&s5=..." by the first occurrence of each delimiter,
     * so names must not contain any of them. A null or malformed string throws, and the catch
     * keeps whatever was assigned before the failure, with the defaults after it.
     */
    final void loadSettings(String str)
    {
        try
        {
            //First Player/Score
            scoreNames[0] = str.substring(0,  str.indexOf('@'));
            scoreValues[0] = Integer.parseInt(str.substring(str.indexOf('@') + 1,  str.indexOf('/')));
            scoreNames[1] = str.substring(str.indexOf('/') + 1,  str.indexOf('*'));
            scoreValues[1] = Integer.parseInt(str.substring(str.indexOf('*') + 1,  str.indexOf('~')));
           scoreNames[2] = str.substring(str.indexOf('~') + 1,  str.indexOf('^'));
            scoreValues[2] = Integer.parseInt(str.substring(str.indexOf('^') + 1,  str.indexOf('(')));
            scoreNames[3] = str.substring(str.indexOf('(') + 1,  str.indexOf(')'));
            scoreValues[3] = Integer.parseInt(str.substring(str.indexOf(')') + 1,  str.indexOf('!')));
            scoreNames[4] = str.substring(str.indexOf('!') + 1,  str.indexOf('#'));
            scoreValues[4] = Integer.parseInt(str.substring(str.indexOf('#') + 1,  str.indexOf('%')));
            scoreNames[5] = str.substring(str.indexOf('%') + 1,  str.indexOf('&'));
            scoreValues[5] = Integer.parseInt(str.substring(str.indexOf('&') + 1,  str.indexOf('=')));
        }
    catch (Exception e)
            {
            System.out.println("Here is an exception in reading Game settings  " + e);
        }
    }
    /**
     * A descending bubble sort that moves names along with their scores and stops after a pass
     * without swaps. With values 50, 40, 30, 20, 10 and 45, the new 45 rises one place per pass
     * and ends second after four passes, and the fifth pass ends the sort.
     */
    public final void sortScores()
    {
        for (int pass = 0; pass < scoreValues.length; pass++)
        {
            swapCount = 0;
            for (int rank = 0; rank < (scoreValues.length - pass - 1); rank++)
            {
                // Strict < keeps equal scores in their order, so a new score equal to an existing
                // one stays below it.
                if (scoreValues[rank] < scoreValues[(rank + 1)])
                {
                    swapScore = scoreValues[rank];
                    swapName = scoreNames[rank];
                    scoreValues[rank] = scoreValues[(rank + 1)];
                    scoreNames[rank] = scoreNames[(rank + 1)];
                    scoreValues[(rank + 1)] = swapScore;
                    scoreNames[(rank + 1)] = swapName;
                    swapCount++;
                }
            }
            if (swapCount == 0)
            {
                break;
            }
        }
    }

    /**
     * Picks the helper's frame from helperAnim and helperFrame; walking cycles frames 1, 2, 3, 2
     * over helperFrame 0..3, and any other helperAnim value draws nothing.
     */
    public final void drawHelper(Graphics g)
    {
         if (helperAnim=="WalkD")
         {
                switch (helperFrame)
                {
                    case 0:

                        g.drawImage(helperFrontFrame1,helperX,helperY,20);
                        break;
                    case 1:

                        g.drawImage(helperFrontFrame2,helperX,helperY,20);
                        break;
                    case 2:

                        g.drawImage(helperFrontFrame3,helperX,helperY,20);
                        break;
                    case 3:

                        g.drawImage(helperFrontFrame2,helperX,helperY,20);
                        break;

                }
        }
         else if (helperAnim=="WalkU")
         {
                switch (helperFrame)
                {
                    case 0:

                        g.drawImage(helperBackFrame1,helperX,helperY,20);
                        break;
                    case 1:

                        g.drawImage(helperBackFrame2,helperX,helperY,20);
                        break;
                    case 2:

                        g.drawImage(helperBackFrame3,helperX,helperY,20);
                        break;
                    case 3:

                        g.drawImage(helperBackFrame2,helperX,helperY,20);
                        break;

                }
         } else if (helperAnim=="StandD")
         {
             g.drawImage(helperFrontFrame1,helperX,helperY,20);
         }


    }
    /**
     * Draws the player's frame for playerAnim and animFrame, with separate bag frames where they
     * exist; the same literal-interning rule as playerAnim applies to every == test here.
     */
    public final void drawPlayer(Graphics g)
    {

        // Right-facing frames are the left-facing images mirrored through the Nokia DirectGraphics
        // flip.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        //blink while recovering from a hit
        if (recoverTimer%2==0)
        {
            //side walks
            if (playerAnim=="WalkR")
            {
                // Side walks alternate only two frames, and the bag variant uses the third and
                // fourth side images.
                if (carryingBag==0)
                {
                    switch (animFrame)
                    {
                        case 0:

                            dg.drawImage(sideWalkFrame1,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                            break;
                        case 1:

                            dg.drawImage(sideWalkFrame2,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                            break;
                        case 2:

                            dg.drawImage(sideWalkFrame1,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                            break;
                        case 3:

                            dg.drawImage(sideWalkFrame2,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                            break;

                    }
                }
                else
                {
                        switch (animFrame)
                        {
                            case 0:

                                dg.drawImage(sideWalkFrame3,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                                break;
                            case 1:

                                 dg.drawImage(sideWalkFrame4,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                                break;
                            case 2:

                                dg.drawImage(sideWalkFrame3,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                                break;
                            case 3:

                                dg.drawImage(sideWalkFrame4,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                                break;

                        }
                }
            }
            else if (playerAnim=="WalkL")
                {
                if (carryingBag==0)
                {
                    switch (animFrame)
                    {
                        case 0:

                            g.drawImage(sideWalkFrame1,playerX,playerY,20);
                            break;
                        case 1:

                             g.drawImage(sideWalkFrame2,playerX,playerY,20);
                            break;
                        case 2:

                            g.drawImage(sideWalkFrame1,playerX,playerY,20);
                            break;
                        case 3:

                            g.drawImage(sideWalkFrame2,playerX,playerY,20);
                            break;

                    }
                }
                else
                {
                        switch (animFrame)
                        {
                            case 0:

                                 g.drawImage(sideWalkFrame3,playerX,playerY,20);
                                break;
                            case 1:

                                g.drawImage(sideWalkFrame4,playerX,playerY,20);
                                break;
                            case 2:

                                g.drawImage(sideWalkFrame3,playerX,playerY,20);
                                break;
                            case 3:

                                 g.drawImage(sideWalkFrame4,playerX,playerY,20);
                                break;

                        }
                }
            }
            else if (playerAnim=="WalkD")
                {
                if (carryingBag==0)
                {
                    switch (animFrame)
                    {
                        case 0:

                            g.drawImage(walkFrame1,playerX,playerY,20);
                            break;
                        case 1:

                            g.drawImage(walkFrame2,playerX,playerY,20);
                            break;
                        case 2:

                            g.drawImage(walkFrame3,playerX,playerY,20);
                            break;
                        case 3:

                            g.drawImage(walkFrame2,playerX,playerY,20);
                            break;

                    }
                }
                else
                {
                        switch (animFrame)
                        {
                            case 0:

                                g.drawImage(bagWalkFrame1,playerX,playerY,20);
                                break;
                            case 1:

                                 g.drawImage(bagWalkFrame2,playerX,playerY,20);
                                break;
                            case 2:

                                g.drawImage(bagWalkFrame3,playerX,playerY,20);
                                break;
                            case 3:

                                 g.drawImage(bagWalkFrame2,playerX,playerY,20);
                                break;

                        }
                }
            }
            else if (playerAnim=="WalkU")
                {

                        // Walking up uses the back frames whether or not a bag is carried.
                        switch (animFrame)
                        {
                            case 0:

                                g.drawImage(backWalkFrame1,playerX,playerY,20);
                                break;
                            case 1:

                                 g.drawImage(backWalkFrame2,playerX,playerY,20);
                                break;
                            case 2:

                                g.drawImage(backWalkFrame3,playerX,playerY,20);
                                break;
                            case 3:

                                 g.drawImage(backWalkFrame2,playerX,playerY,20);
                                break;

                        }
                }else if (playerAnim=="StandD")
                {
                    // The stand poses reuse a walk frame: front walk frame 2 facing down, back
                    // frame 1 facing up and side frame 1 (3 with a bag) facing sideways.
                    if (carryingBag==0)
                    g.drawImage(walkFrame2,playerX,playerY,20);
                    else g.drawImage(bagWalkFrame2,playerX,playerY,20);
                } else if (playerAnim=="StandU")
                {
                    if (carryingBag==0)
                    g.drawImage(backWalkFrame1,playerX,playerY,20);
                    else g.drawImage(backWalkFrame1,playerX,playerY,20);
                } else if (playerAnim=="StandL")
                {
                    if (carryingBag==0)
                    g.drawImage(sideWalkFrame1,playerX,playerY,20);
                    else g.drawImage(sideWalkFrame3,playerX,playerY,20);
                } else if (playerAnim=="StandR")
                {
                    if (carryingBag==0)
                    dg.drawImage(sideWalkFrame1,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                    else dg.drawImage(sideWalkFrame3,playerX,playerY,20,dg.FLIP_HORIZONTAL);
                }
        }




    }
    /**
     * Advances the game by one frame, in this order: timers, landing, kiss, guard, lanes with
     * collisions, held keys, select action, kiss pick-up, movement, helper, lane and game over.
     * The order matters because collisions test the position before this frame's move.
     */
    public final void updateGame(Graphics g)
    {
        //Update the recovery timer after a hit
        recoverTimer++;
        // After a hit sets it to 1, it takes 17 frames to return to 18, when collisions count
        // again.
        if (recoverTimer>18)
            recoverTimer=18;
        //Decrement the timebonus every 5 ticks
        if (frameTick%5==0)
        {
            // The test uses frameTick before its increment below, so the first frame of a game
            // already costs one point; 100 points last about 500 frames.
            timeBonus--;
            if (timeBonus<=0)
                timeBonus=0;
        }

       // With playerY starting at 5 and moving 2 per frame, the sixth step reaches 17 and the next
       // frame stops the walk with the stand pose.
       if ((landingFlag==1)&&(playerY>15))
       {
           landingFlag=0;
           playerAnim="StandD";
           downHeld=0;
       }

        // The counter runs 1..301 and resets, so a new kiss appears at (5, 5) every 301 frames if
        // none is active.
        frameTick++;
        if (frameTick>300)
            {
            frameTick=0;
            if (kissActive==0)
            {
                kissActive=1;
                kissX=5;
                kissY=5;
            }
            }
        //make police appear every 140 ticks while a bag is carried
        if (((frameTick%140)==0)&&(carryingBag==1) && (level>5)&&(bustedTimer==0))
            bustedTimer=1;
        // Once started, the guard cycle always runs to 100 and then resets to 0, so a new one can
        // start at frameTick 0, 140 or 280 only while a bag is carried from level 6 on.
        if (bustedTimer>=1)
        {
            bustedTimer++;
            if (bustedTimer>100)
                bustedTimer=0;
        }
        //Move the police across the screen
        if ((bustedTimer<60)&&(bustedTimer>0))
            policeX--;
        else if (bustedTimer>80)
            policeX=policeX+3;
        //Busted, game over
        if ((bustedTimer>60)&&(bustedTimer<80)&&(carryingBag==1))
        {
            // Carrying a bag while the guard stands (61..79) ends the game; dropping the bag with
            // 0 before then avoids it.
            showBusted();
        }
        //If kiss active, then move kiss
        if (kissActive==1)
        {
            // The kiss drifts 1..3 pixels right and 1..2 pixels down per frame and switches off
            // once more than 10 pixels past the screen.
            kissX=kissX+randomRange(1,  3);
            kissY=kissY+randomRange(1,  2);
 //If kiss is not in screen, then make it inactive
            if ((kissX>screenWidth+10)||(kissY>screenHeight+10))
            {
                kissActive=0;
            }
        }


        //Move the ladies across the screen
        for (int i = 0; i < 4; i++)
        {
            // Moving left, a woman leaving past x -30 re-enters at screenWidth + 30; moving right
            // wraps the other way.
            if (laneOne[3][i]==1) // Direction -> Left
            {
                laneOne[0][i] = laneOne[0][i] - laneOne[4][i];
                if (laneOne[0][i]<-30)
                    laneOne[0][i]=screenWidth+30;
            }
            else
            {
                laneOne[0][i] = laneOne[0][i] + laneOne[4][i];
                if (laneOne[0][i]>screenWidth+30)
                    laneOne[0][i]=-30;
            }
            //lady animation
            laneOne[2][i]=laneOne[2][i]+1;
            // Frames toggle 0, 1, 0, ... every frame.
            if (laneOne[2][i]>1)
                laneOne[2][i]=0;
            //If a lady hits the player, lose a life
            if (rectsOverlap(g, playerX, playerY, playerWidth, playerHeight, laneOne[0][i], laneOneY,6,6)&&(lane==2)&&(recoverTimer==18))
            {
                // A laneOne woman counts only while the player is in lane 2 and not recovering;
                // the hit pushes him 6 pixels down, plays the hit tone and starts the 17-frame
                // recovery.
                hitCount++;
                playerY+=6;
                playSound(2);
                recoverTimer=1;
            }
        }

        for (int i = 0; i < 4; i++)
        {
            if (laneTwo[3][i]==1) // Direction -> Left
            {
                laneTwo[0][i] = laneTwo[0][i] - laneTwo[4][i];
                if (laneTwo[0][i]<-30)
                    laneTwo[0][i]=screenWidth+30;
            }
            else
            {
                laneTwo[0][i] = laneTwo[0][i] + laneTwo[4][i];
                if (laneTwo[0][i]>screenWidth+30)
                    laneTwo[0][i]=-30;
            }

             //lady animation
            laneTwo[2][i]=laneTwo[2][i]+1;
            if (laneTwo[2][i]>1)
                laneTwo[2][i]=0;

            // laneTwo women count while the player is in lane 3, with the same penalty.
            if (rectsOverlap(g, playerX, playerY, playerWidth, playerHeight, laneTwo[0][i], laneTwoY,6,6)&&(lane==3)&&(recoverTimer==18))
            {
                hitCount++;
                playerY+=6;
                playSound(2);
                recoverTimer=1;
            }
        }

        //If controlling player then update its animation as well
        if (leftHeld==1||rightHeld==1||upHeld==1||downHeld==1)
        {
            // The walk cycle advances only while a direction is held, so releasing a key freezes
            // it.
            animFrame=animFrame+1;
            if (animFrame>3)
                animFrame=0;
        }
        //Use the held buttons to change player animation
        if (leftHeld==1)
        {
            // Left wins over right, up and down, and a select action is handled only when no
            // direction is held.
            playerAnim="WalkL";
        }
        else if (rightHeld==1)
        {
            playerAnim="WalkR";
        }
        else if (upHeld==1)
        {
            playerAnim="WalkU";
        }
        else if (downHeld==1)
        {
            playerAnim="WalkD";
        }
        else if (actionFlag==1)
        {
            //Deliver the bag if the player reaches the helper
            if ((carryingBag==1)&&(rectsOverlap(g,helperX,helperY,20,20,playerX,playerY,playerWidth,playerHeight)))
            {
                // A delivery awards 100 + timeBonus + 10 per kiss collected. Two kisses with a
                // bonus of 60 add 180. Setting screenTimer starts the level-complete screen.
                carryingBag=0;
                helperAnim="WalkU";
                screenTimer=1;
                //add to score
                score=score+(kissesCollected*10)+timeBonus+100;
            }
            //If player hits a bag on the floor
            for (int i=0;i<10;i++)
            {
                // A bag is taken only when the hands are empty, from any slot whose 4-by-4 box at
                // y 58 falls inside the player's box, so one press takes at most one bag.
                if ((bagsAvailable[i]==1)&&(carryingBag==0)&&(rectsOverlap(g,playerX,playerY,playerWidth,playerHeight,8+(8*i),58,4,4)))
                {
                    bagsAvailable[i]=0;
                    carryingBag=1;

                }
            }
            // Clearing the flag makes one press act once, whether or not anything was picked up or
            // delivered.
            actionFlag=0;
        }

        //If player hits kiss, collect it
        if (rectsOverlap(g,playerX,playerY,playerWidth,playerHeight,kissX,kissY,10, 10)&&(kissActive==1))
        {
            // The kiss counts only while active, and collecting it hides it until the next
            // respawn.
            kissActive=0;
            kissesCollected++;
        }
        // Horizontal steps are 3 pixels, clamped to 3..92; vertical steps are 2 pixels, clamped to
        // 15..58, so after landing the player stays at y 15 or below it on screen.
        if (playerAnim=="WalkL")
        {
            playerX=playerX-3;
            if (playerX<3)
                playerX=3;

        }
        else if (playerAnim=="WalkR")
        {
            playerX=playerX+3;
            if (playerX>92)
                playerX=92;
        }
        else if (playerAnim=="WalkU")
        {
            playerY=playerY-2;
            if (playerY<15)
                playerY=15;
        }
        else if (playerAnim=="WalkD")
        {
            playerY=playerY+2;
            if (playerY>58)
                playerY=58;            
        }
        //update the animation of the helper

        if (helperAnim=="WalkU")
        {
        // After a delivery the helper walks up 2 pixels per frame until y drops below 2, then
        // turns and walks back down.
        helperFrame++;
        if(helperFrame>3)
            helperFrame=0;
        helperY=helperY-2;
        if (helperY<2)
        {
            helperAnim="WalkD";
        }
        }
        else if (helperAnim=="WalkD")
        {
        // Walking down stops at y 10 and switches to standing; from resetGame's y 0 that takes six
        // frames, the sixth clamping 12 back to 10.
        helperFrame++;
        if(helperFrame>3)
            helperFrame=0;
        helperY=helperY+2;
        if (helperY>10)
        {
            helperY=10;
            helperAnim="StandD";
        }
        }
        //Calculate what lane the player is in
        if (playerY<laneOneY)
            lane=1;
        else if (playerY<laneTwoY)
            lane=2;
        else if (playerY<laneThreeY)
            lane=3;
        else if (playerY<laneFourY)
            lane=4;
        else lane=5;
        //Show busted if you bumped into a bunch of women
        if (hitCount>2)
        {
            // Three hits end the game; the return skips nothing, since this is the last step.
            showBusted();
            return;
        }

    }
    //Function to check the overlap between two rectangles; both are also outlined
    public final boolean rectsOverlap(Graphics g, int x, int y, int width, int height, int x2, int y2, int width2, int height2)
    {
        // true only when a corner or the centre of the second box lies strictly inside the first,
        // so argument order matters: (0, 0, 10, 10) against (5, 5, 6, 6) hits through the corner
        // (5, 5), but against (10, 0, 4, 4) it misses, since touching edges do not count.
        boolean hit = false;
        // Every call also outlines both boxes in white on g as a side effect.
        g.setColor(255,255,255);
        g.drawRect(x,y,width,height);
        g.setColor(255,255,255);
        g.drawRect(x2, y2,width2,height2);
        //a corner or the centre of the second rectangle lies inside the first
        if (((x2>x)&&(x2<(x+width))&&(y2>y)&&(y2<(y+height)))
                ||(((x2+width2)>x)&&((x2+width2)<(x+width))&&(y2>y)&&(y2<(y+height)))
                ||(((x2+width2)>x)&&((x2+width2)<(x+width))&&((y2+height2)>y)&&((y2+height2)<(y+height)))
                ||((x2>x)&&(x2<(x+width))&&((y2+height2)>y)&&((y2+height2)<(y+height)))
                ||(((x2+width2/2)>x)&&((x2+width2/2)<(x+width))&&((y2+height2/2)>y)&&((y2+height2/2)<(y+height))))
            hit=true;

        return hit;

    }
    /**
     * Restores all per-game state except score and level and then calls startLevel, which raises
     * level; callers set level to 0 first to start at level 1.
     */
    public final void resetGame()
    {
        recoverTimer=18;
        laneOneY=25;
        laneTwoY=40;
        laneThreeY=70;
        laneFourY=90;
        leftHeld=0;
        rightHeld=0;
        upHeld=0;
        downHeld=0;
        timeBonus=100;
        screenTimer=0;
        carryingBag=0;
        lane=1;
        landingFlag=1;
        kissesCollected=0;
        bustedTimer=0;
        // The guard waits off screen to the right, which needs screenWidth, set when the play
        // canvas was built.
        policeX=screenWidth+10;
        playerX=80;
        playerY=5;
        playerAnim="WalkD";
        animFrame=0;
        playerWidth=9;
        playerHeight=9;
        helperX=60;
        helperY=0;
        helperFrame=0;
        helperAnim="WalkD";
        helperFrame=0;
        // The kiss starts active just off the top left, so the first heart drifts into view at
        // once.
        kissX=-10;
        kissY=-10;
        kissActive=1;
        hitCount=0;

        // Every floor slot gets its bag back.
        for (int k=0;k<10;k++)
        {
            bagsAvailable[k]=1;
        }
        startLevel();
    }
    /**
     * Sets the layout of the scrolling text screens, wraps each help text into its vector and then
     * turns each '#' into a space; runs once, from the loading screen, because wrapText only
     * appends.
     */
    public final void initTexts()
    {
        // Initialize position/size of menu
        menuOriginY = 20;
        titleY = 5;
        lineHeight = 10;
        menuStartY = titleY + 20;
        scrollOffset = 0;
        menuResult = 0;
        menuPadding = 5;
        menuCursorY = menuStartY;
        wrapWidth = 15;
        visibleItems = 3;
        // With lineHeight 10 and three visible lines, the text window is 30 pixels high and starts
        // at y 25.
        menuHeight = lineHeight * visibleItems;
        score=0;
        // Wrapping must see the '#' markers, so it runs before the replacement below; a
        // one-character replacement keeps every stored offset valid for the drawn text.
        wrapText(helpString[0],  gameIntroLines,  wrapWidth);
        wrapText(helpString[1],  howToLines,  wrapWidth);
        wrapText(helpString[2],  hallOfFameLines,  wrapWidth);
        wrapText(helpString[3],  aboutLines,  wrapWidth);
        wrapText(helpString[4],  submitPromptLines,  wrapWidth);
        wrapText(helpString[5],  moreGamesLines,  wrapWidth);
        wrapText(helpString[6],  storyLines6,  wrapWidth);
        wrapText(helpString[7],  storyLines7,  wrapWidth);
        wrapText(helpString[8],  storyLines8,  wrapWidth);
        wrapText(helpString[9],  storyLines9,  wrapWidth);
        wrapText(helpString[10],  storyLines10,  wrapWidth);
        wrapText(helpString[11],  storyLines11,  wrapWidth);
        wrapText(helpString[12],  storyLines12,  wrapWidth);
        //Remove the line break markers once the lines are known
        for (int count = 0; count < helpString.length; count++)
        {
            helpString[count] = helpString[count].replace('#',  ' ');
        }
    }
// Sound
    // Function to load a sound from file system.
    public static final Sound loadSound(MIDlet owner, String fileName, byte[] soundBuffer)
    {
        // Reads a tone file with a single read into the shared buffer, copies exactly the bytes
        // read into a new array and builds a Nokia tone Sound from it; any exception leaves null
        // as the result.
        Sound sound = null;
        try
        {
            DataInputStream in = new DataInputStream(owner.getClass().getResourceAsStream(fileName));
            int ndata = in.read(soundBuffer);
            byte[] data = new byte[ndata];
            System.arraycopy(soundBuffer, 0,  data, 0,  data.length);
            sound = new Sound(data,  Sound.FORMAT_TONE);
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sound;
    }

    // All sounds are loaded here.
    public final void loadSounds(int count)
    {
        // All three files are loaded in the order of soundFiles, so index 0 is the intro, 1 the
        // touch tone and 2 the level tone.
        for (int i = 0; i <= 2; i++)
        {
            sounds[i] = loadSound(this,  soundFiles[i],  soundBuffer);
        }
    }

    // Sound play function.
    public final void playSound(int i)
    {
        if (soundOff == 0)
        {
            // Every sound is stopped first, so only one plays at a time. soundOff 0 means sound is
            // enabled.
            for (int j = 0; j <= 2; j++)
            {
                sounds[j].stop();
            }
            // The gain is set on each play.
            sounds[i].setGain(255);
            if (sounds[i].getState() != 0)
            {
                sounds[i].play(1);
            }
        }
        else
        {
            return;
        }
    }

    // Scrolling of the text screens.
    public final void adjustMenu(int mode, int amount)
    {
        // Mode 1 moves the text cursor by amount unless cursorLocked; mode 2 shifts the scroll.
        switch (mode)
        {
            case 1:
                if (!cursorLocked)
                {
                    menuCursorY = menuCursorY + amount;
                    if (screenId != 6)
                    {
                        // With rowBlocked at 1 and wrapWidth 15, the middle term is 0, so the test
                        // becomes menuCursorY + 10 == 20, and a cursor reaching exactly 10 jumps
                        // to screenHeight - 30.
                        if ((menuCursorY + ((rowBlocked[screenId - 3] / wrapWidth) * lineHeight) + 10) == (titleY + lineHeight + 5))
                        {
                            menuCursorY = screenHeight - 30;
                        }
                    }
                    else
                    {
                        if ((menuCursorY + ((rowBlocked[2] / wrapWidth) * lineHeight) + 10) == (titleY + lineHeight + 5))
                        {
                            menuCursorY = screenHeight - 30;
                        }
                    }
                }
                break;
            case 2:
                // Mode 2 shifts the text scroll by amount lines. The keys pass plus or minus
                // visibleItems, so text pages by 3 lines.
                scrollOffset = scrollOffset + amount;
                break;
        }
    }

    /**
     * Shows the online top scores; it is ticked while screenId is 16, state 1 shows the wait
     * message, state 10 fetches and parses, and state 0 stops the counting after success.
     */
    final class HighScoreForm extends Form implements CommandListener
    {

        // Controls on the form
        private String[][] scores;
        /**
         * Holds the response body, built one character per byte.
         */
        private String responseText;
        private Command backCommand;
        private Alert errorAlert;
        /**
         * Counts ticks from 1 while positive; the menu code sets it to 1 right after construction.
         */
        int state;
        HighScoreForm()
        {
            super("Hall of fame");
            backCommand = new Command("Back",  Command.BACK,  1);

            errorAlert = new Alert("Connection Error");
            errorAlert.setString("Couldn't retrieve data from the server.");
            errorAlert.setType(AlertType.ERROR);
            // The error alert shows for 3 seconds before the menu canvas returns.
            errorAlert.setTimeout(3000);
            this.setCommandListener(this);
        }

        public final void tick()
        {
            // The fetch blocks the timer thread, so no other tick runs until the connection
            // finishes or fails.
            if (state == 10)
            {
                fetchScores();
            }
            if (state == 1)
            {
                this.append("Please wait while retrieving online scores...");
            }

            if (state > 0)
            {
                // The counter keeps rising after the fetch, so state 1 and state 10 each happen
                // once per form.
                state = state + 1;
            }
        }

        // connect to the server and get scores
        public final void fetchScores()
        {
            // Makes a GET request to the server named by the Score-Server application property,
            // reads the whole body, and parses it only on HTTP 200; any failure returns to the
            // main menu behind an error alert.
            try
            {
                scores = null;
                // Eleven rows give parseScores room for the row it starts when the tenth score
                // ends.
                scores = new String[11][2];
                responseText = "";
                // make a GET request to the server
                String url = getAppProperty("Score-Server") + "/wapsite/ShowScore.asp?game=Laloo&series=40&top=10";
                HttpConnection conn = (HttpConnection) Connector.open(url);
                InputStream in = conn.openInputStream();
                // get response length
                int length = (int) conn.getLength();

                // determine response code
                int responseCode = conn.getResponseCode();

                // read the response
                if (length > 0)
                {
                    // if length is known
                    byte[] data = new byte[length];
                    // With a known length, the body is read in full; otherwise bytes are read
                    // until end of stream.
                    new DataInputStream(in).readFully(data);
                    for (int i = 0; i < data.length; i++)
                    {
                        // Each byte becomes one char, so multi-byte characters in names arrive as
                        // several characters.
                        responseText = responseText + (char) data[i];
                    }
                }
                else
                {
                    // if length is unknown
                    int ch;
                    while ((ch = in.read()) != -1)
                    {
                        responseText = responseText + (char) ch;
                    }

                }
                in.close();
                conn.close();
                // The body is read and the connection closed before the status is checked; a
                // non-200 status then takes the same path as a lost connection.
                if (responseCode != HttpConnection.HTTP_OK)
                {
                    throw new Exception("Response " + responseCode);
                }
                parseScores();
            }
            catch (Exception e)
            {
                // The form is emptied after leaving, and no Back command was added.
                screenId = 2;
                display.setCurrent(errorAlert, menuCanvas);
                while (this.size() > 0)
                {
                    this.delete(this.size() - 1);
                }
                e.printStackTrace();
                return;

            }
        }

        // the response holds name and score pairs separated by "~~"
        private final void parseScores()
        {
            // Splits the body into name and score cells, replaces the form's content with up to
            // ten numbered lines, and adds Back.
            try
            {
                // remove the waiting message
                this. delete(0);
                int i = 0;
                int j = 0;
                scores[0][0] = "";

                for (int index = 0; (index < responseText.length()) && (i < 10); index++)
                {
                    // "~~" alternates between the name and score columns, moving to the next row
                    // after each score. The second '~' is skipped. Reading stops at the 11th row.
                    if ((responseText.charAt(index) == '~') && (index + 1 < responseText.length()) && (responseText.charAt(index + 1) == '~'))
                    {
                        // For "Ann~~50~~Bob~~40", the row holds Ann, the first separator moves to
                        // the score cell for 50, the next starts row 1 with Bob, and the last
                        // moves to its score 40.
                        if (j == 1)
                        {
                            i = i + 1;
                            j = 0;
                        }
                        else
                        {
                            j++;
                        }
                        scores[i][j] = "";
                        index = index + 1;
                    }
                    else
                    {
                        scores[i][j] += responseText.charAt(index);
                    }
                }
                try
                {
                    /* Show fetched scores */
                    while (this.size() > 0)
                    {
                        this. delete (this.size() - 1);
                    }
                    this. append("Top 10 scores\n");

                    for (int k = 0; k < 10; k++)
                    {
                        // A row is listed when its name cell exists and either holds text or the
                        // row has a score cell.
                        if ((scores[k][0] != null) && (scores[k][0].length() != 0 || scores[k][1] != null))
                        {

                            this.append("" + (k + 1) + ". " + scores[k][0] + " - " + scores[k][1] + "\n");
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // add Back command to the form to return to the MIDlet screen
                this.addCommand(backCommand);
                // State 0 stops the tick counter, so the fetch cannot run again on this form.
                state = 0;
            }
            catch (Exception emain)
            {
                return;
            }
        }

        /**
         * Back returns to the main menu and empties the form.
         */
        public final void commandAction(Command c, Displayable d)
        {
            if (c == backCommand)
            {
                screenId = 2;
                actionFlag = 0;
                display.setCurrent(menuCanvas);
                while (this.size() > 0)
                {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(backCommand);
                return;
            }
        }
    }


    /**
     * Opened by star on the main menu; it reads one code and, when it is recognised, sends the
     * game to loading screen 13 with a preset level.
     */
    final class CheatCodeForm extends Form implements CommandListener
    {

        // Controls on the form

        private Command cancelCommand;
        private Command okCommand;
        CheatCodeForm()
        {


            super("Enter Cheat Code");

            okCommand = new Command("OK",  Command.SCREEN,  1);
            cancelCommand = new Command("Cancel",  Command.CANCEL,  1);
            // Replaces the shared input field, so NameEntryForm's field is no longer the one read
            // until a new name form is built.
            inputField = new TextField("Cheat Code:",  "",  10,  TextField.ANY);
            this.addCommand(okCommand);
            this.addCommand(cancelCommand);
            this.append(inputField);
            this.setCommandListener(this);
        }

        // code that enables the OK and CANCEL commands
        public final void commandAction(Command c, Displayable d)
        {
            if (c == okCommand)
            {
                // An empty entry does nothing, so the form stays shown.
                if (inputField.getString().length() != 0)
                {
                    enteredText = inputField.getString();
                    // After an ended round the code's game is a fresh one, as Play again starts it.
                    if (playAgain == 1)
                    {
                        level = 0;
                        score = 0;
                        resetGame();
                    }
                    if ((enteredText.equals("M2WBTSTX")))
                    {
                        // A recognised code sets level and menuSelection, and actionFlag 1 lets
                        // the loading screen's tick pass into play once it has painted 20 times.
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 1;
                        level=0;
                        display.setCurrent(menuCanvas);
                        return;

                    }
                    else if ((enteredText.equals("M2WBTLFE")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 1;
                        level=0;
                        display.setCurrent(menuCanvas);
                        return;

                    }
                    //Levels
                    else if ((enteredText.equals("M2WBTAC1")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 1;
                        level=0;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                    else if ((enteredText.equals("M2WBTUC2")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 2;
                        level=2;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                    else if ((enteredText.equals("M2WBTRM3")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 3;
                        level=3;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                    else if ((enteredText.equals("M2WBTVG4")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 4;
                        level=4;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                     else if ((enteredText.equals("M2WBTUD5")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 5;
                        level=5;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                     else if  ((enteredText.equals("M2WBTPM6")))
                     {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 6;
                        level=6;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                    else if ((enteredText.equals("M2WBTRH7")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 7;
                        level=7;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                    else if ((enteredText.equals("M2WBTGK8")))
                    {
                        screenId = 13;
                        actionFlag = 1;
                        menuSelection = 8;
                        level=8;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                    else
                    {
                        // Any other code returns to the main menu without changing the game.
                        screenId = 2;
                        display.setCurrent(menuCanvas);
                        return;
                    }
                }
            }
            else if (c == cancelCommand)
            {
                screenId = 2;
                display.setCurrent(menuCanvas);
            }
        }
    }

    /**
     * Asks for a name, stores the current score in the table, saves it, and then either continues
     * to the online submit or returns to the main menu.
     */
    final class NameEntryForm extends Form implements CommandListener
    {

        // Controls on the form

        private Command cancelCommand;
        private Command okCommand;
        NameEntryForm()
        {
            super("Enter Your Name");
            okCommand = new Command("OK",  Command.SCREEN,  1);
            cancelCommand = new Command("Cancel",  Command.CANCEL,  1);
            // Names are limited to 7 characters.
            inputField = new TextField("Your name:",  "",  7,  TextField.ANY);
            this.addCommand(okCommand);
            this.addCommand(cancelCommand);
            this.append(inputField);
            this.setCommandListener(this);
        }

        // code that enables the OK and CANCEL commands
        public final void commandAction(Command c, Displayable d)
        {
            if (c == okCommand)
            {
                // An empty name leaves the form shown and stores nothing.
                if (inputField.getString().length() != 0)
                {
                    enteredText = inputField.getString();
                    // The new entry takes the lowest slot, and sortScores lifts it to its place,
                    // so a score lower than all five others stays last but is still saved.
                    scoreValues[5] = score;
                    scoreNames[5] = enteredText;
                    // The separator characters in the name become '_', so the next load reads the
                    // fields back as they were.
                    for (int k = 0; k < 12; k++)
                    {
                        scoreNames[5] = scoreNames[5].replace("@/*~^()!#%&=".charAt(k), '_');
                    }
                    sortScores();
                    // Written in exactly the order loadSettings reads it. The level and lives
                    // after '=' are stored, but loadSettings stops at '='.
                    settingsData=scoreNames[0]+"@"+scoreValues[0]+"/"+scoreNames[1]+"*"+scoreValues[1]+"~"+scoreNames[2]+"^"+scoreValues[2]+"("+scoreNames[3]+")"+scoreValues[3]+"!"+scoreNames[4]+"#"+scoreValues[4]+"%"+scoreNames[5]+"&"+scoreValues[5]+"="+level+"_"+lives;
                    SettingsStore.save(settingsData);/*persist the high scores*/
                    System.out.println("store "+ settingsData);
                    // After saving, a new start from the menu begins a fresh game.
                    canvasState = 0;
                    actionFlag = 0;
                    playAgain = 1;
                    if (submitPending)
                    {
                        // screenId 15 routes the timer to the submit form, whose tick sends the
                        // score after the player confirms.
                        screenId = 15;
                        submitForm = new ScoreSubmitForm();
                        submitForm.prepare(score,  enteredText);
                        display.setCurrent(submitForm);
                    }
                    else
                    {
                        screenId = 2;

                        display.setCurrent(menuCanvas);
                    }
                }
            }
            else if (c == cancelCommand)
            {
                // Cancel returns to the menu without storing the name or score.
                screenId = 2;
                display.setCurrent(menuCanvas);
            }
        }
    }

    /**
     * Sends one score online: prepare fills the form and adds OK, OK starts a short tick
     * countdown, and submit then runs on the timer thread; a failure offers Try Again.
     */
    final class ScoreSubmitForm extends Form implements CommandListener
    {

        private Command okCommand;
        private Command cancelCommand;
        private Command tryAgainCommand;
        private String playerName;
        /**
         * Shadows the outer score; prepare copies the value once, so later changes to the game
         * score are not sent.
         */
        private int score;
        private int attemptCount;
        /**
         * 0 means idle; OK and Try Again set it to 1, tick counts it up, and submit runs when it
         * reaches 10, about 0.9 seconds later.
         */
        public int submitTicks;

        ScoreSubmitForm()
        {
            super("Submit Points");

            okCommand = new Command("OK",  Command.SCREEN,  1);
            tryAgainCommand = new Command("Try Again",  Command.SCREEN,  1);
            cancelCommand = new Command("Cancel",  Command.CANCEL,  1);
            this.addCommand(cancelCommand);
            this.setCommandListener(this);
        }

        public final void tick()
        {
            if (submitTicks > 0)
            {
                submitTicks = submitTicks + 1;
            }
            // The counter keeps rising past 10, so each countdown sends only once.
            if (submitTicks == 10)
            {
                submit();
            }
        }

        // blocking call that connects to the server
        public final void submit()
        {
            try
            {
                // Spaces in the name become '_' before percent-encoding, and the server address
                // comes from the Score-Server application property.
                String url
                        = getAppProperty("Score-Server") + "/wapsite/SubmitScore.asp?"
                        + "game=Laloo&name=" + encode(playerName.replace(' ',  '_'))
                        + "&score=" + score+"&series=40";
                HttpConnection conn = (HttpConnection) Connector.open(url);
                int responseCode = conn.getResponseCode();
                conn.close();
                // An error status fails the submission as a lost connection does.
                if (responseCode != HttpConnection.HTTP_OK)
                {
                    throw new Exception("Response " + responseCode);
                }
                // On success the form is emptied and its commands removed before returning to the
                // menu.
                while (this.size() > 0)
                {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(okCommand);
                this.removeCommand(tryAgainCommand);
                screenId = 2;
                display.setCurrent(menuCanvas);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On failure, OK gives way to Try Again, and attemptCount goes back to 0 so the
                // next press is accepted.
                this.removeCommand(okCommand);
                this.addCommand(tryAgainCommand);
                while (this.size() >= 1)
                {
                    this.delete(this.size() - 1);
                }
                attemptCount = 0;
                this.append("Connection Failed\n");
            }
        }

        // percent-encodes text for use in the query string
        private String encode(String text) throws UnsupportedEncodingException
        {
            // Keeps letters, digits, '_', '-' and '.', and writes every other UTF-8 byte as % and
            // two upper-case hex digits; "Bé" becomes "B%C3%A9".
            byte[] bytes = text.getBytes("UTF-8");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++)
            {
                // Masking with 0xff turns the signed byte into 0..255, so b >> 4 and b & 15 each
                // index a digit 0..15.
                int b = bytes[i] & 0xff;
                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '_' || b == '-' || b == '.')
                {
                    sb.append((char) b);
                }
                else
                {
                    sb.append('%');
                    sb.append("0123456789ABCDEF".charAt(b >> 4));
                    sb.append("0123456789ABCDEF".charAt(b & 15));
                }
            }
            return sb.toString();
        }

        public final void commandAction(Command c, Displayable d)
        {
            // Cancel empties the form, removes all three commands and returns to the menu without
            // sending.
            if (c == cancelCommand)
            {
                while (this.size() > 0)
                {
                    this.delete(this.size() - 1);
                }
                this.removeCommand(okCommand);
                this.removeCommand(tryAgainCommand);
                this.removeCommand(cancelCommand);
                screenId = 2;
                display.setCurrent(menuCanvas);
                attemptCount = 0;
                return;
            }
            else if (c == okCommand)
            {
                // Only the first press after prepare or a failure starts a countdown, so repeated
                // presses during the wait are ignored.
                attemptCount = attemptCount + 1;
                if (attemptCount == 1)
                {
                    submitTicks = 1;
                    this.append("Submiting your score please wait...");
                }
            }
            else if (c == tryAgainCommand)
            {
                attemptCount = attemptCount + 1;
                if (attemptCount == 1)
                {
                    submitTicks = 1;
                    // Everything after the first item is removed before the wait message is shown
                    // again.
                    while (this.size() > 1)
                    {
                        this.delete(this.size() - 1);
                    }
                    this.append("Submiting your score please wait...");
                }
            }
        }

        // call this function to populate the form
        // with player name and score
        public final void prepare(int score, String name)
        {
            // Sets up a fresh submission: counters at 0, the name copied, a summary line shown,
            // and OK added only now so it cannot be pressed before a score exists.
            this.score = score;
            submitTicks = 0;
            attemptCount = 0;
            playerName = new String(name);
            this.append("Name " + name + "\n" + "Score " + score + "\n");
            this.addCommand(okCommand);
        }
    }
    /**
     * Draws an arrow image by a one-letter direction compared by reference, which matches the
     * literals the callers pass; for "u" the image is placed size / 2 to the left, 3 pixels for
     * the usual size 6.
     */
    public final void drawArrow(Graphics g,  int x,  int y,  int size,  String arrow)
    {
        if (arrow == "r")
        {
            g.drawImage(arrowLeftImage,  x,  y + size / 2,  g.LEFT | g.TOP);
        }
        if (arrow == "l")
        {
            g.drawImage(arrowRightImage,  x,  y + size / 2,  g.LEFT | g.TOP);
        }
        if (arrow == "u")
        {
            g.drawImage(arrowUpImage,  x - size / 2,  y,  g.LEFT | g.TOP);
        }
        if (arrow == "d")
        {
            g.drawImage(arrowDownImage,  x,  y,  g.LEFT | g.TOP);
        }
    }


   
}
