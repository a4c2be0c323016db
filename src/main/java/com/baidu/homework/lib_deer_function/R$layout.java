/*
 * Holds integer layout resource IDs as public static final int fields, one per name, for code to
 * pass wherever a layout ID is expected. The class has no behavior and keeps no state, so it
 * serves purely as a namespace. Each value is a compile-time constant set by a literal, so javac
 * copies the number into every class that reads it; a class compiled against one set of values
 * keeps those numbers until it is itself recompiled. Values rise strictly from top to bottom,
 * which also makes every one distinct within this class.
 */
package com.baidu.homework.lib_deer_function;

/**
 * Being final with only static members, the class is used solely through qualified field reads
 * such as R$layout.common_title_bar. Because the fields are compile-time constants, they can also
 * serve as case labels in a switch over a layout ID.
 */
public final class R$layout {
    /**
     * Neighbouring entries often differ by one: this one is 2131558401 and the next is 2131558402.
     * Code should still refer to the name, never to the literal number.
     */
    public static final int abc_action_bar_title_item = 2131558401;
    public static final int abc_action_bar_up_container = 2131558402;
    public static final int abc_action_menu_item_layout = 2131558403;
    public static final int abc_action_menu_layout = 2131558404;
    public static final int abc_action_mode_bar = 2131558405;
    public static final int abc_action_mode_close_item_material = 2131558406;
    public static final int abc_activity_chooser_view = 2131558407;
    public static final int abc_activity_chooser_view_list_item = 2131558408;
    public static final int abc_alert_dialog_button_bar_material = 2131558409;
    public static final int abc_alert_dialog_material = 2131558410;
    public static final int abc_alert_dialog_title_material = 2131558411;
    public static final int abc_cascading_menu_item_layout = 2131558412;
    public static final int abc_dialog_title_material = 2131558413;
    public static final int abc_expanded_menu_layout = 2131558414;
    public static final int abc_list_menu_item_checkbox = 2131558415;
    public static final int abc_list_menu_item_icon = 2131558416;
    public static final int abc_list_menu_item_layout = 2131558417;
    public static final int abc_list_menu_item_radio = 2131558418;
    public static final int abc_popup_menu_header_item_layout = 2131558419;
    public static final int abc_popup_menu_item_layout = 2131558420;
    public static final int abc_screen_content_include = 2131558421;
    public static final int abc_screen_simple = 2131558422;
    public static final int abc_screen_simple_overlay_action_mode = 2131558423;
    public static final int abc_screen_toolbar = 2131558424;
    public static final int abc_search_dropdown_item_icons_2line = 2131558425;
    public static final int abc_search_view = 2131558426;
    public static final int abc_select_dialog_material = 2131558427;
    public static final int abc_tooltip = 2131558428;
    /**
     * Steps are not always one: abc_tooltip just above is 2131558428 while this entry is
     * 2131558438, a gap of ten. Adding an offset to one ID to reach another would therefore land
     * on a number no field here holds.
     */
    public static final int activity_badge_test = 2131558438;
    public static final int activity_button_test = 2131558439;
    public static final int activity_card_test = 2131558440;
    public static final int activity_colors_test = 2131558441;
    public static final int activity_common_test = 2131558442;
    public static final int activity_dialog_test = 2131558447;
    public static final int activity_fillet_test = 2131558451;
    public static final int activity_list_test = 2131558463;
    public static final int activity_main_test = 2131558474;
    public static final int activity_menu_test = 2131558475;
    public static final int activity_notice_test = 2131558489;
    public static final int activity_picker_test = 2131558494;
    public static final int activity_skeleton_test = 2131558503;
    public static final int activity_spin_test = 2131558504;
    public static final int activity_stream_test_layout = 2131558505;
    public static final int activity_tab_bar_frag_test = 2131558508;
    public static final int activity_tab_bar_test = 2131558509;
    public static final int activity_tag_test = 2131558510;
    public static final int activity_test = 2131558512;
    public static final int activity_textview_test = 2131558514;
    public static final int activity_tips_test = 2131558515;
    public static final int activity_toast_test = 2131558516;
    public static final int activity_video_test_layout = 2131558521;
    /**
     * The three base_ layouts take consecutive IDs 2131558590, 2131558591 and 2131558592. Which
     * one a screen gets depends only on which constant it passes.
     */
    public static final int base_compat_activity = 2131558590;
    public static final int base_layout = 2131558591;
    public static final int base_shadow_compat_activity = 2131558592;
    public static final int choose_video_again_activity_layout = 2131558602;
    /**
     * The eight common_alert_dialog_ entries run from 2131558609 to 2131558616 with no gaps. The
     * select_item, select_item_multichoice and select_item_singlechoice entries are separate IDs,
     * so each choice mode is picked by passing its own constant.
     */
    public static final int common_alert_dialog_custom = 2131558609;
    public static final int common_alert_dialog_progress = 2131558610;
    public static final int common_alert_dialog_select = 2131558611;
    public static final int common_alert_dialog_select_item = 2131558612;
    public static final int common_alert_dialog_select_item_multichoice = 2131558613;
    public static final int common_alert_dialog_select_item_singlechoice = 2131558614;
    public static final int common_alert_dialog_select_nonavi_item = 2131558615;
    public static final int common_alert_dialog_waiting = 2131558616;
    /**
     * The seven common_layout_listview_ entries, from deleted to no_network, hold 2131558634
     * through 2131558640 without gaps. Each is a separate layout ID, so code can pass any one of
     * them on its own.
     */
    public static final int common_layout_listview_deleted = 2131558634;
    public static final int common_layout_listview_empty = 2131558635;
    public static final int common_layout_listview_error = 2131558636;
    public static final int common_layout_listview_header_empty = 2131558637;
    public static final int common_layout_listview_loading = 2131558638;
    public static final int common_layout_listview_no_login = 2131558639;
    public static final int common_layout_listview_no_network = 2131558640;
    public static final int common_layout_load_error_retry = 2131558641;
    public static final int common_listview_layout = 2131558643;
    public static final int common_listview_vw_footer = 2131558644;
    public static final int common_listview_vw_update_bar = 2131558645;
    public static final int common_listview_vw_update_bar_1 = 2131558646;
    public static final int common_notification = 2131558648;
    public static final int common_progress_dialog = 2131558654;
    public static final int common_recyclerview_layout = 2131558655;
    /**
     * common_title_bar, common_title_bar_new and common_title_bar_old are three separate IDs
     * (2131558658, 2131558659, 2131558660). Renaming or removing one does not affect the other
     * two.
     */
    public static final int common_title_bar = 2131558658;
    public static final int common_title_bar_new = 2131558659;
    public static final int common_title_bar_old = 2131558660;
    public static final int common_transient_toast = 2131558663;
    /**
     * The common_ui_ picker, dialog and titlebar entries form one unbroken run from 2131558664 to
     * 2131558682. Nothing in this class links a titlebar template to the titlebar view; any
     * pairing is made by the code that reads them.
     */
    public static final int common_ui_base_picker_view = 2131558664;
    public static final int common_ui_design_bottom_sheet = 2131558665;
    public static final int common_ui_dialog_bottom_sheet_share_view = 2131558666;
    public static final int common_ui_dialog_bottom_sheet_view = 2131558667;
    public static final int common_ui_dialog_edittext_view = 2131558668;
    public static final int common_ui_dialog_head_image_view = 2131558669;
    public static final int common_ui_dialog_operation_view = 2131558670;
    public static final int common_ui_dialog_slide_bottom = 2131558671;
    public static final int common_ui_options_picker_view = 2131558672;
    public static final int common_ui_picker_region_list_item = 2131558673;
    public static final int common_ui_region_picker_view = 2131558674;
    public static final int common_ui_time_picker_view = 2131558675;
    public static final int common_ui_titlebar_center_double_template_view = 2131558676;
    public static final int common_ui_titlebar_editor_state_template_view = 2131558677;
    public static final int common_ui_titlebar_little_button_template_view = 2131558678;
    public static final int common_ui_titlebar_right_progress_template_view = 2131558679;
    public static final int common_ui_titlebar_search_template_view = 2131558680;
    public static final int common_ui_titlebar_second_search_layout = 2131558681;
    public static final int common_ui_titlebar_view = 2131558682;
    /**
     * The three cube_ptr_ entries hold 2131558694 to 2131558696, and custom_dialog follows at
     * 2131558697.
     */
    public static final int cube_ptr_classic_default_footer = 2131558694;
    public static final int cube_ptr_classic_default_header = 2131558695;
    public static final int cube_ptr_simple_loading = 2131558696;
    public static final int custom_dialog = 2131558697;
    /**
     * The design_ entries run unbroken from 2131558754 to 2131558768. Text input start and end
     * icons are separate constants, so each side uses its own layout ID.
     */
    public static final int design_bottom_navigation_item = 2131558754;
    public static final int design_bottom_sheet_dialog = 2131558755;
    public static final int design_layout_snackbar = 2131558756;
    public static final int design_layout_snackbar_include = 2131558757;
    public static final int design_layout_tab_icon = 2131558758;
    public static final int design_layout_tab_text = 2131558759;
    public static final int design_menu_item_action_area = 2131558760;
    public static final int design_navigation_item = 2131558761;
    public static final int design_navigation_item_header = 2131558762;
    public static final int design_navigation_item_separator = 2131558763;
    public static final int design_navigation_item_subheader = 2131558764;
    public static final int design_navigation_menu = 2131558765;
    public static final int design_navigation_menu_item = 2131558766;
    public static final int design_text_input_end_icon = 2131558767;
    public static final int design_text_input_start_icon = 2131558768;
    /**
     * These dialog entries are widely spaced: 2131558772, 2131558777 and 2131558801. Nothing
     * should rely on dialog layouts having adjacent numbers.
     */
    public static final int dialog_common_view_layout = 2131558772;
    public static final int dialog_hybrid_common_layout = 2131558777;
    public static final int dialog_view_test_view = 2131558801;
    public static final int h5_base_compat_activity = 2131558858;
    /**
     * Placement follows the numeric values, not the names: this entry sits after
     * h5_base_compat_activity because 2131558861 is larger than 2131558858. A new field would keep
     * the ascending order only if it is placed by its value.
     */
    public static final int alrilix_widget_error_tip_hybrid_webview = 2131558861;
    public static final int hybrid_cache_web_layout = 2131558903;
    /**
     * live_process_loading, at 2131559236, sits alone between the hybrid entries and the mtrl_
     * block.
     */
    public static final int live_process_loading = 2131559236;
    /**
     * The mtrl_ entries run from 2131559401 to 2131559428 without gaps. The calendar, picker and
     * snackbar variants are all separate IDs.
     */
    public static final int mtrl_alert_dialog = 2131559401;
    public static final int mtrl_alert_dialog_actions = 2131559402;
    public static final int mtrl_alert_dialog_title = 2131559403;
    public static final int mtrl_alert_select_dialog_item = 2131559404;
    public static final int mtrl_alert_select_dialog_multichoice = 2131559405;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131559406;
    public static final int mtrl_calendar_day = 2131559407;
    public static final int mtrl_calendar_day_of_week = 2131559408;
    public static final int mtrl_calendar_days_of_week = 2131559409;
    public static final int mtrl_calendar_horizontal = 2131559410;
    public static final int mtrl_calendar_month = 2131559411;
    public static final int mtrl_calendar_month_labeled = 2131559412;
    public static final int mtrl_calendar_month_navigation = 2131559413;
    public static final int mtrl_calendar_months = 2131559414;
    public static final int mtrl_calendar_vertical = 2131559415;
    public static final int mtrl_calendar_year = 2131559416;
    public static final int mtrl_layout_snackbar = 2131559417;
    public static final int mtrl_layout_snackbar_include = 2131559418;
    public static final int mtrl_picker_actions = 2131559419;
    public static final int mtrl_picker_dialog = 2131559420;
    public static final int mtrl_picker_fullscreen = 2131559421;
    public static final int mtrl_picker_header_dialog = 2131559422;
    public static final int mtrl_picker_header_fullscreen = 2131559423;
    public static final int mtrl_picker_header_selection_text = 2131559424;
    public static final int mtrl_picker_header_title_text = 2131559425;
    public static final int mtrl_picker_header_toggle = 2131559426;
    public static final int mtrl_picker_text_input_date = 2131559427;
    public static final int mtrl_picker_text_input_date_range = 2131559428;
    /**
     * no_remind_layout is 2131559595. The no_skin_ entries that follow hold 2131559596 to
     * 2131559598 and are distinct from their common_alert_dialog_ counterparts of the same suffix,
     * such as 2131558612 and 2131558614.
     */
    public static final int no_remind_layout = 2131559595;
    public static final int no_skin_common_alert_dialog_select_item = 2131559596;
    public static final int no_skin_common_alert_dialog_select_item_singlechoice = 2131559597;
    public static final int no_skin_common_alert_dialog_select_nonavi_item = 2131559598;
    /**
     * The fifteen notification_ entries take 2131559599 through 2131559613 with no gaps. The
     * narrow and custom variants of the big media template are each their own constant.
     */
    public static final int notification_action = 2131559599;
    public static final int notification_action_tombstone = 2131559600;
    public static final int notification_media_action = 2131559601;
    public static final int notification_media_cancel_action = 2131559602;
    public static final int notification_template_big_media = 2131559603;
    public static final int notification_template_big_media_custom = 2131559604;
    public static final int notification_template_big_media_narrow = 2131559605;
    public static final int notification_template_big_media_narrow_custom = 2131559606;
    public static final int notification_template_custom_big = 2131559607;
    public static final int notification_template_icon_group = 2131559608;
    public static final int notification_template_lines_media = 2131559609;
    public static final int notification_template_media = 2131559610;
    public static final int notification_template_media_custom = 2131559611;
    public static final int notification_template_part_chronometer = 2131559612;
    public static final int notification_template_part_time = 2131559613;
    /**
     * The three select_dialog_ entries hold 2131559686 to 2131559688 and are separate from the
     * common_alert_dialog_select_ set above.
     */
    public static final int select_dialog_item_material = 2131559686;
    public static final int select_dialog_multichoice_material = 2131559687;
    public static final int select_dialog_singlechoice_material = 2131559688;
    public static final int stream_operate_layout = 2131559692;
    public static final int support_simple_spinner_dropdown_item = 2131559705;
    /**
     * The test_ toolbar and chip entries and the text_view_ line-height entries form one unbroken
     * run from 2131559788 to 2131559801.
     */
    public static final int test_action_chip = 2131559788;
    public static final int test_chip_zero_corner_radius = 2131559789;
    public static final int test_design_checkbox = 2131559790;
    public static final int test_design_radiobutton = 2131559791;
    public static final int test_reflow_chipgroup = 2131559792;
    public static final int test_toolbar = 2131559793;
    public static final int test_toolbar_custom_background = 2131559794;
    public static final int test_toolbar_elevation = 2131559795;
    public static final int test_toolbar_surface = 2131559796;
    public static final int text_view_with_line_height_from_appearance = 2131559797;
    public static final int text_view_with_line_height_from_layout = 2131559798;
    public static final int text_view_with_line_height_from_style = 2131559799;
    public static final int text_view_with_theme_line_height = 2131559800;
    public static final int text_view_without_line_height = 2131559801;
    /**
     * The two entries here, 2131559806 and 2131559807, are adjacent in value.
     */
    public static final int unified_background_map_layout = 2131559806;
    public static final int upload_video_process_layout = 2131559807;
    /**
     * In the uxc_card_ group, each _v2 entry is exactly one above its unsuffixed partner, e.g.
     * follow_view 2131559833 and follow_view_v2 2131559834. The two are still separate layout IDs,
     * and code picks a variant only by which constant it references.
     */
    public static final int uxc_card_follow_view = 2131559833;
    public static final int uxc_card_follow_view_v2 = 2131559834;
    public static final int uxc_card_head_base_layout = 2131559835;
    public static final int uxc_card_head_base_layout_v2 = 2131559836;
    public static final int uxc_card_hot_input_like_iview = 2131559837;
    public static final int uxc_card_input_item_view = 2131559838;
    public static final int uxc_card_input_item_view_v2 = 2131559839;
    public static final int uxc_card_left_text_right_pic_iview = 2131559840;
    public static final int uxc_card_left_text_right_pic_no_padding_iview = 2131559841;
    public static final int uxc_card_left_text_right_pic_no_padding_iview_v2 = 2131559842;
    public static final int uxc_card_publish_bottom_bar_iview = 2131559843;
    public static final int uxc_card_publish_bottom_bar_iview_v2 = 2131559844;
    public static final int uxc_card_publish_hot_iview = 2131559845;
    public static final int uxc_card_publish_hot_iview_v2 = 2131559846;
    public static final int uxc_card_publish_image_iview = 2131559847;
    public static final int uxc_card_publish_image_iview_v2 = 2131559848;
    public static final int uxc_card_publish_video_iview = 2131559849;
    public static final int uxc_card_publish_video_iview_v2 = 2131559850;
    public static final int uxc_card_tag_line2_iview = 2131559851;
    public static final int uxc_card_tag_line_iview = 2131559852;
    public static final int uxc_card_user_publish_iview = 2131559853;
    public static final int uxc_card_user_publish_iview_v2 = 2131559854;
    public static final int uxc_card_user_publish_video_iview = 2131559855;
    public static final int uxc_card_user_publish_video_iview_v2 = 2131559856;
    /**
     * The choice and common menu entries take 2131559857 and 2131559858. uxc_empty_view follows at
     * 2131559859.
     */
    public static final int uxc_choice_menu_view = 2131559857;
    public static final int uxc_common_menu_view = 2131559858;
    public static final int uxc_empty_view = 2131559859;
    /**
     * The four uxc_guide_tips_ entries, for bottom, left, right and top, hold 2131559860 to
     * 2131559863. Each side has its own ID rather than one shared layout.
     */
    public static final int uxc_guide_tips_bottom_view = 2131559860;
    public static final int uxc_guide_tips_left_view = 2131559861;
    public static final int uxc_guide_tips_right_view = 2131559862;
    public static final int uxc_guide_tips_top_view = 2131559863;
    /**
     * Each uxc_list_ style has a base entry and one or two test entries, all with separate IDs
     * from 2131559864 to 2131559884. Passing a base constant never selects one of its test
     * variants.
     */
    public static final int uxc_list_doubleline_list_style1_base_layout = 2131559864;
    public static final int uxc_list_doubleline_list_style1_test1_layout = 2131559865;
    public static final int uxc_list_doubleline_list_style1_test2_layout = 2131559866;
    public static final int uxc_list_doubleline_list_style2_base_layout = 2131559867;
    public static final int uxc_list_doubleline_list_style2_test1_layout = 2131559868;
    public static final int uxc_list_singleline_list_style1_base_layout = 2131559869;
    public static final int uxc_list_singleline_list_style1_test1_layout = 2131559870;
    public static final int uxc_list_singleline_list_style1_test2_layout = 2131559871;
    public static final int uxc_list_singleline_list_style2_base_layout = 2131559872;
    public static final int uxc_list_singleline_list_style2_test1_layout = 2131559873;
    public static final int uxc_list_singleline_list_style2_test2_layout = 2131559874;
    public static final int uxc_list_singleline_title_list_style_base_layout = 2131559875;
    public static final int uxc_list_singleline_title_list_style_test1_layout = 2131559876;
    public static final int uxc_list_threeline_list_style1_base_layout = 2131559877;
    public static final int uxc_list_threeline_list_style1_test1_layout = 2131559878;
    public static final int uxc_list_threeline_list_style2_base_layout = 2131559879;
    public static final int uxc_list_threeline_list_style2_test1_layout = 2131559880;
    public static final int uxc_list_threeline_list_style3_base_layout = 2131559881;
    public static final int uxc_list_threeline_list_style3_test1_layout = 2131559882;
    public static final int uxc_list_threeline_list_style4_base_layout = 2131559883;
    public static final int uxc_list_threeline_list_style4_test1_layout = 2131559884;
    public static final int uxc_list_title_base_layout = 2131559885;
    /**
     * The uxc_ menu entries run from 2131559886 to 2131559895 without gaps. The list item, footer
     * and container variants each have their own ID.
     */
    public static final int uxc_menu_list_item_view = 2131559886;
    public static final int uxc_menu_more_list_item_view = 2131559887;
    public static final int uxc_more_menu_list_footer_view = 2131559888;
    public static final int uxc_more_menu_list_item_view = 2131559889;
    public static final int uxc_more_menu_view = 2131559890;
    public static final int uxc_notice_bar_view = 2131559891;
    public static final int uxc_pull_down_menu_list_item_view = 2131559892;
    public static final int uxc_pull_down_menu_view = 2131559893;
    public static final int uxc_pull_down_single_menu_list_item_view = 2131559894;
    public static final int uxc_single_menu_view = 2131559895;
    /**
     * The uxc_skeleton_ entries pair an item view with a container view for discover (2131559896,
     * 2131559897) and firstpage (2131559898, 2131559899).
     */
    public static final int uxc_skeleton_discover_item_view = 2131559896;
    public static final int uxc_skeleton_discover_view = 2131559897;
    public static final int uxc_skeleton_firstpage_item_view = 2131559898;
    public static final int uxc_skeleton_firstpage_view = 2131559899;
    public static final int uxc_slide_bottom_list_vertical_item_view = 2131559900;
    public static final int uxc_slide_bottom_list_view = 2131559901;
    public static final int uxc_slide_custom_list_vertical_item_view = 2131559902;
    public static final int uxc_slide_custom_list_view = 2131559903;
    /**
     * The three uxc_spin_loading_ entries, for skeleton, toast and plain view, hold 2131559904 to
     * 2131559906.
     */
    public static final int uxc_spin_loading_skeleton_view = 2131559904;
    public static final int uxc_spin_loading_toast_view = 2131559905;
    public static final int uxc_spin_loading_view = 2131559906;
    public static final int uxc_switch_button_view = 2131559907;
    /**
     * The four uxc_tab_bar_ entries hold 2131559908 to 2131559911. The toast icon and text layouts
     * follow at 2131559912 and 2131559913.
     */
    public static final int uxc_tab_bar_page_indicator = 2131559908;
    public static final int uxc_tab_bar_pager_drop_down_item = 2131559909;
    public static final int uxc_tab_bar_pager_indicator_item = 2131559910;
    public static final int uxc_tab_bar_third_level_item = 2131559911;
    public static final int uxc_toast_icon_layout = 2131559912;
    public static final int uxc_toast_text_layout = 2131559913;
    public static final int video_preview_activity_layout = 2131559917;
    /**
     * This entry has the largest value in the class, 2131559951, which keeps the ascending order
     * intact through the last field.
     */
    public static final int webview_breakthrough_ptr_header = 2131559951;

    /**
     * The private constructor blocks instances from outside the class, so the fields can only be
     * read statically.
     */
    private R$layout() {
    }
}
