/*
 * Declares an empty public class in the fund package, with no members.
 */
package com.talladex.main.fund;

public class FundConstants {
}
