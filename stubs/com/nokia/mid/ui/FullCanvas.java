/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves. Written from the
 * game's calls: a MIDP 2.0 Canvas in full-screen mode, so the soft keys reach keyPressed as
 * -6 (left) and -7 (right), and the number keys 2, 4, 6, 8 and 5 give the game actions UP,
 * LEFT, RIGHT, DOWN and FIRE, as they do on a Series 40 phone.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }

    public int getGameAction(int keyCode)
    {
        switch (keyCode)
        {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
            case KEY_NUM5:
                return FIRE;
            default:
                return super.getGameAction(keyCode);
        }
    }
}
