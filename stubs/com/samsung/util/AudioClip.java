// A plain stand-in for Samsung's device API com.samsung.util.AudioClip, which is only on Samsung
// handsets. It has just what GameCanvas calls: the clip opens its resource, and play prints what
// it would play, since no sound API here plays that format.
package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

public class AudioClip
{
    String name;

    public AudioClip(int type, String name) throws IOException
    {
        InputStream in = AudioClip.class.getResourceAsStream(name);
        if(in == null)
            throw new IOException("no resource " + name);
        in.close();
        this.name = name;
    }

    public void play(int loop, int volume)
    {
        System.out.println("AudioClip " + name + " plays, loop " + loop + ", volume " + volume);
    }
}
