/*
 * Maps names to int identifiers in public static final fields, with no methods. Some fields are
 * constant variables initialized on their declaration, and the others are blank finals set once by
 * the static block. Values start at 2131492864 and are unbroken through 2131492891, then continue
 * in shorter runs separated by gaps.
 */
package app.resources;

public final class Layouts {
    /**
     * Holds the lowest value, 2131492864, assigned in the static block.
     * abc_action_bar_up_container follows directly at 2131492865.
     */
    public static final int abc_action_bar_title_item;

    public static final int abc_action_bar_up_container /* 2131492865 */ = 2131492865;

    public static final int abc_action_menu_item_layout;

    public static final int abc_action_menu_layout;

    public static final int abc_action_mode_bar /* 2131492868 */ = 2131492868;

    public static final int abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view /* 2131492870 */ = 2131492870;

    public static final int abc_activity_chooser_view_list_item /* 2131492871 */ = 2131492871;

    public static final int abc_alert_dialog_button_bar_material /* 2131492872 */ = 2131492872;

    public static final int abc_alert_dialog_material /* 2131492873 */ = 2131492873;

    public static final int abc_alert_dialog_title_material /* 2131492874 */ = 2131492874;

    public static final int abc_cascading_menu_item_layout;

    public static final int abc_dialog_title_material;

    public static final int abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout;

    /**
     * An inline constant at 2131492884 sits between static-block values 2131492883 and 2131492885.
     * Callers inline only this kind, so a change to it needs callers to be recompiled.
     */
    public static final int abc_screen_content_include /* 2131492884 */ = 2131492884;

    public static final int abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view;

    public static final int abc_select_dialog_material /* 2131492890 */ = 2131492890;

    public static final int abc_tooltip;

    /**
     * 2131492914 comes after abc_tooltip at 2131492891, so no field here holds 2131492892 through
     * 2131492913.
     */
    public static final int custom_dialog /* 2131492914 */ = 2131492914;

    public static final int notification_action /* 2131492942 */ = 2131492942;

    public static final int notification_action_tombstone /* 2131492943 */ = 2131492943;

    public static final int notification_template_custom_big /* 2131492944 */ = 2131492944;

    public static final int notification_template_icon_group /* 2131492945 */ = 2131492945;

    public static final int notification_template_part_chronometer /* 2131492946 */ = 2131492946;

    public static final int notification_template_part_time /* 2131492947 */ = 2131492947;

    /**
     * 2131492949 follows 2131492947, skipping 2131492948, and the three select-dialog fields then
     * run through 2131492951.
     */
    public static final int select_dialog_item_material /* 2131492949 */ = 2131492949;

    public static final int select_dialog_multichoice_material /* 2131492950 */ = 2131492950;

    public static final int select_dialog_singlechoice_material /* 2131492951 */ = 2131492951;

    /**
     * Declared last and given the highest value, 2131492952, by the static block, one above
     * select_dialog_singlechoice_material.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // These fields are not constant expressions, so none can serve as a switch case label or
        // annotation value, unlike the inline ones.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        abc_tooltip = 2131492891;
        support_simple_spinner_dropdown_item = 2131492952;
    }
}
