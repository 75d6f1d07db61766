/*
 * Builds two index-aligned lists, types and names, with the all-photos entry at index 0 followed
 * by the albums queryAlbums returns, and shows the names as single-choice rows. The row whose type
 * matches the incoming "type" extra starts checked. A tap reads both lists at the tapped position
 * and returns them as the result.
 */
package com.common.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.R;
import com.common.album.model.MediaStoreCursorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the photo albums, "all photos" first. A tap returns RESULT_OK with the album's "type"
 * (for MediaStoreCursorHelper.queryPhoto) and "name".
 */
public class AlbumListActivity extends Activity {
    /**
     * Position i in the list view maps to types.get(i) and names.get(i), so both lists must grow
     * together.
     */
    private final List<String> types = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_list_layout);
        types.add(MediaStoreCursorHelper.TYPE_ALL);
        names.add(getString(R.string.album_all_photos));
        for (Map.Entry<String, String> album : MediaStoreCursorHelper.queryAlbums(this).entrySet()) {
            types.add(album.getKey());
            names.add(album.getValue());
        }
        ListView listView = (ListView) findViewById(R.id.album_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A missing extra or an album that no longer holds photos gives indexOf -1, which becomes
        // row 0, all photos.
        listView.setItemChecked(Math.max(0, types.indexOf(getIntent().getStringExtra("type"))), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("type", types.get(position));
                data.putExtra("name", names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
