/*
 * Reads both extras in onCreate, puts the title in the action bar, and hands the parsed url to the
 * VideoView, calling start at once.
 */
package com.melnoren.latestvideostatus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the video whose url SongCatList passes in the "pathone" extra, with the "title" extra shown
 * in the action bar.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Package-private, which lets AppTest reach the player and check its url and state.
     */
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));

        videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(extras.getString("pathone")));
        videoView.start();
    }
}
