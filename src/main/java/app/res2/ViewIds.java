/*
 * Gathers the internet package layout view ids as int constants, each copied from an R.id entry
 * when the class is initialised. Several field names differ from the resource names they copy, so
 * tracing a constant back to the layout means reading its R.id here. The class has no behaviour
 * beyond these aliases.
 */
package app.res2;

/**
 * View ids of the internet package layouts.
 */
public final class ViewIds {
    public static final int back_button = R.id.internet_back;
    public static final int irancell_tab = R.id.internet_tab_irancell;
    public static final int mci_tab = R.id.internet_tab_mci;
    public static final int view_pager = R.id.internet_pager;
    public static final int list_button = R.id.internet_buy;
    public static final int card_container = R.id.internet_card;
    public static final int recycler_view = R.id.internet_packages;
    public static final int spinner = R.id.internet_period;
    public static final int primary_button = R.id.internet_confirm;
    public static final int secondary_button = R.id.internet_cancel;
    public static final int input_field = R.id.internet_mobile;
    public static final int form_title = R.id.internet_wallet;
    public static final int form_subtitle = R.id.internet_operator;
    public static final int detail_text = R.id.internet_price;
    public static final int footer_text = R.id.internet_name;
}
