/*
 * Declares an empty class with no fields or methods.
 */
package com.privozo.nirikhyanaadmin;

public class DocDetailsActivity {
}
