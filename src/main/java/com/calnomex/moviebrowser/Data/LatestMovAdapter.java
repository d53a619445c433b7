/*
 * Binds a list of Movie objects to grid cells, each showing a cover, title, rating and year, and
 * opens the details screen when a cell is tapped. The adapter stores the caller's list reference,
 * so callers change that list and then call notifyDataSetChanged. onCreateViewHolder inflates a
 * cell, and its ViewHolder looks up the child views once. onBindViewHolder fills those views for a
 * position. The tap handler reads the movie at the holder's current position.
 */
package com.calnomex.moviebrowser.Data;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.moviebrowser.Activities.MovieDetails;
import com.calnomex.moviebrowser.Models.Movie;
import com.calnomex.moviebrowser.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LatestMovAdapter extends RecyclerView.Adapter<LatestMovAdapter.ViewHolder> {
    private ArrayList<Movie> movieList;
    private Context context;
    public LatestMovAdapter(Context context, ArrayList<Movie> movieList) {
        this.context = context;
        this.movieList = movieList;
    }


    @Override
    public LatestMovAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LatestMovAdapter.ViewHolder holder, int position) {
        // Example: a movie with rating 7.5 and year 2010 shows "Rating: 7.5" and "Released: 2010".
        Movie movie = movieList.get(position);
        String strImgUrl;
        strImgUrl = movie.getStrMedium_cover_image();

        holder.tvLatestTitle.setText(movie.getStrTitle());
        holder.tvLatestRating.setText("Rating: " + String.valueOf(movie.getFltRating()));
        holder.tvLatestYear.setText("Released: " + String.valueOf(movie.getIntYear()));
        // Picasso loads the medium cover asynchronously and shows the placeholder until it
        // arrives. When a recycled cell is rebound, the new load replaces the earlier one for the
        // same ImageView.
        Picasso.get()
                .load(strImgUrl)
                .placeholder(R.drawable.local_movies_90px)
                .into(holder.imgLatestThumb);
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgLatestThumb;
        private TextView tvLatestTitle;
        private TextView tvLatestRating;
        private TextView tvLatestYear;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLatestTitle = itemView.findViewById(R.id.tvLatestTitle);
            tvLatestRating = itemView.findViewById(R.id.tvLatestRating);
            tvLatestYear = itemView.findViewById(R.id.tvLatestYear);
            imgLatestThumb = itemView.findViewById(R.id.imgLatestThumb);

            // The listener is set once per holder and looks up the movie only at tap time, so it
            // stays correct after the holder is rebound to another position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //when a cover is clicked
                    Intent in = new Intent(context, MovieDetails.class);
                    // getAdapterPosition() gives the item's current place in movieList, not the
                    // position it had when bound, and NO_POSITION while the list is being
                    // updated; such a tap is ignored. The id is passed to MovieDetails under the
                    // key "movieID".
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    in.putExtra("movieID", movieList.get(getAdapterPosition()).getIntID());
                    context.startActivity(in);
                }
            });


        }

        @Override
        public void onClick(View view) {

        }
    }
}
