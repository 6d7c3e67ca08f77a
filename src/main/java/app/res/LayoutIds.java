/*
 * Names every parking layout id from app.core.R: activity screens, dialogs, list rows (the item_
 * fields) and sheets. A layout removed from the resources fails compilation here, before any
 * screen tries to inflate it.
 */
package app.res;

import app.core.R;

/** Layouts of the parking screens, rows and dialogs. */
public final class LayoutIds {
    public static final int activityMySubscribes = R.layout.park_activity_my_subscribes;
    public static final int activityParkServices = R.layout.park_activity_park_services;
    public static final int activityPlans = R.layout.park_activity_plans;
    public static final int activityStopPark = R.layout.park_activity_stop_park;
    public static final int activityTransactions = R.layout.park_activity_transactions;
    /**
     * From here on, fields use snake_case; both naming styles are referenced exactly as written.
     */
    public static final int activity_car_management = R.layout.park_activity_car_management;
    public static final int activity_credit_management = R.layout.park_activity_credit_management;
    public static final int activity_current_park = R.layout.park_activity_current_park;
    public static final int activity_parks = R.layout.park_activity_parks;
    public static final int activity_plaque_charging_record = R.layout.park_activity_plaque_charging_record;
    /**
     * car_picker_sheet is a different layout from ParkLayouts.carSheet: park_car_picker_sheet
     * against park_car_select_sheet.
     */
    public static final int car_picker_sheet = R.layout.park_car_picker_sheet;
    public static final int card_detail = R.layout.park_card_detail;
    public static final int card_info = R.layout.park_card_info;
    public static final int dialogSpotNumber = R.layout.park_dialog_spot_number;
    public static final int dialog_balance_payment = R.layout.park_dialog_balance_payment;
    public static final int dialog_credit_amount = R.layout.park_dialog_credit_amount;
    public static final int dialog_custom_amount = R.layout.park_dialog_custom_amount;
    public static final int dialog_finish_park = R.layout.park_dialog_finish_park;
    public static final int dialog_input = R.layout.park_dialog_input;
    public static final int fragmentAvailableServices = R.layout.park_fragment_available_services;
    public static final int fragment_purchased_service = R.layout.park_fragment_purchased_service;
    public static final int item_active_parks = R.layout.park_item_active_parks;
    public static final int item_car = R.layout.park_item_car;
    public static final int item_car_history = R.layout.park_item_car_history;
    public static final int item_car_select = R.layout.park_item_car_select;
    public static final int item_city = R.layout.park_item_city;
    public static final int item_park = R.layout.park_item_park;
    public static final int item_plan = R.layout.park_item_plan;
    public static final int item_service = R.layout.park_item_service;
    public static final int item_service_item = R.layout.park_item_service_item;
    public static final int item_spot_number = R.layout.park_item_spot_number;
    public static final int item_station = R.layout.park_item_station;
    public static final int item_station_result = R.layout.park_item_station_result;
    /**
     * item_street and item_subscribe_street are distinct row layouts; only the latter is inflated
     * by SubscribeStreetAdapter.
     */
    public static final int item_street = R.layout.park_item_street;
    /**
     * SubscribeStreetAdapter inflates this row, so its layout must contain street_item_row,
     * street_item_name and street_item_area, which the holder looks up through ResourceIds.
     */
    public static final int item_subscribe_street = R.layout.park_item_subscribe_street;
    public static final int item_transaction = R.layout.park_item_transaction;
    /**
     * This is park_list_screen, not the internet list_screen in app.res2.LayoutIds. The two
     * classes share a simple name, so the import decides which one a caller gets.
     */
    public static final int list_screen = R.layout.park_list_screen;
    public static final int parkActivity = R.layout.park_activity;
    public static final int plate_type_picker_sheet = R.layout.park_plate_type_picker_sheet;
}
