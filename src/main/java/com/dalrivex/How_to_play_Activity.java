/*
 * Plays a tutorial video whose address comes from a server request. onCreate builds an ExoPlayer,
 * binds it to the player view and calls getdata, which shows a loading dialog while video.php is
 * fetched. On success the first video URL is loaded and played at once, and the dialog is
 * dismissed on both success and failure. onDestroy releases the player.
 */
package com.dalrivex;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.dalrivex.model.Video_res;
import com.dalrivex.network.APIClient;
import com.dalrivex.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class How_to_play_Activity extends AppCompatActivity {
    ExoPlayer player;
    PlayerView playerView;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play_);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
       // Player is created before the request so the response callback can load media into it
       // directly.
       player = new ExoPlayer.Builder(this).build();
        playerView=findViewById(R.id.player);
        playerView.setPlayer(player);
        // Fixed-height resizing is used while nothing is loaded; it switches to fill once the
        // video is set.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        getdata();
}
    void getdata(){
        dialog.show();
        try {
            NetworkInterface apiService = APIClient.getClient(this,"video.php").create(NetworkInterface.class);
            Call<Video_res> call = apiService.Video();
            call.enqueue(new Callback<Video_res>() {
                @Override
                public void onResponse(Call<Video_res> call, Response<Video_res> response) {
                    if (response.body() != null && response.body().getResult().equals("success")) {
                        Log.e("TAG", "onResponse: "+response.body().toString() );
                        // Only the first video entry is played.
                        player.setMediaItem(MediaItem.fromUri(Uri.parse(response.body().getVideo().get(0).getVideo())));
                        player.prepare();
                        player.setPlayWhenReady(true);
                       playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        // Fill mode with crop scaling makes the video cover the whole view,
                        // cutting edges that do not fit its aspect ratio.
                        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    }
                            // Dismissed for any response, so a non-success result leaves an empty
                            // player without an error message.
                            dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Video_res> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the decoder and other player resources when the activity goes away.
        player.release();
    }
}
