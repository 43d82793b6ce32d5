/*
 * Plays one recorded video full screen and lets the user seek, toggle the controls, share the
 * video to other apps or delete it. The file comes from the static videoPath, which is read once
 * in onCreate. onCreate binds the views, loads the video and wires the listeners. Playback
 * position flows from the VideoView into the seek bar through progressUpdater, which ticks once a
 * second while the video plays, and user drags flow back through SeekListener. The back button and
 * a confirmed delete both leave through onBackPressed, which returns to Water_cam_MyCreation.
 */
package fortune.watercam.water.watercamera.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import fortune.watercam.water.watercamera.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class Water_cam_PreviewActivity extends AppCompatActivity {


    /**
     * Static, so it is set from outside before this activity starts. The share and delete actions
     * all build their File or Uri from it, and when it is null onCreate loads nothing.
     */
    public static String videoPath;
    private VideoView videoView;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView twitterButton;
    private ImageView backButton;
    private SeekBar seekBar;
    private TextView startTimeText;
    private TextView endTimeText;
    // 0 while the playback controls are shown, 1 while they are hidden
    private int controlsState = 0;
    private Animation fadeIn;
    private Animation fadeOut;
    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView shareButton;
    private ImageView instagramButton;
    private ImageView deleteButton;
    private Context context;
    // Moves the seek bar along with playback once a second
    private Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("LongLogTag")
        public void run() {
            if (seekBar != null) {
                Log.e("Water_cam_PreviewActivity", "Runnable");
                seekBar.setProgress(videoView.getCurrentPosition());
            }
            // The updater reschedules itself only while playing, so the chain stops on pause or
            // completion. onPrepared, PlayClickListener and onResume start it again.
            if (videoView.isPlaying()) {
                seekBar.postDelayed(progressUpdater, 1000);
            }
        }
    };


    /**
     * Children are removed first because File.delete removes a directory only when it is empty. A
     * plain file takes a single delete call. The boolean results are not checked here, so the
     * caller tests exists() afterwards.
     */
    public void deleteRecursively(File filePath) {

        if (filePath.isDirectory()){
            for (File child : filePath.listFiles()) {
                deleteRecursively(child);
            }
        }

        filePath.delete();

    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. onCreate
     * wires listeners onto every field set here.
     */
    public void bindViews() {
        backButton = findViewById(R.id.backbtn);
        seekBar = findViewById(R.id.seekbar);
        playButton = findViewById(R.id.videoplay);
        pauseButton = findViewById(R.id.videopause);
        startTimeText = findViewById(R.id.Startsecound);
        endTimeText = findViewById(R.id.Endsecound);
        videoView = findViewById(R.id.videoViewpreview);
        facebookButton = findViewById(R.id.facebook);
        twitterButton = findViewById(R.id.twitter);
        whatsappButton = findViewById(R.id.whatsapp);
        shareButton = findViewById(R.id.share);
        instagramButton = findViewById(R.id.instagram);
        deleteButton = findViewById(R.id.delete);

    }

    /**
     * The back button and a successful delete also call this, so every exit takes the same route.
     * finish removes the preview so it is not left under the list screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, Water_cam_MyCreation.class);
        // This returns to an existing Water_cam_MyCreation by clearing the activities above it,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // This stops the screen sleeping while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the navigation bar colour set below does not take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }


        bindViews();

        if (videoPath != null) {
            Log.e("Preview", "String"+videoPath);
            videoView.setVideoPath(videoPath);
            videoView.requestFocus();
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast needs the video view's parent to be a FrameLayout. On a 1080 by 1920 display,
        // for example, the view is set to 1080 by 1920 pixels with no left margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        params.leftMargin = 0;
        videoView.setLayoutParams(params);
        // These two Animation objects are shared by every control that fades in or out below.
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        // SRC_IN replaces the progress drawable's colours with white while keeping its shape and
        // transparency.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // VideoView remembers a start request made before the media is prepared and begins
        // playback once preparation completes.
        videoView.start();
        videoView.setOnTouchListener(new TouchListener());
        playButton.setOnClickListener(new PlayClickListener());
        pauseButton.setOnClickListener(new PauseClickListener());
        // onPrepared sets the seek bar's range and starts the progress ticks, so the bar only
        // moves after the media is ready.
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnCompletionListener(new CompletionListener());
        videoView.setOnErrorListener(new ErrorListener());
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        backButton.setOnClickListener(new BackClickListener());

        facebookButton.setOnClickListener(new FacebookShareListener());


        // When the package has a launch intent, the video is sent straight to it with ACTION_SEND;
        // otherwise its store details page opens. If no activity handles either intent, the
        // exception is swallowed and the tap does nothing.
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                PackageManager PM=getPackageManager();

                Intent launchintent=PM.getLaunchIntentForPackage("twitter.com");

                Intent openMarket = null;
                if(launchintent!=null) {
                    openMarket = new Intent();
                    openMarket.setAction(Intent.ACTION_SEND);
                    openMarket.setPackage("twitter.com");
                    // The stream extra here is the raw file path parsed as a Uri, not the
                    // FileProvider content Uri that the share and FacebookShareListener paths
                    // build.
                    openMarket.putExtra(Intent.EXTRA_STREAM,Uri.parse(videoPath));
                    openMarket.setType("video/*");
                }else{
                    openMarket = new Intent(Intent.ACTION_VIEW);
                    openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openMarket.setData(Uri.parse("market://details?id=" + "twitter.com"));
                }
                try {
                    startActivity(openMarket);
                } catch (ActivityNotFoundException e) {
                }

            }
        });

        // Same launch-or-store pattern as the button above, for a different package.
        instagramButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("com.instagram");
                Intent openmarket = null;
                if(intent!=null) {
                    openmarket = new Intent();
                    openmarket.setAction(Intent.ACTION_SEND);
                    openmarket.setPackage("com.instagram");
                    openmarket.putExtra(Intent.EXTRA_STREAM,Uri.parse(videoPath));
                    openmarket.setType("video/*");

                }else{
                    openmarket = new Intent(Intent.ACTION_VIEW);
                    openmarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openmarket.setData(Uri.parse("market://details?id=" + "com.instagram"));
                }
                try {
                    startActivity(openmarket);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Same launch-or-store pattern again, for another package.
        whatsappButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                PackageManager pm=getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("com.whatsapp");
                Intent openmarket = null;
                if(intent!=null) {
                    openmarket = new Intent();
                    openmarket.setAction(Intent.ACTION_SEND);
                    openmarket.setPackage("com.whatsapp");
                    openmarket.putExtra(Intent.EXTRA_STREAM,Uri.parse(videoPath));
                    openmarket.setType("video/*");

                }else{
                    openmarket = new Intent(Intent.ACTION_VIEW);
                    openmarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openmarket.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                }
                try {
                    startActivity(openmarket);
                } catch (ActivityNotFoundException e) {
                }
            }
        });


        // Wraps the file in a content Uri from the app's FileProvider. The authority string must
        // match a declared provider whose paths cover the file, or getUriForFile throws. A chooser
        // titled "Share Video" then lets the user pick an app that accepts video.
        shareButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                String subject = getResources().getString(R.string.app_name);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                Uri videoUri = FileProvider.getUriForFile(Water_cam_PreviewActivity.this, "fortune.watercam.water.watercamera.provider", new File(videoPath));


                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(share, "Share Video"));


            }
        });


        deleteButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view){
                // Nothing is deleted until the user confirms with Yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this video?");
                builder.setPositiveButton("Yes", new DeleteConfirmListener());
                builder.setNegativeButton("No", new DeleteCancelListener());
                builder.show();
            }

            class DeleteConfirmListener implements DialogInterface.OnClickListener {


                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // deleteRecursively also handles the case where videoPath names a directory.
                    File file = new File(videoPath);
                    deleteRecursively(file);
                    // A file still there was not deleted, so the screen stays on it.
                    if (file.exists()) {
                        Toast.makeText(Water_cam_PreviewActivity.this, " Not deleted ", Toast.LENGTH_SHORT).show();
                        return;
                    }
                Toast.makeText(Water_cam_PreviewActivity.this," Deleted "
                    ,Toast.LENGTH_SHORT).show();
                // Leaving right away keeps the screen from going on showing a file that is gone.
                onBackPressed();

                }
            }

            class DeleteCancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }


        });


    }

    /**
     * Pausing means the next progressUpdater tick does not reschedule itself, so the seek bar
     * stops too.
     */
    protected void onPause() {
        super.onPause();
        // INVISIBLE keeps the view's layout space.
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        videoView.pause();
    }

    protected void onResume() {
        super.onResume();
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        // Playback always restarts on resume, even if the user had paused before leaving, and the
        // seek bar follows it again.
        videoView.start();
        // Removing pending ticks first keeps resume from adding a second chain next to one already
        // queued.
        seekBar.removeCallbacks(progressUpdater);
        seekBar.postDelayed(progressUpdater, 1000);
    }

    class BackClickListener implements OnClickListener {

        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Sends the video as a content Uri to the named package. If that app is missing, it falls back
     * to the store app's details page and then to the store's web page.
     */
    class FacebookShareListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("video/*");

            Uri videoUri = FileProvider.getUriForFile(Water_cam_PreviewActivity.this, "fortune.watercam.water.watercamera.provider", new File(videoPath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);


            // Lets the receiving app read the content Uri through this app's provider.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setPackage("com.facebook.katana");
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                // Reached only when no activity accepts the targeted send intent.
                try {
                    shareIntent = new Intent(Intent.ACTION_VIEW);
                    shareIntent.setData(Uri.parse("market://details?id=com.facebook.katana"));
                    startActivity(shareIntent);
                } catch (Exception t) {
                    // Last resort. It is not wrapped in a try, so a failure here propagates out of
                    // onClick.
                    shareIntent = new Intent(Intent.ACTION_VIEW);
                    shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                }
            }
        }

    }

    /**
     * The seek bar's max is the duration in milliseconds, so progress values are positions in
     * milliseconds, the same units getCurrentPosition and seekTo use.
     */
    class SeekListener implements OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the video. The updater's own setProgress calls arrive with
            // fromUser false, so they do not feed back into seekTo.
            if (fromUser) {
                videoView.seekTo(progress);
                // Minutes, then the seconds left over. For example, 75000 ms gives 1 minute and 75
                // - 60 = 15 seconds, shown as 01:15.
                startTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(progress),
                        TimeUnit.MILLISECONDS.toSeconds(progress) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress))));
            }
        }

        /**
         * Seeking at the start and end of a drag also lines playback up with the bar when the
         * thumb never moves.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            videoView.seekTo(seekBar.getProgress());
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            videoView.seekTo(seekBar.getProgress());
        }
    }

    class ErrorListener implements OnErrorListener {

        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning false does not claim the error, so VideoView's own error handling still
            // runs.
            Toast.makeText(getApplicationContext(), "Oops An Error Occur While Playing Video...!!!", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Playback has stopped, so the progress ticks end on their own. The controls are brought back,
     * and seekTo(1) rewinds so the next Play starts from the beginning.
     */
    class CompletionListener implements OnCompletionListener {
        @SuppressLint("LongLogTag")
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Log.e("Water_cam_PreviewActivity", "setOnCompletionListener");
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            videoView.seekTo(1);
        }
    }

    class PreparedListener implements OnPreparedListener {

        public void onPrepared(MediaPlayer mediaPlayer) {
            Log.e("PreviewActivity", "setOnPreparedListener");
            // Duration in milliseconds. For example, 3700000 ms shows as 61:40, because minutes
            // are never folded into hours.
            int duration = videoView.getDuration();
            // The first tick comes one second after preparation. Later ticks keep themselves going
            // while the video plays.
            seekBar.postDelayed(progressUpdater, 1000);
            seekBar.setMax(duration);
            endTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        }
    }

    /**
     * Pausing ends the tick chain at its next run, and PlayClickListener starts it again.
     */
    class PauseClickListener implements OnClickListener {

        public void onClick(View view) {
            Log.e("PreviewActivity", "videopause");
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
            playButton.setAnimation(fadeIn);
            pauseButton.setVisibility(View.INVISIBLE);
        }
    }

    class PlayClickListener implements OnClickListener {

        /**
         * Starts a new tick chain because the old one stopped when playback paused or completed.
         */
        public void onClick(View view) {
            Log.e("PreviewActivity", "videoplay");
            videoView.start();
            seekBar.postDelayed(progressUpdater, 1000);
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setAnimation(fadeOut);
            playButton.setVisibility(View.INVISIBLE);
            // The seek bar and time labels are shown again in case a touch had hidden them.
            seekBar.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the seek bar, the time labels and the current play or pause button on each touch
     * event it receives. The action type is not checked, so this can happen for every event of a
     * gesture, not only for taps. It returns false so the event stays unconsumed and the view's
     * own touch handling still runs.
     */
    class TouchListener implements OnTouchListener {
        @SuppressLint("LongLogTag")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e("Water_cam_PreviewActivity", "setOnTouchListener");
            if (controlsState == 0) {
                Log.e("PreviewActivity", "setOnTouchListener  if");
                seekBar.setAnimation(fadeOut);
                startTimeText.setAnimation(fadeOut);
                endTimeText.setAnimation(fadeOut);
                seekBar.setVisibility(View.INVISIBLE);
                startTimeText.setVisibility(View.INVISIBLE);
                endTimeText.setVisibility(View.INVISIBLE);
                // Only the button that matches the playback state is faded, since the other one is
                // already invisible.
                if (videoView.isPlaying()) {
                    pauseButton.setVisibility(View.INVISIBLE);
                    pauseButton.setAnimation(fadeOut);
                } else {
                    playButton.setVisibility(View.INVISIBLE);
                    playButton.setAnimation(fadeOut);
                }
                controlsState = 1;
            } else {
                Log.e("PreviewActivity", "setOnTouchListener  else");
                seekBar.setAnimation(fadeIn);
                startTimeText.setAnimation(fadeIn);
                endTimeText.setAnimation(fadeIn);
                seekBar.setVisibility(View.VISIBLE);
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    Log.e("PreviewActivity", "isPlaying ");
                    pauseButton.setVisibility(View.VISIBLE);
                    pauseButton.setAnimation(fadeIn);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setAnimation(fadeIn);
                }
                controlsState = 0;
            }
            return false;
        }
    }
}
