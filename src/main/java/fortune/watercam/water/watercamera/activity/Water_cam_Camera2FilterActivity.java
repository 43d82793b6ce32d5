/*
 * Runs a camera screen that shows the live preview through a chosen water-distortion effect,
 * records it to an MP4 file, grabs still frames and toggles torch, microphone and front or back
 * camera. onResume opens the camera by id, configureCamera fixes orientation, flash and focus, and
 * startCamera builds the filter renderer around that camera and picks out the capture and
 * recording stages. The filter list callback, the change-filter button and the record button then
 * all act on the shared renderer, currentFilter and effectFilter. onPause releases the camera.
 * Stopping a recording hands the video path to the preview screen after a two-second wait.
 */
package fortune.watercam.water.watercamera.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ezandroid.ezfilter.core.b_2;
import cn.ezandroid.ezfilter.core.c_2;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import fortune.watercam.water.watercamera.R;
import fortune.watercam.water.watercamera.adapter.FilterAdapter;
import fortune.watercam.water.watercamera.effects.CenterWaveFilter;
import fortune.watercam.water.watercamera.effects.DefaultFilter;
import fortune.watercam.water.watercamera.effects.DropletRippleFilter;
import fortune.watercam.water.watercamera.effects.DropletRippleStrongFilter;
import fortune.watercam.water.watercamera.effects.FastSineDistortFilter;
import fortune.watercam.water.watercamera.effects.NoiseWarpFilter;
import fortune.watercam.water.watercamera.effects.PulseRippleFilter;
import fortune.watercam.water.watercamera.effects.RadialRippleFilter;
import fortune.watercam.water.watercamera.effects.RaindropFilter;
import fortune.watercam.water.watercamera.effects.RippleFilter;
import fortune.watercam.water.watercamera.effects.RippleWaveFilter;
import fortune.watercam.water.watercamera.effects.SineDistortFilter;
import fortune.watercam.water.watercamera.effects.SineWaterFilter;
import fortune.watercam.water.watercamera.effects.SineWaveFilter;
import fortune.watercam.water.watercamera.effects.WaterFlowFilter;
import fortune.watercam.water.watercamera.effects.WaterNoiseFilter;
import fortune.watercam.water.watercamera.callback.FilterListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressWarnings("deprecation")
public class Water_cam_Camera2FilterActivity extends BaseActivity {
    DisplayMetrics metrics;
    Camera cameraRef = null;
    /**
     * The plain filter, used both as the first list entry and as the target the change-filter
     * button toggles back to.
     */
    private b_2 defaultFilter = new DefaultFilter();
    /**
     * Hardware camera index; switchCamera flips it between 0 and 1, and configureCamera treats 1
     * as the front camera.
     */
    private int cameraId = 0;
    boolean running = false;
    int filterIndex = 0;
    int frontCameraId = 1;
    private Handler handler = new Handler();
    private Boolean flashOn;
    private Boolean microphoneMuted = false;
    private ImageView microphoneButton;
    private TextView timerText;
    private Button captureButton;
    private ImageButton backButton;
    /**
     * Device rotation snapped to 0, 90, 180 or 270 by snapRotation; passed to photo capture so
     * stills come out upright.
     */
    private int deviceRotation;
    private ProgressDialog progressDialog;
    ImageButton switchCameraButton;
    private ImageView takePhotoButton;
    private ImageView torchButton;
    private ImageView recordButton;
    private Boolean recordAudio = true;
    private CameraManager cameraManager;
    private ImageView previewImage;
    private int screenHeight;
    private int screenWidth;
    private RecyclerView filterList;
    private View filterContainer;
    private SurfaceFitView surfaceView;
    private cn.ezandroid.ezfilter.core.e renderer;
    private b_2 currentFilter;
    private b_2 previousFilter;
    /**
     * Last filter picked in the list; the change-filter button switches between this and
     * defaultFilter.
     */
    private b_2 effectFilter;
    private cn.ezandroid.ezfilter.b.a.c dynamicFilter;
    private cn.ezandroid.ezfilter.a.c photoCapture;
    /**
     * One timestamped path made in onCreate; every startCamera hands this same path to the
     * renderer, so re-creating the camera keeps the target file.
     */
    private File videoFile;
    private OrientationListener orientationListener;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private FilterAdapter adapter;
    private ArrayList<b_2> filters;
    private ArrayList<Integer> filterIcons;
    private LinearLayout filterLayout;
    private SeekBar seekBar;
    /**
     * Shared by configureCamera, the torch methods and hasFlash; hasFlash reads it as last set, so
     * it reflects the most recently opened camera only after configureCamera has run.
     */
    Camera.Parameters parameters;

