package com.quabedor.fakecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import droidninja.filepicker.utils.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * Adapter for the RecyclerView to display the photos in a particular album on a phones' storage in FcPhotoPicker
 */
public class FcAdapterPhotos extends RecyclerView.Adapter<FcAdapterPhotos.ViewHolder> {
    //Array list to store the paths of each image in the particular album selected
    ArrayList<String> paths = new ArrayList<>();
    //Used to grab context of calling activity which is required in certain methods
    Context context;
    //Used to store the path of the album those photos are to be displayed
    String path;
    //Used to store the itemdecoration of images to be displayed in the RecyclerView
    GridSpacingItemDecoration gsid;

    /**
     * Constructor for the FcAdapterPhotos class. Also starts asynctask to load the photo data
     * @param context Context of calling activity
     * @param path Path of the album those photos to be displayed are found
     * @param gsid Decoration of the photo item to be applied. Passed from FcAdapterAlbums
     */
    public FcAdapterPhotos(Context context, String path, GridSpacingItemDecoration gsid) {
        // The loading task below reads context and path on a background thread, so they are
        // assigned before it starts.
        this.context = context;
        this.path = path;
        this.gsid = gsid;
        (new LoadImagesTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Inflates the layout for the Photos item to be displayed in RecyclerView
     * @param parent Parent view group
     * @param viewType View type of the item
     * @return Returns a new ViewHolder
     */
    @Override
    public FcAdapterPhotos.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_photo_item, parent, false);
        return new FcAdapterPhotos.ViewHolder(v);
    }

    /**
     * Loads the corresponding image for each image into the ImageView using Glide.
     * @param holder ViewHolder of the item
     * @param position Position of the item
     */
    @Override
    public void onBindViewHolder(FcAdapterPhotos.ViewHolder holder, int position) {
        //Clears the previous bitmap of the recycled imageview before it is reused
        holder.image.setImageBitmap(null);
        Glide.with(context)
                .load(paths.get(position))
                .centerCrop()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Getter method for the decoration of the images that is applied onto the RecyclerView
     * @return An itemdecoration to be added to the RecyclerView
     */
    public GridSpacingItemDecoration getItemDecoration() {
        return gsid;
    }

    /**
     * Viewholder for the Images. It handles inflating every image
     * Also handles the onclick listener of each image item.
     * Every clickable part of the image item conists of a view called 'clickable' which sits above
     * every other view in the layout
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //Used to handle the image in each image item
        ImageView image;
        //Used to store a view that spans across the entire image covering all other views
        View clickable;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            clickable = v.findViewById(R.id.clickable);
            clickable.setOnClickListener(this);
        }

        /**
         * context is cast to FcPhotoPicker, so this adapter only works when it was created with
         * that activity. The caller's own intent is reused to carry "path" back.
         */
        @Override
        public void onClick(View v) {
            //RecyclerView.NO_POSITION (-1) during a layout change, such as a tap right after the adapter was swapped
            if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
            //Gets a reference to the FcPhotoPicker activity
            final FcPhotoPicker pp = (FcPhotoPicker) context;
            //Gets the original intent to pass the path of the selected image back to the calling activity
            final Intent data = pp.getIntent();
            //Path of the selected image is put into the intent
            data.putExtra("path", paths.get(getAdapterPosition()));
            // getParent() is non-null only when this activity is embedded in another, and then the
            // parent's result is the one that reaches the caller.
            if(pp.getParent() == null) {
                //Without a parent activity the result is set on the Photopicker directly
                pp.setResult(Activity.RESULT_OK, data);
            } else {
                //If there is a parent, then the result is set on the parent instead
                pp.getParent().setResult(Activity.RESULT_OK, data); //Using the parent of Photopicker
            }
            //Photopicker is finished with grabbing what we need to grab
            pp.finish();
        }
    }

    /**
     * This AsyncTask is to run in a background thread as it involves queries
     * of every single image on a phones' storage. onPostExecute is
     * called when task is done
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        //Definitions to be used in query
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED};
        /**
         * With " DESC" the album shows newest images first, the same order FcAdapterAlbums uses to
         * pick the cover.
         */
        String orderBy = MediaStore.Images.Media.DATE_ADDED;
        //Filled in the background and handed to the adapter's list on the main thread, which reads it
        ArrayList<String> foundPaths = new ArrayList<>();
        @Override
        protected Void doInBackground(Void[] params) {
            //Gets the results from Android Database
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, orderBy + " DESC");
            // The whole image table is scanned and filtered in Java instead of with a selection
            // clause, so the cost grows with the total number of images, not with the album size.
            int count  = cursor.getCount();
            for(int i=0; i<count; i++) {
                cursor.moveToPosition(i);
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                //Keeps only the images directly in the album's folder, not in its subfolders
                if(imagePath.equals("") || !imagePath.startsWith(path) || imagePath.lastIndexOf("/") != path.length()) continue;
                foundPaths.add(imagePath); //Add the path to the arraylist
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Called on the main thread once the background scan ends; until then the grid stays
            // empty.
            paths.addAll(foundPaths);
            notifyDataSetChanged(); //Notifies adapter that the data for the RecyclerView has been changed
        }
    }
}
