/*
 * Holds named int identifiers as public static final fields, with no methods and no instance
 * state. Some fields get their value from a constant initializer on the declaration. The rest are
 * blank finals filled in by the static block at the end. Callers see the two groups differently:
 * the first are compile-time constants, and the second are read from the class once it has been
 * initialized. All values are distinct and, in declaration order, rise by one except at a few
 * gaps.
 */
package app.resources;

/**
 * Every value is fixed once class initialization finishes, so reading any field from any thread
 * afterwards gives the same number.
 */
public final class Drawables {
    /**
     * A blank final with no initializer here, so it is not a constant variable and its value,
     * 2131230730, is set by the static block. Code that reads it loads the field at run time, and
     * the first such read triggers class initialization.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;

    /**
     * A constant variable, so the compiler copies 2131230731 into every class that reads it. A
     * change here only reaches those callers once they are recompiled.
     */
    public static final int abc_action_bar_item_background_material /* 2131230731 */ = 2131230731;

    /**
     * Gets 2131230732 from the static block, filling the slot between 2131230731 above and
     * 2131230733 below. Inline and static-block values interleave in one ascending sequence.
     */
    public static final int abc_btn_borderless_material;

    /**
     * Because this field is not a constant expression, the language rejects it as a switch case
     * label or as an annotation element value. The fields with inline initializers are accepted in
     * both places.
     */
    public static final int abc_btn_check_material;

    public static final int abc_btn_check_material_anim;

    /**
     * The two check frames take consecutive values, 2131230735 and 2131230736, right after
     * abc_btn_check_material_anim at 2131230734.
     */
    public static final int abc_btn_check_to_on_mtrl_000 /* 2131230735 */ = 2131230735;

    public static final int abc_btn_check_to_on_mtrl_015 /* 2131230736 */ = 2131230736;

    public static final int abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material;

    public static final int abc_btn_radio_material_anim;

    public static final int abc_btn_radio_to_on_mtrl_000 /* 2131230741 */ = 2131230741;

    public static final int abc_btn_radio_to_on_mtrl_015 /* 2131230742 */ = 2131230742;

    /**
     * The switch frames 2131230743 and 2131230744 continue the run directly after the radio frames
     * at 2131230741 and 2131230742.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 /* 2131230743 */ = 2131230743;

    public static final int abc_btn_switch_to_on_mtrl_00012 /* 2131230744 */ = 2131230744;

    public static final int abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material /* 2131230748 */ = 2131230748;

    public static final int abc_dialog_material_background;

    public static final int abc_edit_text_material;

    public static final int abc_ic_ab_back_material /* 2131230751 */ = 2131230751;

    public static final int abc_ic_arrow_drop_right_black_24dp /* 2131230752 */ = 2131230752;

    public static final int abc_ic_clear_material /* 2131230753 */ = 2131230753;

    public static final int abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material /* 2131230755 */ = 2131230755;

    public static final int abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material /* 2131230758 */ = 2131230758;

    public static final int abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material /* 2131230762 */ = 2131230762;

    /**
     * The six star fields hold 2131230763 through 2131230768 in declaration order, full stars
     * first and then half stars.
     */
    public static final int abc_ic_star_black_16dp /* 2131230763 */ = 2131230763;

    public static final int abc_ic_star_black_36dp /* 2131230764 */ = 2131230764;

    public static final int abc_ic_star_black_48dp /* 2131230765 */ = 2131230765;

    public static final int abc_ic_star_half_black_16dp /* 2131230766 */ = 2131230766;

    public static final int abc_ic_star_half_black_36dp /* 2131230767 */ = 2131230767;

    public static final int abc_ic_star_half_black_48dp /* 2131230768 */ = 2131230768;

    public static final int abc_ic_voice_search_api_material /* 2131230769 */ = 2131230769;

    public static final int abc_item_background_holo_dark /* 2131230770 */ = 2131230770;

    public static final int abc_item_background_holo_light /* 2131230771 */ = 2131230771;

    public static final int abc_list_divider_material /* 2131230772 */ = 2131230772;

    /**
     * Set to 2131230773 in the static block, one above abc_list_divider_material, so the two
     * divider entries stay adjacent.
     */
    public static final int abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo /* 2131230774 */ = 2131230774;

    public static final int abc_list_longpressed_holo /* 2131230775 */ = 2131230775;

    public static final int abc_list_pressed_holo_dark /* 2131230776 */ = 2131230776;

    public static final int abc_list_pressed_holo_light /* 2131230777 */ = 2131230777;

    public static final int abc_list_selector_background_transition_holo_dark /* 2131230778 */ = 2131230778;

    public static final int abc_list_selector_background_transition_holo_light /* 2131230779 */ = 2131230779;

    public static final int abc_list_selector_disabled_holo_dark /* 2131230780 */ = 2131230780;

    public static final int abc_list_selector_disabled_holo_light /* 2131230781 */ = 2131230781;

    public static final int abc_list_selector_holo_dark /* 2131230782 */ = 2131230782;

    public static final int abc_list_selector_holo_light /* 2131230783 */ = 2131230783;

    public static final int abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material;

    public static final int abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha /* 2131230789 */ = 2131230789;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 /* 2131230790 */ = 2131230790;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 /* 2131230791 */ = 2131230791;

    public static final int abc_scrubber_primary_mtrl_alpha /* 2131230792 */ = 2131230792;

    public static final int abc_scrubber_track_mtrl_alpha /* 2131230793 */ = 2131230793;

    public static final int abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha /* 2131230802 */ = 2131230802;

    public static final int abc_text_cursor_material;

