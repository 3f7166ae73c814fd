package com.privozo.nirikhyanaadmin;

/**
 * Fruits shop home: VegMainActivity's screen for the category "Fruits" (its banners, products and
 * categories are those of typ/cati "Fruits").
 */
public class FruitMainActivity extends VegMainActivity {

    public FruitMainActivity() {
        category = "Fruits";
    }
}
