/*
 * Collects the fixed strings used to build movie API and trailer URLs, plus one timing value.
 */
package com.calnomex.moviebrowser.Utils;

public class Constants {
    /**
     * The movie API's address, taken from the system property "moviebrowser.api" when it is set.
     */
    public static final String URL_API = System.getProperty("moviebrowser.api", "https://yts.am");
    /**
     * The base list and details URLs end in '?', and the parameter pieces below carry no '&', so
     * callers must join them with '&' themselves and append values after each '='.
     */
    public static final String URL_LIST_ALL = URL_API + "/api/v2/list_movies.json?";
    public static final String URL_QUERY = "query_term=";
    public static final String URL_LIMIT = "limit=30";
    public static final String URL_DETAILS = URL_API + "/api/v2/movie_details.json?";
    public static final String URL_QUERY_ID = "movie_id=";

    public static final String URL_SORT_BY_DATE_ADDED = "sort_by=date_added";
    public static final String URL_SORT_BY_YEAR = "sort_by=year";
    public static final String URL_SORT_BY_RATING = "sort_by=rating";
    public static final String URL_SORT_BY_DOWNLOAD_COUNT = "sort_by=download_count";

    public static final String URL_ORDER_DESC = "order_by=desc";

    /**
     * Appending a trailer code here gives a full watch URL, e.g. code abc becomes ...watch?v=abc.
     */
    public static final String URL_YOUTUBE_ID = "https://www.youtube.com/watch?v=";

    public static final String API_KEY = "YOUR_API_KEY";

    public static final int DELAY_MILLIS = 600;

}
