/*
 * Gives each city guide layout a constant that holds its generated R.layout ID, so code can reach
 * the layouts through this class instead of through R. A constant's name often follows the
 * layout's shape rather than the resource's file name. For example, button_edit holds
 * city_reply_comment and singleText holds city_business_list_item, so trace a screen by the
 * right-hand side.
 */
package app.resources;

import app.core.R;

/** Layouts of the city guide's screens, dialogs and list rows. */
public final class LayoutIds {
    public static final int main_drawer = R.layout.city_main_drawer;
    public static final int mainLayout = R.layout.city_business;
    public static final int tabTitle = R.layout.city_tab_title;
    public static final int imagePagerItem = R.layout.city_image_pager_item;
    /**
     * These four constants hold the comment layouts: the reply form, the comment list, one comment
     * row and the create form.
     */
    public static final int button_edit = R.layout.city_reply_comment;
    public static final int recyclerList = R.layout.city_comments;
    public static final int linearTextList = R.layout.city_comment_item;
    public static final int editTextButton = R.layout.city_create_comment;
    public static final int supportActivity = R.layout.city_support;
    public static final int edit_recycler = R.layout.city_search;
    public static final int textView = R.layout.city_area_item;
    public static final int singleText = R.layout.city_business_list_item;
    public static final int categoryItem = R.layout.city_category_item;
    public static final int linear_image_recycler = R.layout.city_business_list;
    public static final int cardImageText = R.layout.city_business_card;
    public static final int image_recycler = R.layout.city_my_businesses;
    public static final int linearImageText = R.layout.city_my_business_item;
    public static final int editorScreen = R.layout.city_business_editor;
    public static final int frameImages = R.layout.city_upload_image_item;
    public static final int linearRoot = R.layout.city_upload_add_item;
    public static final int recycler_only = R.layout.city_progress_list;
    public static final int linearImageTwoText = R.layout.city_progress_item;
    public static final int edit_text = R.layout.city_category_search;
    /**
     * Despite its name, numberPickerDialog holds the time range layout.
     */
    public static final int numberPickerDialog = R.layout.city_time_range;
    public static final int listScreen = R.layout.city_location_picker;
    public static final int counterRow = R.layout.city_location_item;
    public static final int cropScreen = R.layout.city_image_cropper;
    public static final int cardForm = R.layout.city_promotion_form;
    public static final int constraint_app_bar = R.layout.city_my_promotions;
    public static final int card = R.layout.city_promotion_item;
    /**
     * Despite its name, three_button holds the image source chooser layout.
     */
    public static final int three_button = R.layout.city_image_source;
    public static final int businessPromotion = R.layout.city_business_promotion;
    /**
     * The spinner has two row layouts: one for the closed control and one for each row of its open
     * list.
     */
    public static final int spinnerItemId = R.layout.city_spinner_item;
    public static final int spinnerDropDownItemId = R.layout.city_spinner_dropdown_item;
}
