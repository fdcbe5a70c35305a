package com.jalroza.cobraplus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the app's VLC player screen: it plays MOVIE_URL on the platform's VideoView and
 * shows VIDEO_TITLE over it.
 */
public class VlcVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        ((TextView) findViewById(R.id.txt_video_title)).setText(getIntent().getStringExtra("VIDEO_TITLE"));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("MOVIE_URL")));
        videoView.start();
    }
}
