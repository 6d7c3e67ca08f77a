/*
 * Gathers the view ids of the charge screens under short names, each taken from app.core.R, so a
 * view id removed from the layouts breaks the build here rather than at run time.
 */
package app.charge.res;

import app.core.R;

/** View ids of the charge screens. */
public final class ChargeIds {
    public static final int actionButton = R.id.charge_action_button;
    public static final int amount = R.id.charge_amount;
    /**
     * Points at charge_amount_input. The amount field above holds charge_amount, a different view.
     */
    public static final int mobileInput = R.id.charge_amount_input;
    public static final int amountText = R.id.charge_amount_text;
    public static final int archiveContent = R.id.charge_archive_content;
    public static final int archiveList = R.id.charge_archive_list;
    public static final int backButton = R.id.charge_back_button;
    public static final int balance = R.id.charge_balance;
    public static final int cancel = R.id.charge_cancel;
    public static final int cardFirstText = R.id.charge_card_first_text;
    public static final int cardSecondText = R.id.charge_card_second_text;
    /**
     * chargeItem is charge_info_row, while item below is charge_item_row; the two are different
     * rows.
     */
    public static final int chargeItem = R.id.charge_info_row;
    public static final int confirm = R.id.charge_confirm;
    public static final int container = R.id.charge_pin_container;
    public static final int emptyView = R.id.charge_empty_view;
    public static final int firstImage = R.id.charge_first_image;
    public static final int fourthText = R.id.charge_fourth_text;
    /**
     * Points at charge_hint_text. Look this view up in the layouts by that resource name, not by
     * the field name.
     */
    public static final int rightelTab = R.id.charge_hint_text;
    public static final int icon = R.id.charge_icon;
    public static final int idText = R.id.charge_id_text;
    public static final int item = R.id.charge_item_row;
    public static final int itemList = R.id.charge_item_list;
    public static final int pager = R.id.charge_pager;
    /**
     * Points at charge_pay_button.
     */
    public static final int archiveButton = R.id.charge_pay_button;
    public static final int pinText = R.id.charge_pin_text;
    public static final int priceText = R.id.charge_price_text;
    public static final int radioButton = R.id.charge_radio_button;
    public static final int rowFirstText = R.id.charge_row_first_text;
    /**
     * Points at charge_screen_amount_text.
     */
    public static final int mciTab = R.id.charge_screen_amount_text;
    public static final int secondImage = R.id.charge_second_image;
    public static final int statusText = R.id.charge_status_text;
    public static final int tabs = R.id.charge_tabs;
    public static final int thirdText = R.id.charge_third_text;
    public static final int timeText = R.id.charge_time_text;
    public static final int title = R.id.charge_title;
    /**
     * Points at charge_title_text, a different view from title, which is charge_title.
     */
    public static final int irancellTab = R.id.charge_title_text;
}
