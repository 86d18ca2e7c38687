/*
 * Plain stand-in for the Nokia phone's tone player (com.nokia.mid.sound.Sound), which no
 * registry serves. It makes no sound; it keeps the state that the game reads: getState()
 * is 0 from play() until stop().
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;

    private int state = 1;

    public Sound(byte[] data, int type)
    {
    }

    public void play(int loop)
    {
        state = 0;
    }

    public void stop()
    {
        state = 1;
    }

    public void setGain(int gain)
    {
    }

    public int getState()
    {
        return state;
    }
}
