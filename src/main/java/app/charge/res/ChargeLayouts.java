/*
 * Names the layout resources the charge screens inflate. Each is an R.layout id from app.core.R,
 * so deleting a layout file makes this class fail to compile, and field names drop the charge_
 * prefix of their resources.
 */
package app.charge.res;

import app.core.R;

/** Layouts of the charge screens. */
public final class ChargeLayouts {
    public static final int activityArchive = R.layout.charge_activity_archive;
    public static final int chargeCard = R.layout.charge_card;
    public static final int chargeFooter = R.layout.charge_footer;
    public static final int chargeInfoItem = R.layout.charge_info_item;
    public static final int chargeItem = R.layout.charge_item;
    public static final int chargeList = R.layout.charge_list;
    public static final int chargeRow = R.layout.charge_row;
    public static final int chargeScreen = R.layout.charge_screen;
    public static final int chargeTabs = R.layout.charge_tabs;
    public static final int confirmDialog = R.layout.charge_confirm_dialog;
}
