/*
 * A literal raw resource id; Resources.openRawResource opens it as a stream.
 */
package app.res;

/**
 * Callers embed this compile-time constant at build time, so a new value needs them recompiled
 * before it is seen.
 */
public final class RawIds {

    public static final int mapStyle = 0x7f100000;
}
