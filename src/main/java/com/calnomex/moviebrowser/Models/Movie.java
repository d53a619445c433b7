/*
 * Holds one movie's details as a plain mutable bean: a no-arg constructor plus a getter and setter
 * per field, with no validation or derived values. Callers fill it field by field and read it
 * back. Fields never set stay at Java defaults: 0 for the ints, 0.0f for the rating and null for
 * every String, so readers must handle nulls.
 */
package com.calnomex.moviebrowser.Models;

public class Movie {

    /**
     * Numeric identifier. It stays 0 until setIntID is called, so 0 can't be told apart from an
     * unset value.
     */
    private int intID;
    private String strTitle;
    private String strImdb_code;
    /**
     * Year and runtime are stored as given, with no range check, so negative or zero values pass
     * straight through.
     */
    private int intYear;
    /**
     * Rating is a float, so a set value such as 7.1 is held as the nearest float and may show
     * rounding when read back.
     */
    private float fltRating;
    private int intRuntime;
    private String strSynopsis;
    private String strYT_trailer_code;
    private String strSmall_cover_image;
    private String strMedium_cover_image;
    /**
     * Size, quality and URL are kept as two parallel groups, one per resolution, all as Strings.
     * Sizes are text, not numbers, so any arithmetic on them needs parsing first.
     */
    private String strTor720pSize;
    private String strTor1080pSize;
    private String strTorQual720p;
    private String strTorQual1080p;
    private String strTorURL720p;
    private String strTorURL1080p;
    private String strMpa_rating;
    /**
     * Each resolution also has its own hash String, set independently of that resolution's URL, so
     * one may be present while the other is null.
     */
    private String str720hash;
    private String str1080hash;

    public String getStr720hash() {
        return str720hash;
    }

    public void setStr720hash(String str720hash) {
        this.str720hash = str720hash;
    }

    public String getStr1080hash() {
        return str1080hash;
    }

    public void setStr1080hash(String str1080hash) {
        this.str1080hash = str1080hash;
    }

    /**
     * Empty constructor: every field is populated only through the setters below.
     */
    public Movie() {
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public int getIntID() {
        return intID;
    }

    public void setIntID(int intID) {
        this.intID = intID;
    }

    public String getStrImdb_code() {
        return strImdb_code;
    }

    public void setStrImdb_code(String strImdb_code) {
        this.strImdb_code = strImdb_code;
    }

    public int getIntYear() {
        return intYear;
    }

    public void setIntYear(int intYear) {
        this.intYear = intYear;
    }

    public float getFltRating() {
        return fltRating;
    }

    public void setFltRating(float fltRating) {
        this.fltRating = fltRating;
    }

    public int getIntRuntime() {
        return intRuntime;
    }

    public void setIntRuntime(int intRuntime) {
        this.intRuntime = intRuntime;
    }

    public String getStrSynopsis() {
        return strSynopsis;
    }

    public void setStrSynopsis(String strSynopsis) {
        this.strSynopsis = strSynopsis;
    }

    public String getStrYT_trailer_code() {
        return strYT_trailer_code;
    }

    public void setStrYT_trailer_code(String strYT_trailer_code) {
        this.strYT_trailer_code = strYT_trailer_code;
    }

    public String getStrMpa_rating() {
        return strMpa_rating;
    }

    public void setStrMpa_rating(String strMpa_rating) {
        this.strMpa_rating = strMpa_rating;
    }

    public String getStrSmall_cover_image() {
        return strSmall_cover_image;
    }

    public void setStrSmall_cover_image(String strSmall_cover_image) {
        this.strSmall_cover_image = strSmall_cover_image;
    }

    public String getStrMedium_cover_image() {
        return strMedium_cover_image;
    }

    public void setStrMedium_cover_image(String strMedium_cover_image) {
        this.strMedium_cover_image = strMedium_cover_image;
    }

    public String getStrTorURL720p() {
        return strTorURL720p;
    }

    public void setStrTorURL720p(String strTorURL720p) {
        this.strTorURL720p = strTorURL720p;
    }

    public String getStrTorQual720p() {
        return strTorQual720p;
    }

    public void setStrTorQual720p(String strTorQual720p) {
        this.strTorQual720p = strTorQual720p;
    }

    public String getStrTor720pSize() {
        return strTor720pSize;
    }

    public void setStrTor720pSize(String strTor720pSize) {
        this.strTor720pSize = strTor720pSize;
    }

    public String getStrTorURL1080p() {
        return strTorURL1080p;
    }

    public void setStrTorURL1080p(String strTorURL1080p) {
        this.strTorURL1080p = strTorURL1080p;
    }

    public String getStrTorQual1080p() {
        return strTorQual1080p;
    }

    public void setStrTorQual1080p(String strTorQual1080p) {
        this.strTorQual1080p = strTorQual1080p;
    }

    public String getStrTor1080pSize() {
        return strTor1080pSize;
    }

    public void setStrTor1080pSize(String strTor1080pSize) {
        this.strTor1080pSize = strTor1080pSize;
    }

}
