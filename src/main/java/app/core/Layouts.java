/*
 * R.layout ids for the intro activity and its fragment, read from this package's R.
 */
package app.core;

/** Layouts of the intro screen. */
public final class Layouts {
    public static final int activityIntro = R.layout.activity_intro;
    public static final int fragmentIntro = R.layout.fragment_intro;
}
