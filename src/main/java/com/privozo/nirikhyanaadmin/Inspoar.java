package com.privozo.nirikhyanaadmin;

/**
 * One filter option of the Filters screen; its title is the value that is ticked and saved.
 */
public class Inspoar {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
