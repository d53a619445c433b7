/*
 * Shows one movie's details. onCreate shows a loading dialog, binds the views and, given a
 * "movieID" extra, requests the details JSON through Volley. The response callback fills a Movie
 * model, writes title, synopsis, runtime, rating, year and cover, and sets the 720p and 1080p size
 * labels. For each quality it finds, it builds a magnet link, and setupDownloadButtons makes that
 * button open the link through appLauncher, which first checks that the client package is
 * installed and otherwise offers its store page. A trailer button opens YoutubePlayer when a
 * trailer code is present, and onDestroy closes the shared dialog and request queue.
 */
package com.calnomex.moviebrowser.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calnomex.moviebrowser.Models.Movie;
import com.calnomex.moviebrowser.R;
import com.calnomex.moviebrowser.Utils.Constants;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetails extends AppCompatActivity {
    private AlertDialog.Builder loadDialog;
    private AlertDialog loading;
    /**
     * onCreate creates it before calling getMovieDetails, which adds its request here, so that
     * order must stay.
     */
    RequestQueue queue; //queue that holds request
    private Button btnDetailWatchTrailer;
    /**
     * Both size labels are written from inside the response callback, one per quality; a quality
     * the movie does not list leaves its label as the layout set it.
     */
    private TextView tv720pSize;
    private TextView tv1080pSize;

    private TextView tvDetailTitle, tvDetailSynopsis, tvDetailRuntime;
    private TextView tvDetailRating, tvDetailYear;
    private ImageView imgDetailImage;
    /**
     * Looked up only in setupDownloadButtons, and each gets a click listener only when its quality
     * has a link.
     */
    private Button btn720p, btn1080p;

    /*
    * Android lifecycle method
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        //initialize loading dialog
        loadDialog = new AlertDialog.Builder(this);
        //inflate layout
        View loadView = getLayoutInflater().inflate(R.layout.progress_dialog,null);
        //set view
        loadDialog.setView(loadView);
        //create dialog
        loading = loadDialog.create();
        //display dialog
        if (!loading.isShowing()) {
            // Dismissed after a response with status "ok" has been parsed, or when the request or
            // the parsing fails. Another status leaves it showing.
            loading.show();
        }

        //initialize request queue
        queue = Volley.newRequestQueue(this);


        //initialize
        tvDetailTitle = findViewById(R.id.tvDetailTitle);
        tvDetailSynopsis = findViewById(R.id.tvDetailSynopsis);
        imgDetailImage = findViewById(R.id.imgDetailImage);
        tvDetailRuntime = findViewById(R.id.tvDetailRuntime);
        tvDetailRating = findViewById(R.id.tvDetailRating);
        tvDetailYear = findViewById(R.id.tvDetailYear);
        tv720pSize = findViewById(R.id.tv720pSize);
        tv1080pSize = findViewById(R.id.tv1080pSize);

        //get bundle from intent
        Bundle bundle = getIntent().getExtras();

        // Bundle.getInt returns 0 when the "movieID" key is absent, so a bundle with other extras
        // still requests id 0.
        if (bundle != null && !bundle.isEmpty()) { //if bundle is not null and not empty
            int movieID = bundle.getInt("movieID");
            getMovieDetails(movieID);
        }
    }






    /*
    *query for movie information
    * supply movieID as parameter and read the returned movie details
    * process the json response and get the required data
    *  */
    public void getMovieDetails(int movieID){
        // Example: movieID 10 gives URL_DETAILS followed by URL_QUERY_ID and then "10".
        final String url = Constants.URL_DETAILS + Constants.URL_QUERY_ID + movieID; //get movie details from the url

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws on a missing key, which lands in the catch below; a
                            // status other than "ok" skips all parsing and shows no toast.
                            String status = response.getString("status");
                            if (status.equals("ok")) {
                                //get data object in response
                                JSONObject data = response.getJSONObject("data");

                                //get movie object in data
                                JSONObject movie = data.getJSONObject("movie");

                                //get torrents array returned
                                JSONArray torrents  = movie.getJSONArray("torrents");

                                //initialize movie object
                                final Movie model = new Movie();

                                // The hashes feed magnetBuilder and the sizes the labels; each
                                // stays empty unless a torrent of that quality is found.
                                String hash_720p = "";
                                String hash_1080p = "";
                                String size_720p = "";
                                String size_1080p = "";
                                //store data
                                //store movie name
                                model.setStrTitle(movie.getString("title"));

                                model.setStrSynopsis(movie.getString("description_full"));
                                model.setStrMedium_cover_image(movie.getString("medium_cover_image"));
                                int year = movie.getInt("year");

                                String rating;
                                // A missing mpa_rating key throws and ends parsing in the catch;
                                // the n/a branch covers only an empty value present in the JSON.
                                if (movie.getString("mpa_rating").isEmpty() ||
                                        movie.getString("mpa_rating").equals("")){
                                    //handle empty rating
                                    rating = "n/a";
                                } else {
                                    rating = movie.getString("mpa_rating");
                                }

                                String runtime;
                                // Runtime is in minutes; zero or a negative value shows as n/a
                                // instead of a formatted time.
                                if (movie.getInt("runtime") <= 0 ) {
                                    runtime = "Runtime: n/a";
                                } else {
                                    //convert total minutes(runtime) to hours and mins
                                    int runtimeHours = movie.getInt("runtime") / 60;
                                    // Example: a runtime of 135 gives 135 / 60 = 2 hours and 135 %
                                    // 60 = 15 minutes, shown as "2h 15m".
                                    int runtimeMins = movie.getInt("runtime") % 60;
                                    //format hours and mins
                                    runtime = runtimeHours + "h " + runtimeMins + "m";
                                }

                                //get the torrent url

                                if (!torrents.toString().isEmpty() || torrents.length() > 0) { //if the torrents array is present
                                    // If several torrents share a quality, the last one wins,
                                    // since each match overwrites the model fields and the label;
                                    // other qualities are ignored.
                                    for (int y = 0; y < torrents.length(); y++) {
                                        JSONObject tor = torrents.getJSONObject(y);
                                        if (tor.getString("quality").equals("720p")) {
                                           // The size is upper-cased for display, e.g. "1.2 gb"
                                           // becomes "1.2 GB".
                                           size_720p = tor.getString("size").toUpperCase();
                                           hash_720p = tor.getString("hash");
                                           // magnetBuilder reads the title already stored on the
                                           // model, so the title must be set before this loop.
                                           model.setStr720hash(magnetBuilder(hash_720p,model.getStrTitle()));
                                           model.setStrTor720pSize(size_720p);
                                           model.setStrTorURL720p(tor.getString("url"));
                                           tv720pSize.setText(size_720p);
                                        }
                                        else if (tor.getString("quality").equals("1080p")) {
                                            size_1080p = tor.getString("size").toUpperCase();
                                            hash_1080p = tor.getString("hash");
                                            model.setStr1080hash(magnetBuilder(hash_1080p,model.getStrTitle()));
                                            model.setStrTor1080pSize(size_1080p);
                                            model.setStrTorURL1080p(tor.getString("url"));
                                            tv1080pSize.setText(size_1080p);

                                        }
                                    }
                                    // A quality not found leaves its link unset on the model;
                                    // setupDownloadButtons skips a value that is null, "na" or
                                    // empty.
                                    setupDownloadButtons(model.getStr720hash(),model.getStr1080hash());
                                }

                                //store(trailer) youtube code
                                model.setStrYT_trailer_code(movie.getString("yt_trailer_code"));
                                // Looked up only once a successful response arrives, so the button
                                // is bound here rather than in onCreate.
                                btnDetailWatchTrailer = findViewById(R.id.btnDetailWatchTrailer);

                                // INVISIBLE hides the button but keeps its space in the layout.
                                if (!model.getStrYT_trailer_code().isEmpty() || model.getStrYT_trailer_code().length() > 0){
                                    //there is a trailer make button visible
                                    btnDetailWatchTrailer.setVisibility(View.VISIBLE);
                                    btnDetailWatchTrailer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The model is final so the click reads the trailer
                                            // code parsed in this response.
                                            playTrailer(model.getStrYT_trailer_code());
                                        }
                                    });
                                } else {
                                    btnDetailWatchTrailer.setVisibility(View.INVISIBLE);
                                }


                                //set the returned data
                                tvDetailTitle.setText(model.getStrTitle());
                                tvDetailSynopsis.setText(model.getStrSynopsis());
                                tvDetailRuntime.setText(runtime);
                                tvDetailRating.setText(rating);
                                // year is an int and is turned into text first; setText with an
                                // int would be read as a resource id.
                                tvDetailYear.setText(String.valueOf(year));

                                //load images
                                String imgURL = model.getStrMedium_cover_image();
                                //load/display image using picasso
                                Picasso.get()
                                        .load(imgURL)
                                        .placeholder(R.drawable.local_movies_90px)
                                        .into(imgDetailImage);

                                // This runs only on the "ok" path after every view has been
                                // filled; a status other than "ok" leaves the dialog showing.
                                if (loading.isShowing()) {
                                    loading.dismiss(); //dismiss loading dialog
                                }

                                }
                        } catch (JSONException jsonException) {
                            // A missing or wrong-typed key stops here, possibly after the size
                            // labels were set. The loading dialog closes.
                            jsonException.printStackTrace();
                            loading.dismiss();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(MovieDetails.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Volley runs both callbacks on the main thread, which is why they can update views
        // directly.
        queue.add(jsonRequest);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity's window goes away, and stopping the queue ends
        // its dispatcher threads.
        loading.dismiss();
        queue.stop();
        super.onDestroy();
    }

    /*
    * builds the magnet link
    * parameters are hash and title
    * returns the magnetLink
    * */
    private String magnetBuilder(String hash, String title){
        // Builds "magnet:?xt=urn:btih:<hash>&dn=<title>&tr=...". Example: hash "abc" and title
        // "Big Fish" start "magnet:?xt=urn:btih:abc&dn=Big%20Fish&tr=...". The title is
        // URL-encoded, so '&' or '#' stay in the name, and the tracker list is fixed.
        StringBuilder magString = new StringBuilder();
        magString
                .append("magnet:?xt=urn:btih:")
                .append(hash)
                .append("&dn=")
                .append(Uri.encode(title))
                .append("&tr=udp://glotorrents.pw:6969/announce&")
                .append("tr=udp://tracker.opentrackr.org:1337/announce&")
                .append("tr=udp://tracker.openbittorrent.com:80&")
                .append("tr=udp://open.stealth.si:80/announce&")
                .append("tr=udp://mgtracker.org:2710/announce&")
                .append("tr=udp://explodie.org:6969/announce&")
                .append("tr=udp://tracker.leechers-paradise.org:6969/announce&")
                .append("tr=udp://tracker.flashtorrents.org:6969/announce&")
                .append("tr=udp://tracker.grepler.com:6969/announce&")
                .append("tr=udp://tracker.internetwarriors.net:1337/announce&")
                .append("tr=http://explodie.org:6969/announce&")
                .append("tr=http://open.acgtracker.com:1096/announce&")
                .append("tr=udp://tracker.bittor.pw:1337/announce&")
                .append("tr=http://secure.pow7.com/announce&")
                .append("tr=udp://tracker.coppersurfer.tk:6969");

        // The full link is written to the debug log before being returned.
        String magnet = magString.toString();
        Log.d("MAGNET: ",magnet);
        return magnet;
    }

    /**
     * Both parameters are magnet links built by magnetBuilder, or null for a quality that the movie
     * does not list. Each button with a link opens it through appLauncher.
     */
    public void setupDownloadButtons(final String url720p, final String url1080p) {
        // Looked up on each call; the listeners below are attached only for a link that passes the
        // checks, so a button without one gets no click action from this method.
        btn720p = findViewById(R.id.btn720p);
        btn1080p = findViewById(R.id.btn1080p);

        //add click listener
        if (url720p != null && !url720p.equals("na") && !url720p.isEmpty()) {
            btn720p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //start app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url720p));
                    // The same package name is checked by appLauncher and named in the store page
                    // link it falls back to.
                    appLauncher("com.utorrent.client",intent);
                }
            });
        }

        if (url1080p != null && !url1080p.equals("na") && !url1080p.isEmpty()) {
            btn1080p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //start app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1080p));
                    appLauncher("com.utorrent.client", intent);
                }
            });
        }
    }

    /**
     * Only the package's presence is checked; the intent is not addressed to that package, so
     * startActivity can open any installed app that handles the link.
     */
    private void appLauncher(String appname, Intent intent) {
        //method to call other app
        //params: packagename
        if (checkClient(appname)) {
            startActivity(intent);
        } else {
            // With the client missing, a custom dialog offers a choice: No just closes it, Yes
            // opens the client's store page and then closes it.
            final AlertDialog.Builder noAppDialog = new AlertDialog.Builder(this);
            View dialog_view = getLayoutInflater().inflate(R.layout.dialog_noclient,null);
            noAppDialog.setView(dialog_view);

            final Button noclient_btn_no = dialog_view.findViewById(R.id.noclient_btn_no);
            final Button noclient_btn_yes = dialog_view.findViewById(R.id.noclient_btn_yes);
            final AlertDialog noClientDialog = noAppDialog.create();
            noClientDialog.show();

            noclient_btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noClientDialog.dismiss();
                }
            });

            noclient_btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.utorrent.client&amp;hl=en"));
                    startActivity(intent);
                    noClientDialog.dismiss();
                }
            });
        }
    }

    /*
    * check if client is installed on the device
    * */
    private Boolean checkClient(String appname) {
        PackageManager pM = getPackageManager();
        boolean client_available = true;

        // getPackageInfo throws NameNotFoundException when the package is absent, so the flag
        // stays true only if the lookup succeeds; the boxed result is never null.
        try {
            pM.getPackageInfo(appname, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            client_available = false;
        }

        return client_available;
    }

    public void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * The trailer code travels to YoutubePlayer under the extra key "movieId", so that key holds
     * the code, not the numeric movie id.
     */
    private void playTrailer(String id) {
        Intent intent = new Intent(this,YoutubePlayer.class);
        intent.putExtra("movieId", id);
        startActivity(intent);
    }
}
