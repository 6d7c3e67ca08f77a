/*
 * Internet package layout ids from the R class of app.res2, plus the framework's standard spinner
 * row and dropdown layouts from android.R.
 */
package app.res2;

/**
 * Layout ids of the internet package screens. list_panel and list_screen hold the same views.
 */
public final class LayoutIds {
    public static final int pager_screen = R.layout.internet_pager_screen;
    public static final int list_panel = R.layout.internet_package_list;
    public static final int list_screen = R.layout.internet_package_list;
    public static final int info_block = R.layout.internet_package_item;
    /**
     * form_screen points at internet_package_dialog.
     */
    public static final int form_screen = R.layout.internet_package_dialog;
    public static final int spinnerItem = android.R.layout.simple_spinner_item;
    public static final int spinnerDropdownItem = android.R.layout.simple_spinner_dropdown_item;
}
