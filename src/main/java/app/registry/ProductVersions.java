/*
 * String constants for product version identifiers. Each name's digits, joined by hyphens in place
 * of underscores, form its value, so VERSION_1_41_18 holds "1-41-18". Declaration order does not
 * follow numeric order, so the layout of this file implies no ordering.
 */
package app.registry;

public class ProductVersions
{
    /**
     * As strings, "1-21-10" sorts before "1-21-9" under String.compareTo, so text order differs
     * from numeric order.
     */
    public static final String VERSION_1_21_7 = "1-21-7";
    public static final String VERSION_1_21_8 = "1-21-8";
    public static final String VERSION_1_21_9 = "1-21-9";
    public static final String VERSION_1_21_9_1 = "1-21-9-1";
    public static final String VERSION_1_21_9_2 = "1-21-9-2";
    public static final String VERSION_1_21_9_3 = "1-21-9-3";
    public static final String VERSION_1_21_10 = "1-21-10";

    public static final String VERSION_1_21_11 = "1-21-11";
    public static final String VERSION_1_21_11_1 = "1-21-11-1";
    public static final String VERSION_1_21_11_2 = "1-21-11-2";

    public static final String VERSION_1_21_99 = "1-21-99";
    public static final String VERSION_1_31 = "1-31";
    public static final String VERSION_1_31_1 = "1-31-1";
    public static final String VERSION_1_31_2 = "1-31-2";

    public static final String VERSION_1_1 = "1-1";
    public static final String VERSION_1_1_1 = "1-1-1";
    public static final String VERSION_1_1_2 = "1-1-2";

    public static final String VERSION_1_41_2 = "1-41-2";
    public static final String VERSION_1_41_3 = "1-41-3";
    public static final String VERSION_1_41_4 = "1-41-4";
    public static final String VERSION_1_41_5 = "1-41-5";
    public static final String VERSION_1_41_6 = "1-41-6";
    public static final String VERSION_1_41_7 = "1-41-7";

    public static final String VERSION_1_41_9 = "1-41-9";
    public static final String VERSION_1_41_10 = "1-41-10";
    /**
     * Placed beside 1-41-9 and 1-41-10, though numerically it comes after 1-41-17.
     */
    public static final String VERSION_1_41_18 = "1-41-18";

    public static final String VERSION_1_41_11 = "1-41-11";
    public static final String VERSION_1_41_12= "1-41-12";
    public static final String VERSION_1_41_13= "1-41-13";
    public static final String VERSION_1_41_14= "1-41-14";
    public static final String VERSION_1_41_15= "1-41-15";
    public static final String VERSION_1_41_16= "1-41-16";
    public static final String VERSION_1_41_17= "1-41-17";


    /**
     * The 1-21 base and its patch values 1 to 6 sit here at the end, after 1-21-7 through 1-21-99,
     * which are declared at the top.
     */
    public static final String VERSION_1_21 = "1-21";
    public static final String VERSION_1_21_1 = "1-21-1";
    public static final String VERSION_1_21_2 = "1-21-2";
    public static final String VERSION_1_21_3 = "1-21-3";
    public static final String VERSION_1_21_4 = "1-21-4";
    public static final String VERSION_1_21_5 = "1-21-5";
    public static final String VERSION_1_21_6 = "1-21-6";
}
