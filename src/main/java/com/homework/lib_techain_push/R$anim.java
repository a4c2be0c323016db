/*
 * Maps the names of animation and interpolator resources to the integer IDs that the Android
 * resource system uses, so code can pass them to resource lookups. Every member is a static final
 * int, and the class holds no state.
 */
package com.homework.lib_techain_push;

public final class R$anim {

	/**
	 * The private constructor stops code outside the class from creating an instance, so the class
	 * only serves as a holder for its constants.
	 */
	private R$anim() {}

	/**
	 * Each ID follows the Android layout 0xPPTTEEEE. For 0x7f010000 the package byte is 0x7f, the
	 * type byte is 0x01 (shared by every constant here) and the entry index is 0x0000. Callers
	 * inline these compile-time constants, so a changed value only reaches code compiled again.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	/**
	 * Entry indices jump from 0x000b to 0x0015 here, and they jump again later. The IDs are
	 * therefore not contiguous, and none may be derived by adding an offset to a neighbour.
	 */
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
	public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
	public static final int common_cycle_interpolator = 0x7f010034;
	public static final int common_dialog_cycle_interpolator = 0x7f010035;
	public static final int common_listview_rotate_down = 0x7f010038;
	public static final int common_listview_rotate_up = 0x7f010039;
	public static final int design_bottom_sheet_slide_in = 0x7f01003b;
	public static final int design_bottom_sheet_slide_out = 0x7f01003c;
	public static final int design_snackbar_in = 0x7f01003d;
	public static final int design_snackbar_out = 0x7f01003e;
	public static final int dialog_bottom_enter = 0x7f01003f;
	public static final int dialog_bottom_exit = 0x7f010040;
	public static final int mtrl_bottom_sheet_slide_in = 0x7f010083;
	public static final int mtrl_bottom_sheet_slide_out = 0x7f010084;
	public static final int mtrl_card_lowers_interpolator = 0x7f010085;
	public static final int push_bottom_in = 0x7f010099;
}
