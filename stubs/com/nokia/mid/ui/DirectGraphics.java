/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. Only what the
 * game calls: drawing an image as it is or mirrored left to right.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 1;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
