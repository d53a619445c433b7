/*
 * Lets the user type a title, fetches matching movies as JSON over the network and shows them in a
 * three-column grid. The search button appends the encoded text to a fixed base URL and passes the
 * result to searchMovies. searchMovies empties the grid, shows a progress dialog and queues a
 * Volley GET request. The response callback fills movieList, which the adapter reads directly,
 * then notifies the adapter and hides the dialog; a failed request hides the dialog and shows a
 * toast. The close button finishes the activity.
 */
package com.calnomex.moviebrowser.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calnomex.moviebrowser.Data.LatestMovAdapter;
import com.calnomex.moviebrowser.Models.Movie;
import com.calnomex.moviebrowser.R;
import com.calnomex.moviebrowser.Utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    Button btnSearch, btnCloseSearch;
    EditText searchString;
    /**
     * Backs the grid. The adapter holds this same list, so a search clears and refills it in place
     * and then calls notifyDataSetChanged instead of handing over a new list.
     */
    ArrayList<Movie> movieList;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    TextView noResults;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    /**
     * Base request URL ending in "query_term=", so the encoded search text goes straight after it.
     * It is set in onCreate, before either button can be pressed.
     */
    String url;

    /**
     * Created on the first search, reused for later searches and stopped in onDestroy.
     */
    RequestQueue queue;

    View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: "  star wars " becomes "star wars" after trim and "star%20wars" after
            // encoding, and is then appended to url. Empty text still sends a request, with an
            // empty query term.
            String keywords = replaceKeywords(searchString.getText().toString().trim());
            String urlKeywords = url + keywords;
            searchMovies(urlKeywords);
        }
    };

    View.OnClickListener closeSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar searchToolbar = findViewById(R.id.searchToolbar);
        setSupportActionBar(searchToolbar);

        // The progress dialog is built once here and reused for every search; showDialog and
        // hideDialog only toggle it.
        View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();

        // Asks for at most 30 results, sorted by year in descending order.
        url = Constants.URL_LIST_ALL + "limit=30&sort_by=year&order_by=desc&query_term=";
        btnSearch = findViewById(R.id.btnSearchGo);
        btnCloseSearch = findViewById(R.id.btnCloseSearch);
        btnCloseSearch.setOnClickListener(closeSearchListener);
        btnSearch.setOnClickListener(searchListener);
        searchString = findViewById(R.id.etSearchBox);
        noResults = findViewById(R.id.searchNoResults);

        movieList = new ArrayList<>();

        // initRecycler must run after movieList exists, because the adapter keeps a reference to
        // that list.
        setStatusColor();
        initRecycler();
    }

    /**
     * The isShowing checks make repeated calls harmless, so searchMovies and both callbacks can
     * call these without tracking whether the dialog is up.
     */
    private void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    //Enable the a text field showing 'No results' from the search
    private void showNoResults() {
        if (noResults.getVisibility() == View.GONE) {
            noResults.setVisibility(View.VISIBLE);
        }
    }
    //Hide the 'No results' text field
    private void hideNoResults() {
        if (noResults.getVisibility() == View.VISIBLE) {
            noResults.setVisibility(View.GONE);
        }
    }
    //Gets json from the api based on the search text
    private void searchMovies(String url) {
        // Old results are removed and the grid is redrawn before the request goes out. A slow or
        // failed search therefore shows an empty grid, not the previous search's movies.
        showDialog();
        hideNoResults();
        movieList.clear();
        adapter.notifyDataSetChanged();
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // Volley delivers both callbacks on the main thread, so they can update views and
        // movieList directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    // The whole parse sits under this status check. The dialog is hidden after it,
                    // whatever the status.
                    if (status.equals("ok")) {
                        JSONObject data = response.getJSONObject("data");
                        // A count of zero shows the 'No results' text. A status other than "ok"
                        // shows neither that text nor any movies.
                        int movie_count = data.getInt("movie_count");
                        //Stores all the movies info onto an object before adding it into the movieList
                        if (movie_count > 0) {
                            //Set the status to hide if some items are found.
                            hideNoResults();
                            JSONArray movies = data.getJSONArray("movies");
                            int len = movies.length();
                            for (int i = 0; i < len; i++) {
                                // A missing key or wrong type in any entry throws JSONException.
                                // That ends the loop, and the movies read so far are shown.
                                JSONObject movie = movies.getJSONObject(i);

                                Movie myMovie = new Movie();
                                myMovie.setIntID(movie.getInt("id"));
                                myMovie.setStrImdb_code(movie.getString("imdb_code"));
                                myMovie.setStrTitle(movie.getString("title"));
                                myMovie.setFltRating((float) movie.getDouble("rating"));
                                myMovie.setIntYear(movie.getInt("year"));
                                myMovie.setStrSmall_cover_image(movie.getString("small_cover_image"));
                                myMovie.setStrMedium_cover_image(movie.getString("medium_cover_image"));

                                movieList.add(myMovie);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            //Set the status to visible if nothing is found
                            showNoResults();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
                hideDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog is hidden here; the grid stays empty because it was cleared
                // before the request.
                hideDialog();
                Toast.makeText(SearchActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsonObjectRequest);
    }
    //URL-encode the keywords; spaces become %20
    private String replaceKeywords(String search) {
        // Characters such as '&' or '#' are encoded too, so they stay in the query term.
        return Uri.encode(search);
    }
    //Initialization of Recycler View
    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerSearch);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LatestMovAdapter(SearchActivity.this, movieList);
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void onDestroy() {
        // Dismissing the dialog keeps it from staying attached to the window of a finished
        // activity. Stopping the queue halts its dispatchers, so no further requests from this
        // activity are run.
        hideDialog();
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    //Set the status bar color
    private void setStatusColor() {
        Window window = getWindow();
        // Clearing the translucent flag and setting the bar-background flag are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

}
