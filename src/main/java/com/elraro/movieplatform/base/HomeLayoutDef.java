/*
 * Holds the string ids of the home page layouts. Names and values do not follow one pattern:
 * "a_2_1" belongs to layout_2A_2up_1down while layout_A_2_1 is "a1_2_1", so compare against the
 * constants rather than building ids from names.
 */
package com.elraro.movieplatform.base;

public class HomeLayoutDef {

    public static final String layout_A_1_3 = "a_1_3";

    public static final String layout_A_1_2 = "a1_1_2";

    public static final String layout_A_2_1 = "a1_2_1";

    public static final String layout_A_1 = "a1";

    public static final String layout_2A_2up_1down = "a_2_1";

    public static final String layout_2A_1up_2down = "a_1_2";

    public static final String layout_B_2 = "b_2";

    public static final String layout_B_2up_1down = "b_2_1";

    public static final String layout_B_1up_2down = "b_1_2";

    public static final String layout_B_4 = "b4";

    public static final String layout_later = "5";
}
