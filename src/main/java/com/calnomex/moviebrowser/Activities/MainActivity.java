package com.calnomex.moviebrowser.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Shows a 3-column grid of movies from a list endpoint. The Latest and Top Rated buttons switch
 * between the date_added and download_count sorts. Swipe or menu refresh repeats the current sort,
 * and search adds a query term.
 */
public class MainActivity extends AppCompatActivity {
    //declaring member variables
    private RequestQueue queue; //a request queue to be processed asynchronously
    private RecyclerView recyclerMain; //recyclerview containing movie cover poster & titles
    private RecyclerView.Adapter recyclerMainAdapter;
    private RecyclerView.LayoutManager recyclerMainLayout;
    private ArrayList<Movie> movieList; //list of movie objects
    private Button btnLatest; //latest button
    private Button btnTopRated; //top rated button
    /**
     * Holds only LATEST or POPULAR. swipeToRefresh does nothing for any other value.
     */
    private String currentScreen; //a string to store current screen; latest/top rated
    private final static String LATEST = "latest"; //string constant
    private final static String POPULAR = "popular";
    private final static String CALLER_BTN = "button"; //button action
    private final static String CALLER_REFRESH = "swiperefresh"; //swipe refresh caller
    private SwipeRefreshLayout swipeRefreshLayout; //SwipeRefreshLayout var
    private AlertDialog.Builder loadDialog; //loading dialog builder
    private AlertDialog loading; //loading dialog
    ConstraintLayout cLayout; //constraint layout
    /**
     * Holds CALLER_BTN or CALLER_REFRESH and must be set before each getMovies call. It decides
     * whether the blocking dialog is shown and whether the response stops the swipe spinner.
     */
    String actionCaller; //action caller

    /*
    * lifecycle method
    * when in onCreate, essential steps such as initializing
    * variables and components should be done here
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //initialize loading dialog
        loadDialog = new AlertDialog.Builder(this);
        //inflate layout
        View loadView = getLayoutInflater().inflate(R.layout.progress_dialog,null);
        //set view
        loadDialog.setView(loadView);
        loading = loadDialog.create();
        // Shown before the first request is queued. Only delayAndRefreshAdapter dismisses it.
        displayLoadingDialog();


        //url stringbuilder
        final StringBuilder urlBuilder = new StringBuilder();
        // Base query shared by every request. Each caller appends exactly one sort_by or
        // query_term parameter, e.g. base + "&sort_by=date_added" gives
        // "...limit=30&order_by=desc&sort_by=date_added". It is final so the listeners below can
        // capture it.
        urlBuilder
                .append(Constants.URL_LIST_ALL)
                .append("limit=30")
                .append("&order_by=desc");


        //initialize request queue
        queue = Volley.newRequestQueue(this);

        //initialize arraylist object
        movieList = new ArrayList<>();

        //set action caller
        actionCaller = CALLER_BTN;

        //set current screen as latest
        currentScreen = LATEST;

        //-- retrieve the swipe refresh layout -- //
        swipeRefreshLayout = findViewById(R.id.main_swipeLayout);
        //set refresh layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes only the base URL. swipeToRefresh picks the sort from currentScreen.
                swipeToRefresh(urlBuilder.toString());
            }
        });

        //buttons
        btnLatest = findViewById(R.id.btnLatest);
        btnTopRated = findViewById(R.id.btnTopRated);

        //constraint layout
        cLayout = findViewById(R.id.constraintMainHeader);

        //initialize recycler view
        recyclerMain = findViewById(R.id.recyclerLatest);
        recyclerMain.setHasFixedSize(true); //set fixed size
        // 3 columns; each row holds three posters.
        recyclerMainLayout = new GridLayoutManager(this,3); //gridlayout 3 columns
        recyclerMain.setLayoutManager(recyclerMainLayout);

        //load movie entries
        getMovies(urlBuilder + "&sort_by=date_added");
        //set adapter; this is from LatestMovAdapter class
        recyclerMainAdapter = new LatestMovAdapter(MainActivity.this,movieList);
        // getMovies only clears and refills movieList and never reassigns it. The list object
        // handed to the adapter is therefore the one each response fills, even though the request
        // above was queued first.
        recyclerMain.setAdapter(recyclerMainAdapter);

        recyclerMainAdapter.notifyDataSetChanged(); //must be called to update the recyclerview

        FloatingActionButton fab = findViewById(R.id.fabMain);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cLayout.setBackgroundResource(R.drawable.select_search);
                showSearch(urlBuilder.toString() + "&query_term=");
            }
        });

        btnLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembered so a later swipe or menu refresh repeats this sort.
                currentScreen = LATEST;
                actionCaller = CALLER_BTN;
                cLayout.setBackgroundResource(R.drawable.selected_latest);

                getMovies(urlBuilder.toString() + "&sort_by=date_added");
            }
        });

        btnTopRated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentScreen = POPULAR;
                actionCaller = CALLER_BTN;
                cLayout.setBackgroundResource(R.drawable.selected_toprated);

                getMovies(urlBuilder.toString() + "&sort_by=download_count");
            }
        });

    }

    /**
     * Marks the call as a refresh so getMovies skips the dialog. The response handler then stops
     * the swipe spinner. The refresh menu item also comes through here without starting the
     * spinner.
     */
    private void swipeToRefresh(String url){
        actionCaller = CALLER_REFRESH;
        if (currentScreen.equals(LATEST)) {
            cLayout.setBackgroundResource(R.drawable.selected_latest);
            getMovies(url + "&sort_by=date_added");
        } else if (currentScreen.equals(POPULAR)) {
            cLayout.setBackgroundResource(R.drawable.selected_toprated);
            getMovies(url + "&sort_by=download_count");
        }
    }

