/*
 * Shows the 30 most recently added movies in a three-column grid with pull-to-refresh.
 * onCreateView builds the progress dialog and the grid, queues a Volley GET through getMovies, and
 * attaches an adapter over movieList. The response callback clears and refills movieList from the
 * JSON, calls setAdapter, then stops the refresh spinner and hides the dialog. A failed request
 * does the same cleanup and shows a toast. The list and the queue belong to the fragment, while
 * the dialog is dismissed along with the view.
 */
package com.calnomex.moviebrowser.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LatestFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<Movie> movieList;
    String url;
    RequestQueue queue;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    /**
     * The list and URL are fields of the fragment, not of its view, so they exist before
     * onCreateView runs.
     */
    public LatestFragment() {
        movieList = new ArrayList<>();
        // Asks for at most 30 movies, sorted by date added in descending order; every refresh
        // reuses this URL.
        url = Constants.URL_LIST_ALL + "limit=30&sort_by=date_added&order_by=desc";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog, null);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();

        // The dialog is shown before the request goes out and is hidden by the response or error
        // callback.
        showLoading();

        recyclerView = view.findViewById(R.id.recyclerFragmentLatest);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // This only queues the request. Its callback runs later on the main thread, after
        // onCreateView returns, so the adapter below is already set when the catch block uses it.
        getMovies(url);
        adapter = new LatestMovAdapter(getActivity(), movieList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        swipeRefreshLayout = view.findViewById(R.id.swipeLatest);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh sends a new request. The list keeps its movies until the
                // answer replaces them.
                getMovies(url);

            }
        });

        return view;
    }

    private void showLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getMovies(String url) {
        // One queue serves every load of this fragment.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    if (status.equals("ok")) {
                        JSONObject data = response.getJSONObject("data");
                        int movie_count = data.getInt("movie_count");
                        //Stores all the movies info onto an object before adding it into the movieList
                        if (movie_count > 0) {
                            JSONArray movies = data.getJSONArray("movies");
                            int len = movies.length();
                            // The list is cleared only after the "movies" array has been read, so
                            // a response without that array throws before any old movie is
                            // removed. If a later entry fails to parse, the list keeps only the
                            // entries read before it, and the catch block notifies the adapter,
                            // which shares that list.
                            movieList.clear();
                            for (int i = 0; i < len; i++) {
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
                            // Attaches a new adapter over the same, refilled list.
                            setAdapter();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
                // Runs after every status, after a zero count and after a caught parse error, so
                // the spinner and dialog come down once a response has arrived.
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                Toast.makeText(swipeRefreshLayout.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed together with the view, so it does not stay on screen once this
        // fragment's view is gone.
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (queue != null) {
            // The queue is kept across views and stopped only when the fragment itself is
            // destroyed.
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Replaces the grid's adapter with a new one over the same movieList, which makes the
     * RecyclerView rebuild its cells from the refilled list.
     */
    private void setAdapter() {
        adapter = new LatestMovAdapter(getActivity(), movieList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