    public FilterListener filterListener = new FilterListener() {
        @Override
        @SuppressLint("LongLogTag")
        public void onFilterChanged(int position, b_2 filter) {
            // The seek bar is reset to 0 for each newly chosen effect. The old filter is kept in
            // previousFilter so renderer.c gets the outgoing filter before renderer.b gets the new
            // one. effectFilter remembers the pick for the change-filter toggle.
            Water_cam_Camera2FilterActivity.this.filterIndex = position;
            seekBar.setProgress(0);
            renderer.h();
            previousFilter = currentFilter;
            currentFilter = filter;
            effectFilter = filter;
            renderer.c(previousFilter);
            renderer.b(currentFilter);
        }
    };

    private Camera camera;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True once recording starts; read by the record button and the exit dialog to decide whether
     * a recording must be closed.
     */
    boolean isRecording = false;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera2_filter);
        bindViews();

        // The navigation bar is painted black, which needs the flag that lets the window draw
        // system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);
        }

        a.a.a.a.j config = new a.a.a.a.j();
        config.a(500L);
        a.a.a.a.f sequence = new a.a.a.a.f(this, "custom example");
        sequence.a(config);
        sequence.a(microphoneButton, "Enable or disable audio", "Ok");
        sequence.a(recordButton, "Record video", "Ok");
        sequence.a(new a.a.a.a.g.a_2(this)
                .a(filterList)
                .a("Ok")
                .b("Select water effect")
                .a(true)
                .a());
        sequence.a(torchButton, "Flash on/off", "Ok");
        sequence.a(switchCameraButton, "Change camera", "Ok");
        sequence.b();
        // Tints the seek bar track white; SRC_IN keeps the drawable's shape and replaces its
        // colour.
        seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size in pixels, later used to choose the recording size in startCamera.
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        flashOn = false;

        // Creating new folder to store videos.
        File myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + "Video");

        // mkdirs also creates the app folder above "Video" when it is missing; its return value is
        // ignored.
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }

        // The name is the videoname resource followed by the current time in milliseconds, so each
        // visit to this screen writes a new file.
        videoFile = new File(myDirectory, getResources().getString(R.string.videoname) + (System.currentTimeMillis()) + ".mp4");
        surfaceView.setScaleType(cn.ezandroid.ezfilter.core.environment.b.a_2.CENTER_CROP);
        // The preview starts on the plain filter until the user picks an effect.
        currentFilter = defaultFilter;
        orientationListener = new OrientationListener(this);

        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        backButton.setOnClickListener(new BackClickListener());
        microphoneButton.setOnClickListener(new MicClickListener());
        torchButton.setOnClickListener(new TorchClickListener());
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener());
        takePhotoButton.setOnClickListener(new TakePhotoClickListener());
        captureButton.setOnClickListener(new CaptureClickListener());
        findView(R.id.change_filter).setOnClickListener(new ChangeFilterListener());
        recordButton.setOnClickListener(new RecordClickListener());
        setupFilterList();
    }

    /**
     * Builds the filter list and its icon list, both of 16 entries, and gives them to the adapter
     * together with filterListener, which receives the user's selection.
     */
    private void setupFilterList() {
        initFilters();
        initFilterIcons();
        LinearLayoutManager layoutManager = new LinearLayoutManager(Water_cam_Camera2FilterActivity.this, LinearLayoutManager.HORIZONTAL, false);
        adapter = new FilterAdapter(this, filters, filterListener, filterIcons);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(adapter);
    }

    /**
     * Opens the camera, configures it, builds the renderer with the current filter, the video path
     * and the recordAudio flag, and shows the torch button only when the camera reports a usable
     * flash. Any failure while opening is printed and ends the method early, so no capture or
     * recording stage is looked up.
     */
    private void startCamera(int id) {
        try {
            camera = Camera.open(id);
            // Must run before the renderer is built and before hasFlash, which reads the
            // parameters this call stores.
            configureCamera();
            renderer = cn.ezandroid.ezfilter.a_2.a(camera, camera.getParameters().getPreviewSize())
                    .b(currentFilter)
                    .b(String.valueOf(videoFile), true, recordAudio)
                    .c(surfaceView);

            if (hasFlash()) {
                torchButton.setVisibility(View.VISIBLE);
                torchButton.setClickable(true);
            } else {
                torchButton.setVisibility(View.INVISIBLE);
                torchButton.setClickable(false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        // Keeps the renderer's main stage when it is the photo-capture type;
        // TakePhotoClickListener skips its work while this stays null.
        cn.ezandroid.ezfilter.core.a_2 mainFilter = renderer.e();

        if (mainFilter instanceof cn.ezandroid.ezfilter.a.c) {
            photoCapture = (cn.ezandroid.ezfilter.a.c) mainFilter;

        }
        // Scans the renderer's stages for the recording type; when more than one matches, the last
        // one wins.
        for (c_2 filter : renderer.f()) {

            if (filter instanceof cn.ezandroid.ezfilter.b.a.c) {
                dynamicFilter = (cn.ezandroid.ezfilter.b.a.c) filter;
            }
        }

        // Both sizes use the same test, so the screen size is used only when it is below 1080 wide
        // and below 2016 tall. Example: 720 by 1280 records at 720 by 1280, while 1080 by 2340, or
        // 1000 by 2200, records at 1080 by 1920.
        dynamicFilter.a(screenWidth < 1080 && screenHeight < 2016 ? screenWidth : 1080, screenWidth < 1080 && screenHeight < 2016 ? screenHeight : 1920);
    }

    private void configureCamera() {


        parameters = camera.getParameters();

        // In portrait the preview is turned by the sensor's mounting angle. Example: a front
        // sensor mounted at 270 gives 360 - 270 = 90, and a back sensor at 90 gives 90. Landscape
        // uses 0.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Reads the sensor angle for the cameraId field, which switchCamera updates before
            // startCamera opens the same id.
            Camera.getCameraInfo(cameraId, info);

            parameters.set("orientation", "portrait");
            int result;
            if (cameraId == 1) {
                parameters.set("rotation", 270);
                result = (360 - info.orientation);
            } else {
                parameters.set("rotation", 90);
                result = info.orientation;
            }
            camera.setDisplayOrientation(result);
        } else {
            parameters.set("orientation", "landscape");

            // rotate to landscape
            camera.setDisplayOrientation(0);

        }

        // Flash is reset to off on every camera open, matching flashOn, which
        // SwitchCameraClickListener clears before switching.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        // Continuous video focus is set only for the back camera.
        if (cameraId == 0)
         parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        camera.setParameters(parameters);
    }

    /**
     * Icons listed in the same order as initFilters, 16 in all, so an effect added there needs its
     * icon added at the same position here.
     */
    public void initFilterIcons() {

        filterIcons = new ArrayList<>();

        filterIcons.add(R.drawable.filter00);
        filterIcons.add(R.drawable.filter013);
        filterIcons.add(R.drawable.filter04);
        filterIcons.add(R.drawable.filter05);
        filterIcons.add(R.drawable.filter06);
        filterIcons.add(R.drawable.filter07);
        filterIcons.add(R.drawable.filter09);
        filterIcons.add(R.drawable.filter01);
        filterIcons.add(R.drawable.filter02);
        filterIcons.add(R.drawable.filter08);
        filterIcons.add(R.drawable.filter010);
        filterIcons.add(R.drawable.filter011);
        filterIcons.add(R.drawable.filter012);
        filterIcons.add(R.drawable.filter03);
        filterIcons.add(R.drawable.filter014);
        filterIcons.add(R.drawable.filter015);

    }

    /**
     * Position 0 is the plain filter; the remaining 15 entries are water effects in the order the
     * list shows them.
     */
    public void initFilters() {

        filters = new ArrayList<>();
        filters.add(defaultFilter);
        filters.add(new PulseRippleFilter());
        filters.add(new RadialRippleFilter());
        filters.add(new SineWaveFilter());
        filters.add(new FastSineDistortFilter());
        filters.add(new SineDistortFilter());
        filters.add(new SineWaterFilter());
        filters.add(new RippleFilter());
        filters.add(new WaterNoiseFilter());
        filters.add(new DropletRippleStrongFilter());
        filters.add(new CenterWaveFilter());
        filters.add(new DropletRippleFilter());
        filters.add(new WaterFlowFilter());
        filters.add(new RaindropFilter());
        filters.add(new NoiseWarpFilter());
        filters.add(new RippleWaveFilter());

    }

    /**
     * Hides the microphone toggle while recording, because changing audio restarts the camera and
     * renderer.
     */
    private void startRecording() {
        microphoneButton.setVisibility(View.INVISIBLE);
        if (dynamicFilter != null) {
            dynamicFilter.b_();

        }
    }

    /**
     * Shows the toggle again and closes the recording, then shows a progress dialog that cannot be
     * dismissed. After 2000 ms it passes the file path through Water_cam_PreviewActivity's static
     * videoPath, opens that screen and finishes this one.
     */
    private void stopRecording() {
        microphoneButton.setVisibility(View.VISIBLE);
        if (dynamicFilter != null) {
            dynamicFilter.c_();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Water_cam_PreviewActivity.videoPath = String.valueOf(videoFile);
                    startActivity(new Intent(Water_cam_Camera2FilterActivity.this, Water_cam_PreviewActivity.class));
                    finish();
                }
            }, 2000);

        }
    }

    /**
     * Flips the id first so that configureCamera and startCamera both see the new camera.
     */
    private void switchCamera() {
        cameraId = (cameraId == 0) ? 1 : 0;
        releaseCamera();
        startCamera(cameraId);
    }


    /**
     * Snaps an orientation reading to the nearest quarter turn only once it differs from the
     * previous value by at least 50 degrees, measured the short way around the circle. A previous
     * value of -1 forces a snap.
     */
    private int snapRotation(int toBeSnapped, int previous) {
        // decide if the device has been rotated beyond the tolerance before
        // snapping immediately to the final rotation
        boolean rotationChanged = previous == -1
                || Math.min(Math.abs(toBeSnapped - previous),
                360 - Math.abs(toBeSnapped - previous)) >= 50;
        // Examples: 130 after 90 differs by 40 and keeps 90. 150 after 90 differs by 60 and gives
        // (195 / 90) * 90 = 180. 350 after 0 differs by only 10 going around, so it keeps 0. 340
        // after 270 gives 360 % 360 = 0.
        if (rotationChanged) {
            // if rotation changes, snap it to nearest 90 degrees
            return ((toBeSnapped + 45) / 90) * 90 % 360;
        } else {
            // keep old rotation
            return previous;
        }
    }

    /**
     * The camera is set to null after release, so a repeated call, as from onResume, does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    public void bindViews() {
        captureButton = findViewById(R.id.capture);
        backButton = findViewById(R.id.backbtn);
        surfaceView = findViewById(R.id.render_view);
        previewImage = findViewById(R.id.preview_image);
        recordButton = findViewById(R.id.record);
        timerText = findViewById(R.id.timer);
        switchCameraButton = findViewById(R.id.switch_camera);
        filterList = findViewById(R.id.rc_filters);
        torchButton = findViewById(R.id.torch);
        filterLayout = findViewById(R.id.recyclviewly);
        microphoneButton = findViewById(R.id.microphone);
        takePhotoButton = findViewById(R.id.take_photo);
        // Both filterLayout and filterContainer point to the same view.
        filterContainer = findViewById(R.id.recyclviewly);
        seekBar = findViewById(R.id.seekbar);
    }

    /**
     * On Yes, an ongoing recording is closed and its timer stopped before the activity finishes.
     * No only dismisses the dialog.
     */
    protected void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Do you want to exit?");
        alertDialogBuilder.setMessage("All modifications will be lost.").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A recording in progress is closed and its timer stopped before leaving.
                if (isRecording) {
                    if (dynamicFilter != null) dynamicFilter.c_();
                    handler.removeCallbacks(timerRunnable);
                }
                finish();
            }
        }).setNegativeButton("No", new CancelExitListener());
        alertDialogBuilder.show();
    }

    /**
     * Torch mode reads the current parameters again, so settings made in configureCamera are kept.
     */
    public void turnOnTorch() {
        flashOn = true;
        parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        torchButton.setImageResource(R.drawable.ic_flash_on);
    }

    /**
     * The camera is checked for null, so this can run after release and still reset the flag and
     * icon.
     */
    public void turnOffTorch() {
        flashOn = false;
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
        torchButton.setImageResource(R.drawable.ic_flash_off);
    }

    /**
     * Reports a flash only when the camera is open, a flash mode is set, and the supported modes
     * contain more than just "off". Example: a list with only "off" returns false.
     */
    public boolean hasFlash() {
        if (camera == null) {
            return false;
        }

        if (parameters.getFlashMode() == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty() || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of leaving right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Releasing here frees the camera for other apps; the orientation listener stops too, so
     * deviceRotation is frozen while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        releaseCamera();
    }

    /**
     * Any camera still held is released before reopening, because Camera.open fails on a camera
     * that is already open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
        orientationListener.enable();
        startCamera(cameraId);
    }

    class CaptureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The bitmap comes back on another thread, so BitmapResultListener posts it to the UI
            // thread before setting it on the image view.
            renderer.a(new BitmapResultListener(), true);
        }

        class BitmapResultListener implements cn.ezandroid.ezfilter.core.b.a_2.a_3 {

            //Output bitmap
            @Override
            public void bitmapOutput(final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        previewImage.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showExitDialog();
        }
    }

    class MicClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // recordAudio is only read when the renderer is built, so each toggle restarts the
            // camera for the new setting to reach the renderer.
            if (microphoneMuted) {
                recordAudio = true;
                releaseCamera();
                startCamera(cameraId);
                microphoneButton.setImageResource(R.drawable.microphone);
                microphoneMuted = false;
            } else {
                recordAudio = false;
                releaseCamera();
                startCamera(cameraId);
                microphoneButton.setImageResource(R.drawable.microphone_mute);
                microphoneMuted = true;
            }
        }
    }

    class TorchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (flashOn) {
                turnOffTorch();
            } else {
                turnOnTorch();
            }
        }
    }


    /**
     * Toggles between the plain filter and the last picked effect. renderer.b is given the effect
     * when turning it on and renderer.c is given it when turning it off.
     */
    class ChangeFilterListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (currentFilter == defaultFilter) {
                currentFilter = effectFilter;
                renderer.b(effectFilter);
            } else {
                currentFilter = defaultFilter;
                renderer.c(effectFilter);
            }
        }
    }

    class SwitchCameraClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Torch is switched off first so flashOn matches the newly opened camera, which
            // configureCamera sets to flash off.
            turnOffTorch();
            switchCamera();
        }
    }


    class TakePhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (photoCapture != null) {
                // Facing is looked up through the camera2 manager using the legacy index as its id
                // string. If the lookup throws, the photo is treated as back-facing.
                boolean isFront = false;
                try {
                    Integer facing = cameraManager.getCameraCharacteristics(
                            String.valueOf(cameraId)).get(CameraCharacteristics.LENS_FACING);

                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        isFront = true;
                    }

                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                photoCapture.a(isFront, deviceRotation, new CaptureDoneListener());
            }
        }

        class CaptureDoneListener implements cn.ezandroid.ezfilter.a.d {
            @Override
            public void a(Bitmap result) {

                // Once a photo is delivered, the camera and renderer are rebuilt so the preview
                // continues.
                releaseCamera();
                startCamera(cameraId);
            }
        }
    }

    class RecordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stopping adds this session's elapsed time to accumulated and removes the timer
            // callback. Starting hides the camera switch, shows the timer and a blinking dot, and
            // records the start time before the first timer tick.
            if (isRecording) {
                stopRecording();
                turnOffTorch();
                recordButton.setImageResource(R.drawable.ic_record_icon);
                accumulated += elapsed;
                handler.removeCallbacks(timerRunnable);
            } else {
                startRecording();
                isRecording = true;
                findView(R.id.switch_camera).setVisibility(View.INVISIBLE);
                timerText.setVisibility(View.VISIBLE);
                findView(R.id.record_dot).setVisibility(View.VISIBLE);
                findView(R.id.record_dot).startAnimation(AnimationUtils.loadAnimation(Water_cam_Camera2FilterActivity.this, R.anim.blinkanim));
                recordButton.setImageResource(R.drawable.ic_pause_icon);
                recordStartTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerRunnable, 0);
            }
        }
    }


    /**
     * Timer state in milliseconds: recordStartTime is the uptime at start, elapsed is the time
     * since then, accumulated holds earlier sessions, and totalTime is their sum.
     */
    private long recordStartTime = 0;
    long elapsed = 0;
    long accumulated = 0;
    long totalTime = 0;
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {

            elapsed = SystemClock.uptimeMillis() - recordStartTime;
            totalTime = accumulated + elapsed;
            // Example: a totalTime of 125000 ms gives 125 seconds, that is 2 minutes and 5
            // seconds, shown as "02:05".
            int seconds = (int) (totalTime / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;


            if (timerText != null)
                timerText.setText(String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds));

            // Re-posts itself with no delay, so the text refreshes on every pass of the handler
            // until removeCallbacks runs.
            handler.postDelayed(this, 0);

        }
    };


    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Readings are ignored while the device lies flat and reports an unknown orientation,
            // so the last snapped rotation is kept.
            if (orientation != ORIENTATION_UNKNOWN) {
                deviceRotation = snapRotation(orientation, deviceRotation);
            }
        }
    }

    class CancelExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

}