    private void displayLoadingDialog() {
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    private void dismissLoadingDialog(){
        if (loading.isShowing()){
            loading.dismiss();
        }
    }

    /**
     * url must already end with "&query_term="; the processed, URL-encoded search text is appended.
     * Search leaves actionCaller as last set, so the loading dialog appears only if the last
     * action came from a button.
     */
    public void showSearch(final String url) {
        AlertDialog.Builder searchDialogBuilder = new AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(R.layout.search_layout, null);

        final EditText etSearchMovie = customLayout.findViewById(R.id.etSearchMovie);
        Button btnSearch = customLayout.findViewById(R.id.btnSearch);

        searchDialogBuilder.setView(customLayout);
        final AlertDialog dialog = searchDialogBuilder.create();
        dialog.show();
        etSearchMovie.requestFocus(); //set focus to edit text automatically

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!etSearchMovie.getText().toString().isEmpty() || etSearchMovie.getText().length() > 0) {
                    String search = etSearchMovie.getText().toString().trim();
                    //if edit text is not empty
                    if (!search.isEmpty()) {
                        //encode the text (spaces as %20) and correct common misspellings
                        String query = replaceSearchKeywords(search);
                        getMovies(url + query);

                    }
                    // With only spaces typed, the dialog closes without a request. With nothing
                    // typed, it stays open.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The text is URL-encoded before upper-casing, so escapes such as "%20" are unaffected, and the
     * corrections match case-insensitively. ALADIN and HATEFULL are replaced anywhere in the text,
     * FIR only as a whole word. Example: "aladin 2" becomes "ALADIN%202" and then "ALADDIN%202".
     */
    private String replaceSearchKeywords(String search) {
        return Uri.encode(search)
                .toUpperCase()
                .trim()
                .replace("ALADIN", "ALADDIN")
                .replaceAll("(^|%20)FIR(?=%20|$)", "$1FOR")
                .replace("HATEFULL", "HATEFUL");
    }


    /*
    * get movie list asynchronously
    * */
    public void getMovies(String url) {
        // Refreshes skip the dialog because the swipe spinner already shows progress.
        if (!actionCaller.equals(CALLER_REFRESH)) {
            displayLoadingDialog();
        }
        Log.d("URL: ", url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");

                            if (status.equals("ok")) {
                                JSONObject data = response.getJSONObject("data");
                                // The "movies" key is read only when the count is positive. With a
                                // count of 0, the grid keeps showing the previous results behind
                                // the message.
                                if (data.getInt("movie_count") > 0) {
                                    JSONArray movies = data.getJSONArray("movies");
                                    int movieCount = movies.length();

                                    //clear array first before adding
                                    movieList.clear();
                                    for (int x = 0; x < movieCount; x++) {
                                        JSONObject movObject = movies.getJSONObject(x);

                                        Movie model = new Movie();
                                        model.setIntID(movObject.getInt("id"));
                                        model.setStrImdb_code(movObject.getString("imdb_code"));
                                        model.setStrTitle(movObject.getString("title"));
                                        model.setFltRating((float)movObject.getDouble("rating"));
                                        model.setIntYear(movObject.getInt("year"));
                                        model.setStrSmall_cover_image(movObject.getString("small_cover_image"));
                                        model.setStrMedium_cover_image(movObject.getString("medium_cover_image"));

                                        //add to the list
                                        movieList.add(model);
                                    }
                                    // Notified once, after the whole list has been rebuilt.
                                    recyclerMainAdapter.notifyDataSetChanged();
                                } else {
                                    //if movies is empty
                                    AlertDialog.Builder emptyBuilder = new AlertDialog.Builder(MainActivity.this);
                                    emptyBuilder.setMessage("No movies found!");
                                    emptyBuilder.create();
                                    emptyBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.cancel();
                                            movieList.clear();
                                            recyclerMainAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    emptyBuilder.show();

                                }


                            }

                            // Both callers dismiss the loading dialog this way, but only a refresh
                            // has a spinner to stop. This also runs when the count was 0.
                            if (actionCaller.equals(CALLER_BTN)) { //if action is by button
                                delayAndRefreshAdapter();
                            } else if (actionCaller.equals(CALLER_REFRESH)) { //if action is swipe refresh
                                delayAndRefreshAdapter();
                                //swipe refresh layout set refreshing to false
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            //scroll recyclerview back to the top
                            recyclerMain.scrollToPosition(0);

                        } catch (JSONException jsonException) {
                            // A missing or wrong-typed key ends parsing here, possibly after
                            // movieList was cleared. The grid shows what was parsed, and the dialog
                            // and spinner close.
                            jsonException.printStackTrace();
                            Toast.makeText(MainActivity.this, jsonException.getMessage(), Toast.LENGTH_SHORT).show();
                            delayAndRefreshAdapter();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MainActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        );

        //add json request
        queue.add(jsonRequest);
    }

    /*
    * refresh the adapter after a short delay and dismiss the loading dialog
    * */

    public void delayAndRefreshAdapter(){
        //handler to delay the refresh
        Handler handler = new Handler();
        //refresh the adapter
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 600 ms later on the thread that created the Handler, which is the main
                // thread here.
                recyclerMainAdapter.notifyDataSetChanged();
            }
        }, Constants.DELAY_MILLIS);

        // Dismissed immediately, not after the 600 ms delay.
        dismissLoadingDialog();

    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        queue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Same base query as in onCreate, rebuilt for each menu action.
        final StringBuilder url =  new StringBuilder();
        url.append(Constants.URL_LIST_ALL)
            .append("limit=30")
            .append("&order_by=desc");

        switch (id) {
            case R.id.action_search:
                cLayout.setBackgroundResource(R.drawable.select_search);
                showSearch(url.toString() + "&query_term=");
                break;

            case R.id.action_refresh:
                // Reuses the refresh path, which sorts by currentScreen and shows no loading
                // dialog.
                swipeToRefresh(url.toString());
                break;

            case R.id.action_test:
                // Opens the tabbed HolderActivity.
                Intent intent = new Intent(MainActivity.this, HolderActivity.class);
                startActivity(intent);
                break;

            default:return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
