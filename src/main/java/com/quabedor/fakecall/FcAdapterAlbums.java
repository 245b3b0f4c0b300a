package com.quabedor.fakecall;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import droidninja.filepicker.utils.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for the RecyclerView to display the albums in a phones' storage in FcPhotoPicker
 */
public class FcAdapterAlbums extends RecyclerView.Adapter<FcAdapterAlbums.ViewHolder> {
    //Array lists to store albums and their corresponding image path found on a phones' storage
    ArrayList<String> albums = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    //Decoration for albums item in RecyclerView. To be removed when user chooses an album
    GridSpacingItemDecoration gsidAlbum;
    //Decoration for photo item in RecyclerView. Declared for later use
    GridSpacingItemDecoration gsidPhotos;
    //Used to grab context of calling activity which is required in certain methods
    Context context;
    //RecyclerView which is displaying the data. Stored as it will be updated in certain methods
    RecyclerView recyclerview;
    //Used to set title of Photo Picker
    ActionBar actionBar;
    //Used to store size of the albums item in RecyclerView
    int size;


    /**
     * Constructor for FcAdapterAlbums class. Also starts asynctask to load the album data
     * @param context Context of calling activity
     * @param recyclerview The RecyclerView whose data is to be set
     * @param gsid Decoration of the albums item added to the RecyclerView
     * @param actionBar Used to set titles of Photo Picker
     */
    public FcAdapterAlbums(Context context, RecyclerView recyclerview, GridSpacingItemDecoration gsid, ActionBar actionBar) {
        // The task started below reads context from its background thread, so every field has to
        // be set before it runs.
        this.context = context;
        this.recyclerview = recyclerview;
        gsidAlbum = gsid;
        this.actionBar = actionBar;
        (new LoadAlbumsTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Inflates the layout for the Albums item to be displayed in RecyclerView
     * @param parent Parent view group
     * @param viewType View type of the item
     * @return Returns a new ViewHolder
     */
    @Override
    public FcAdapterAlbums.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Loads the corresponding image for each album into the ImageView using Glide.
     * Also sets the title for each album item
     * @param holder ViewHolder of the item
     * @param position Position of the item
     */
    @Override
    public void onBindViewHolder(FcAdapterAlbums.ViewHolder holder, int position) {
        //Sets the title for each album
        holder.title.setText(albums.get(position));
        //Clears the previous bitmap of the recycled imageview before it is reused
        holder.image.setImageBitmap(null);
        // The path is wrapped in a File so Glide loads it from local storage rather than treating
        // it as a URL.
        Glide.with(context)
                .load(new File(paths.get(position)))
                .centerCrop()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Viewholder for the Albums. It handles inflating the views of the albums
     * Also handles the onclick listener of each album item. Every clickable part
     * of the album item conists of a view called 'clickable' which sits above
     * every other view in the layout
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //Used to handle the album cover of each album item
        ImageView image;
        //Used to handle the album title of each album item
        TextView title;
        //Used to handle the clicking of each album item
        View clickable;
        //Used to store the reference to the entire view of the layout
        View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            //Get references to each part
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            clickable = v.findViewById(R.id.clickable);
            //Sets the click listener to each album item
            clickable.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition(); //Gets the correct position of the clicked item
            //RecyclerView.NO_POSITION (-1) during a layout change, such as a tap right after the adapter was swapped
            if(pos == RecyclerView.NO_POSITION) return;
            //Changes the layoutmanager to be able to accomodate the images (Change grid size)
            recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
            //Removes the Album itemdecoration as it is no longer needed
            recyclerview.removeItemDecoration(gsidAlbum);
            //Sets the photo item spacing (Decoration)
            int spacing = (int) context.getResources().getDimension(R.dimen.photo_padding);
            // The span count of 3 must equal the GridLayoutManager span set just above, or the
            // spacing falls on the wrong columns.
            gsidPhotos = new GridSpacingItemDecoration(3, spacing, false);
            recyclerview.addItemDecoration(gsidPhotos);
            //Set a new adapter to accomodate the new kind of item display
            /*
              The new adapter is simply another instance of FcAdapterPhotos
              An argument string is passed to display only the images that
              are found in the same path as the selected album.

              Currently the image paths for every single album is stored into the 'paths' array list
              but only the first image's path needs to be passed to the new adapter.
              Hence a substring is taken from the paths array list. I.e no need to loop through the
              paths array list to get every single album's image paths
            */
            String path = paths.get(pos); //Gets only the first image from the same path as the corresponding album cover image
            //A substring is then taken so that the last occurence of the character '/' in the path is considered the end of the new string
            path = path.substring(0, path.lastIndexOf("/")); //Substring from the start of the path up until the last occurence of '/'
            //A new FcAdapterPhotos is created to handle the new display required to display images only
            recyclerview.setAdapter(new FcAdapterPhotos(context, path, gsidPhotos));
            //Changes the title of Photopicker
            actionBar.setTitle(albums.get(pos));
        }
    }

    /**
     * This AsyncTask is to run in a background thread as it involves queries
     * of every single image on a phones' storage. onPostExecute is
     * called when task is done
     */
    public class LoadAlbumsTask extends AsyncTask<Void, Integer, Void> {
        //Definitions to be used in query
        String[] projection = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        /**
         * Used with " DESC" below, so the newest images are read first.
         */
        String orderBy = MediaStore.Images.Media.DATE_ADDED;
        //Filled in the background and handed to the adapter's lists on the main thread, which reads them
        ArrayList<String> foundAlbums = new ArrayList<>();
        ArrayList<String> foundPaths = new ArrayList<>();
        @Override
        protected Void doInBackground(Void[] params) {
            //Gets the results from Android Database
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, orderBy + " DESC");
            // The loop reads one row per index from 0 to count - 1; an empty result leaves both
            // lists empty and the grid blank.
            int count  = cursor.getCount(); //Gets number of rows in the results
            for(int i=0; i<count; i++) {
                //Goes through every single row in the results
                cursor.moveToPosition(i);
                // BUCKET_DISPLAY_NAME can be null for some rows; contains and add accept null, so
                // such images form one album titled by a null string.
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Rows arrive newest first, so the first row seen for an album wins and its path
                // becomes the cover, the newest image in that bucket.
                if(!foundAlbums.contains(album)) { //Avoids repetitions
                    foundAlbums.add(album); //Adds album to arraylist
                    // albums and paths are appended together, so index i in one always matches
                    // index i in the other; onBindViewHolder and onClick rely on this pairing.
                    foundPaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))); //Adds the image path to arraylist
                }
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Runs on the main thread after doInBackground, so the RecyclerView first learns of
            // the filled lists here; before this getItemCount returns 0.
            albums.addAll(foundAlbums);
            paths.addAll(foundPaths);
            notifyDataSetChanged(); //Notifies adapter that the data for the RecyclerView has been changed
        }
    }
}
