/*
 * A plain data holder whose getters and setters read and write the fields directly, with no checks
 * or copying.
 */
package com.privozo.nirikhyanaadmin;

import java.util.ArrayList;

public class GC {
    private ArrayList<String> genre;
    private String thumbnailUrl;
    private int year;
    private double rating;
    private String title,seller,cati,type,desc;

    /**
     * Leaves every field at its default: null for the strings and the list, 0 for year and 0.0 for
     * rating.
     */
    public GC() {
    }

    /**
     * Sets only the six string fields; genre stays null, and year and rating stay 0.
     */
    public GC(String seller,String cati,String type,String title, String desc, String thumbnailUrl) {
        this.seller=seller;
        this.cati=cati;
        this.type=type;
        this.title = title;
        this.desc = desc;
        this.thumbnailUrl = thumbnailUrl;
    }
    public String getCati() {
        return cati;
    }
    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public ArrayList<String> getGenre() {
        return genre;
    }

    public double getRating() {
        return rating;
    }
    /**
     * getSelpr and setSelpr read and write the seller field.
     */
    public String getSelpr() {
        return seller;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTyp() {
        return type;
    }

    public int getYear() {
        return year;
    }

    public void setCati(String cati) {
        this.cati = cati;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setSelpr(String seller) {
        this.seller = seller;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTyp(String type) {
        this.type = type;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
