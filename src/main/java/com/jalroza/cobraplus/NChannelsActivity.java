/*
 * Lists one package's channels straight from a database cursor and starts playback of the tapped
 * one. The cursor is opened in onCreate, backs the adapter while the screen lives and is closed in
 * onDestroy.
 */
package com.jalroza.cobraplus;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The channels of one package (PARENT_CATEGORY, or the package opened last) from the local
 * database; a click plays the channel.
 */
public class NChannelsActivity extends AppCompatActivity {
    /**
     * Kept as a field so the click handler can read rows from it and onDestroy can close it.
     */
    private Cursor channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("PARENT_NAME"));

        // Without the PARENT_CATEGORY extra, the package last opened from the main screen is used.
        int categoryId = getIntent().getIntExtra("PARENT_CATEGORY", MyApplication.selectedCategoryId);
        channels = MyApplication.database.getChannels(categoryId);

        ListView list = (ListView) findViewById(R.id.list);
        // SimpleCursorAdapter relies on the _id column that getChannels selects; only name is
        // shown, in text1.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, channels,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor rows are in list order, so moving to the clicked position selects
                // that channel; column 2 is the url and column 1 the name.
                channels.moveToPosition(position);
                Intent intent = new Intent(NChannelsActivity.this, VlcVideoActivity.class);
                intent.putExtra("MOVIE_URL", channels.getString(2));
                intent.putExtra("VIDEO_TITLE", channels.getString(1));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        channels.close();
        super.onDestroy();
    }
}
