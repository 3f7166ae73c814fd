/* Stand-in for the Places SDK's AutocompleteActivityMode: how the search screen would be shown
 * (stubs/, not the real library). */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
