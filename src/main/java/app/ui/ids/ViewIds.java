/*
 * Two int id constants, each set from a literal value.
 */
package app.ui.ids;

public final class ViewIds {
    public static final int idFirst = 2131361794;
    public static final int idSecond = 2131361807;
}