    /**
     * The six select-handle fields receive 2131230804 through 2131230809 in the static block, in
     * the same left, middle, right and dark, light order as declared.
     */
    public static final int abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light;

    public static final int abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material;

    /**
     * 2131230815 ends the unbroken run that starts at 2131230730. The next field jumps to
     * 2131230820, so no field in this class holds 2131230816 through 2131230819.
     */
    public static final int abc_vector_test /* 2131230815 */ = 2131230815;

    /**
     * The checkbox and radio fields form one run from 2131230820 to 2131230827, each state
     * followed by its matching transition.
     */
    public static final int btn_checkbox_checked_mtrl /* 2131230820 */ = 2131230820;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation /* 2131230821 */ = 2131230821;

    public static final int btn_checkbox_unchecked_mtrl /* 2131230822 */ = 2131230822;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation /* 2131230823 */ = 2131230823;

    public static final int btn_radio_off_mtrl /* 2131230824 */ = 2131230824;

    public static final int btn_radio_off_to_on_mtrl_animation /* 2131230825 */ = 2131230825;

    public static final int btn_radio_on_mtrl /* 2131230826 */ = 2131230826;

    public static final int btn_radio_on_to_off_mtrl_animation /* 2131230827 */ = 2131230827;

    /**
     * Starts a new run at 2131230917, 90 above btn_radio_on_to_off_mtrl at 2131230827. This run
     * continues without gaps up to notify_panel_notification_icon_bg at 2131230928.
     */
    public static final int notification_action_background /* 2131230917 */ = 2131230917;

    public static final int notification_bg /* 2131230918 */ = 2131230918;

    public static final int notification_bg_low /* 2131230919 */ = 2131230919;

    public static final int notification_bg_low_normal /* 2131230920 */ = 2131230920;

    public static final int notification_bg_low_pressed /* 2131230921 */ = 2131230921;

    public static final int notification_bg_normal /* 2131230922 */ = 2131230922;

    public static final int notification_bg_normal_pressed /* 2131230923 */ = 2131230923;

    public static final int notification_icon_background /* 2131230924 */ = 2131230924;

    public static final int notification_template_icon_bg /* 2131230925 */ = 2131230925;

    public static final int notification_template_icon_low_bg /* 2131230926 */ = 2131230926;

    public static final int notification_tile_bg /* 2131230927 */ = 2131230927;

    public static final int notify_panel_notification_icon_bg /* 2131230928 */ = 2131230928;

    /**
     * 2131230931 follows 2131230928 with 2131230929 and 2131230930 left unused, and
     * tooltip_frame_light takes the next number.
     */
    public static final int tooltip_frame_dark /* 2131230931 */ = 2131230931;

    public static final int tooltip_frame_light /* 2131230932 */ = 2131230932;

    static {
        // Assigns each blank final exactly once, as the language requires; a missing or repeated
        // assignment would not compile. The block runs once during class initialization, before
        // any outside read of these fields can finish.
        abc_ab_share_pack_mtrl_alpha = 2131230730;
        abc_btn_borderless_material = 2131230732;
        abc_btn_check_material = 2131230733;
        abc_btn_check_material_anim = 2131230734;
        abc_btn_colored_material = 2131230737;
        abc_btn_default_mtrl_shape = 2131230738;
        abc_btn_radio_material = 2131230739;
        abc_btn_radio_material_anim = 2131230740;
        abc_cab_background_internal_bg = 2131230745;
        abc_cab_background_top_material = 2131230746;
        abc_cab_background_top_mtrl_alpha = 2131230747;
        abc_dialog_material_background = 2131230749;
        abc_edit_text_material = 2131230750;
        abc_ic_commit_search_api_mtrl_alpha = 2131230754;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230756;
        abc_ic_menu_cut_mtrl_alpha = 2131230757;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230759;
        abc_ic_menu_selectall_mtrl_alpha = 2131230760;
        abc_ic_menu_share_mtrl_alpha = 2131230761;
        // No assignment here reads another field, so the order of these lines does not affect the
        // values; they simply follow declaration order.
        abc_list_divider_mtrl_alpha = 2131230773;
        abc_menu_hardkey_panel_mtrl_mult = 2131230784;
        abc_popup_background_mtrl_mult = 2131230785;
        abc_ratingbar_indicator_material = 2131230786;
        abc_ratingbar_material = 2131230787;
        abc_ratingbar_small_material = 2131230788;
        abc_seekbar_thumb_material = 2131230794;
        abc_seekbar_tick_mark_material = 2131230795;
        abc_seekbar_track_material = 2131230796;
        abc_spinner_mtrl_am_alpha = 2131230797;
        abc_spinner_textfield_background_material = 2131230798;
        abc_switch_thumb_material = 2131230799;
        abc_switch_track_mtrl_alpha = 2131230800;
        abc_tab_indicator_material = 2131230801;
        abc_text_cursor_material = 2131230803;
        abc_text_select_handle_left_mtrl_dark = 2131230804;
        abc_text_select_handle_left_mtrl_light = 2131230805;
        abc_text_select_handle_middle_mtrl_dark = 2131230806;
        abc_text_select_handle_middle_mtrl_light = 2131230807;
        abc_text_select_handle_right_mtrl_dark = 2131230808;
        abc_text_select_handle_right_mtrl_light = 2131230809;
        abc_textfield_activated_mtrl_alpha = 2131230810;
        abc_textfield_default_mtrl_alpha = 2131230811;
        abc_textfield_search_activated_mtrl_alpha = 2131230812;
        abc_textfield_search_default_mtrl_alpha = 2131230813;
        // The last assignment, 2131230814, sits one below abc_vector_test, which closes the first
        // run of values.
        abc_textfield_search_material = 2131230814;
    }
}
