/*
 * Robolectric tests of the photo picker against a fake image provider registered under the
 * MediaStore authority. Images answers each query newest first and records every cursor it hands
 * out, so a test can check that the adapters closed them. openPicker registers the provider, makes
 * the adapters' background loading run on the calling thread, starts the picker and idles the main
 * looper, so the album grid is filled before each test. The tests then tap items and press back on
 * the same RecyclerView, on which the picker swaps adapters.
 */
package com.quabedor.fakecall;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker over the phone's media store. */
@RunWith(RobolectricTestRunner.class)
public class FcPhotoPickerTest {
    /** The phone's images, answering as MediaStore does: the columns asked for, newest first */
    public static class Images extends ContentProvider {
        // DATA, BUCKET_DISPLAY_NAME, _ID, DATE_ADDED
        static final Object[][] ROWS = {
                {"/sdcard/DCIM/Camera/a.jpg", "Camera", 1, 100},
                {"/sdcard/Pictures/Trip/b.jpg", "Trip", 2, 200},
                {"/sdcard/DCIM/Camera/c.jpg", "Camera", 3, 300},
                {"/sdcard/Pictures/Trip/d.jpg", "Trip", 4, 150}};
        /**
         * The order of the values in each ROWS entry; a query's projection is mapped onto it by
         * column name.
         */
        static final List<String> COLUMNS = Arrays.asList(MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED);
        /**
         * Holds every cursor returned. It is static so it outlives the provider instance, and it
         * is cleared before each test.
         */
        static final List<Cursor> ANSWERED = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The adapters must ask for newest first; any other sort order fails the test.
            assertEquals(MediaStore.Images.Media.DATE_ADDED + " DESC", sortOrder);
            List<Object[]> rows = new ArrayList<>(Arrays.asList(ROWS));
            // Sorts by DATE_ADDED, highest first: c (300), b (200), d (150), a (100).
            rows.sort((x, y) -> (Integer) y[3] - (Integer) x[3]);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                // A projected column that is not in COLUMNS gives index -1, and the array lookup
                // then throws.
                for (int i = 0; i < projection.length; i++) values[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(values);
            }
            ANSWERED.add(cursor);
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    FcPhotoPicker picker;
    RecyclerView grid;

    @Before
    public void openPicker() {
        Images.ANSWERED.clear();
        // Registers Images for MediaStore's authority, so queries to the media URIs reach it.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        // The adapters' loading tasks run at once; their results reach the grid when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent(Intent.ACTION_PICK);
        picker = Robolectric.buildActivity(FcPhotoPicker.class, start).setup().get();
        grid = picker.findViewById(R.id.recyclerview);
        // Lets the loaded albums reach the grid before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String albumTitle(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    void tap(int position) {
        // Taps the item's clickable view, then lets the result of that tap reach the grid.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOneAlbumPerFolderWithItsNewestImageAsCover() {
        assertEquals(2, grid.getAdapter().getItemCount());
        // Albums follow the newest-first rows: c opens Camera, then b opens Trip, and each cover
        // is the first image met for its folder, which is its newest.
        assertEquals("Camera", albumTitle(0));
        assertEquals("Trip", albumTitle(1));
        FcAdapterAlbums albums = (FcAdapterAlbums) grid.getAdapter();
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.jpg", "/sdcard/Pictures/Trip/b.jpg"), albums.paths);
        assertEquals("Albums", picker.getSupportActionBar().getTitle());
    }

    @Test
    public void tappingAnAlbumShowsItsPhotosNewestFirst() {
        tap(1);
        FcAdapterPhotos photos = (FcAdapterPhotos) grid.getAdapter();
        // Trip's two photos by date added: b (200) before d (150).
        assertEquals(Arrays.asList("/sdcard/Pictures/Trip/b.jpg", "/sdcard/Pictures/Trip/d.jpg"), photos.paths);
        assertEquals("Trip", picker.getSupportActionBar().getTitle());
        // One query for the albums and one for Trip's photos, and each returned cursor must be
        // closed.
        assertEquals(2, Images.ANSWERED.size());
        for (Cursor cursor : Images.ANSWERED) assertTrue(cursor.isClosed());
    }

    @Test
    public void theGridSeesTheListsOnlyOnceTheyAreLoaded() {
        FcAdapterAlbums albums = new FcAdapterAlbums(picker, grid, picker.gsidAlbum, picker.getSupportActionBar());
        FcAdapterPhotos photos = new FcAdapterPhotos(picker, "/sdcard/DCIM/Camera", null);
        // The counts change only once the results reach the main thread, even though the loading
        // tasks have already run.
        assertEquals(0, albums.getItemCount());
        assertEquals(0, photos.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, albums.getItemCount());
        // Camera holds a and c, so it has 2 photos.
        assertEquals(2, photos.getItemCount());
    }

    @Test
    public void tappingAPhotoReturnsItsPath() {
        // Camera, at position 0, lists c then a, so its second photo is a.jpg.
        tap(0);
        tap(1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result intent is expected to keep the ACTION_PICK action of the starting intent.
        assertEquals(Intent.ACTION_PICK, result.getAction());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", result.getStringExtra("path"));
    }

    @Test
    public void backGoesFromPhotosToAlbumsThenLeavesWithNoResult() {
        tap(0);
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getAdapter() instanceof FcAdapterAlbums);
        // Only one decoration may be left, so the albums' spacing is not added twice.
        assertEquals(1, grid.getItemDecorationCount());
        assertEquals("Albums", picker.getSupportActionBar().getTitle());
        // The albums come back with their titles in place.
        assertEquals("Trip", albumTitle(1));

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // Leaving from the albums sets no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
