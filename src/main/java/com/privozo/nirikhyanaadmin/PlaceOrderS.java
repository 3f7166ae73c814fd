/*
 * Declares an empty public class with no fields or methods.
 */
package com.privozo.nirikhyanaadmin;

public class PlaceOrderS {

}
