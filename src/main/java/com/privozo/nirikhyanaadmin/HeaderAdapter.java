/*
 * Declares an empty class with no declared members.
 */
package com.privozo.nirikhyanaadmin;

public class HeaderAdapter {
}
