package com.quabedor.fakecall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import droidninja.filepicker.utils.GridSpacingItemDecoration;

/**
 * Lets the user pick a caller photo: first the albums on the phone, then the photos of one album.
 * The chosen path goes back to the caller in the extra "path".
 */
public class FcPhotoPicker extends AppCompatActivity {
    RecyclerView recyclerView;
    //Decoration and adapter of the albums, kept to return to them from an album's photos
    GridSpacingItemDecoration gsidAlbum;
    FcAdapterAlbums albumsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        recyclerView = findViewById(R.id.recyclerview);
        int spacing = (int) getResources().getDimension(R.dimen.photo_padding);
        // Two columns, with spacing from photo_padding and none at the edges. The same object is
        // added each time the albums show again.
        gsidAlbum = new GridSpacingItemDecoration(2, spacing, false);
        albumsAdapter = new FcAdapterAlbums(this, recyclerView, gsidAlbum, getSupportActionBar());
        showAlbums();
    }

    void showAlbums() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Only the albums' decoration is added here. Any other decoration must already be off the
        // grid, or the spacing adds up.
        recyclerView.addItemDecoration(gsidAlbum);
        recyclerView.setAdapter(albumsAdapter);
        getSupportActionBar().setTitle(R.string.albums);
    }

    /**
     * From an album's photos back returns to the albums; from the albums it leaves the picker
     */
    @Override
    public void onBackPressed() {
        if (recyclerView.getAdapter() instanceof FcAdapterPhotos) {
            // The photos' own decoration comes off before showAlbums adds the albums' one, so the
            // grid ends with a single decoration.
            recyclerView.removeItemDecoration(((FcAdapterPhotos) recyclerView.getAdapter()).getItemDecoration());
            showAlbums();
        } else {
            // Leaving from the albums sets no result, so the caller keeps its current photo.
            super.onBackPressed();
        }
    }
}
