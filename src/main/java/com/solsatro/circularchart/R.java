package com.solsatro.circularchart;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int dv_arc_gravity_horizontal = 2130969090;
        public static int dv_arc_gravity_vertical = 2130969091;
        public static int dv_lineWidth = 2130969092;
        public static int dv_rotateAngle = 2130969093;
        public static int dv_totalAngle = 2130969094;
    }

    public static final class color {
        private color() {
        }

        public static int label_back_dark = 2131099992;
        public static int label_back_light = 2131099993;
        public static int label_text_dark = 2131099994;
        public static int label_text_light = 2131099995;
        public static int vector_tint_color = 2131101223;
        public static int vector_tint_theme_color = 2131101224;
    }

    public static final class id {
        private id() {
        }

        public static int Bottom = 2131361796;
        public static int Center = 2131361798;
        public static int Fill = 2131361801;
        public static int Left = 2131361802;
        public static int Right = 2131361806;
        public static int Top = 2131361815;
        public static int accessibility_custom_action_0 = 2131361822;
        public static int accessibility_custom_action_1 = 2131361823;
        public static int accessibility_custom_action_10 = 2131361824;
        public static int accessibility_custom_action_11 = 2131361825;
        public static int accessibility_custom_action_12 = 2131361826;
        public static int accessibility_custom_action_13 = 2131361827;
        public static int accessibility_custom_action_14 = 2131361828;
        public static int accessibility_custom_action_15 = 2131361829;
        public static int accessibility_custom_action_16 = 2131361830;
        public static int accessibility_custom_action_17 = 2131361831;
        public static int accessibility_custom_action_18 = 2131361832;
        public static int accessibility_custom_action_19 = 2131361833;
        public static int accessibility_custom_action_2 = 2131361834;
        public static int accessibility_custom_action_20 = 2131361835;
        public static int accessibility_custom_action_21 = 2131361836;
        public static int accessibility_custom_action_22 = 2131361837;
        public static int accessibility_custom_action_23 = 2131361838;
        public static int accessibility_custom_action_24 = 2131361839;
        public static int accessibility_custom_action_25 = 2131361840;
        public static int accessibility_custom_action_26 = 2131361841;
        public static int accessibility_custom_action_27 = 2131361842;
        public static int accessibility_custom_action_28 = 2131361843;
        public static int accessibility_custom_action_29 = 2131361844;
        public static int accessibility_custom_action_3 = 2131361845;
        public static int accessibility_custom_action_30 = 2131361846;
        public static int accessibility_custom_action_31 = 2131361847;
        public static int accessibility_custom_action_4 = 2131361848;
        public static int accessibility_custom_action_5 = 2131361849;
        public static int accessibility_custom_action_6 = 2131361850;
        public static int accessibility_custom_action_7 = 2131361851;
        public static int accessibility_custom_action_8 = 2131361852;
        public static int accessibility_custom_action_9 = 2131361853;
        public static int androidx_compose_ui_view_compose_view_context = 2131361908;
        public static int androidx_compose_ui_view_composition_context = 2131361909;
        public static int auto_clear_focus_behavior_tag = 2131361931;
        public static int compose_prefetch_scheduler = 2131362200;
        public static int compose_view_saveable_id_tag = 2131362201;
        public static int consume_window_insets_tag = 2131362212;
        public static int hide_graphics_layer_in_inspector_tag = 2131363039;
        public static int hide_in_inspector_tag = 2131363041;
        public static int inspection_slot_table_set = 2131363179;
        public static int view_tree_lifecycle_owner = 2131364370;
        public static int view_tree_saved_state_registry_owner = 2131364373;
        public static int wrapped_composition_tag = 2131364392;
    }

    public static final class string {
        private string() {
        }

        public static int androidx_compose_foundation_autofill = 2131951728;
        public static int androidx_compose_ui_autofill = 2131951729;
        public static int app_name = 2131951738;
        public static int close_drawer = 2131951836;
        public static int close_sheet = 2131951837;
        public static int default_error_message = 2131951974;
        public static int default_popup_window_title = 2131951977;
        public static int dropdown_menu = 2131952025;
        public static int in_progress = 2131952515;
        public static int indeterminate = 2131952516;
        public static int navigation_menu = 2131952905;
        public static int not_selected = 2131952920;
        public static int range_end = 2131953568;
        public static int range_start = 2131953569;
        public static int selected = 2131953677;
        public static int snackbar_pane_title = 2131953742;
        public static int state_empty = 2131953762;
        public static int state_off = 2131953763;
        public static int state_on = 2131953764;
        public static int switch_role = 2131953780;
        public static int tab = 2131953781;
        public static int template_percent = 2131953786;
        public static int tooltip_description = 2131953814;
        public static int tooltip_label = 2131953818;
    }

    public static final class style {
        private style() {
        }

        public static int DialogWindowTheme = 2132017467;
        public static int FloatingDialogWindowTheme = 2132017509;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] CircularChart = new int[]{2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
        public static int CircularChart_dv_arc_gravity_horizontal = 0;
        public static int CircularChart_dv_arc_gravity_vertical = 1;
        public static int CircularChart_dv_lineWidth = 2;
        public static int CircularChart_dv_rotateAngle = 3;
        public static int CircularChart_dv_totalAngle = 4;
    }
}
