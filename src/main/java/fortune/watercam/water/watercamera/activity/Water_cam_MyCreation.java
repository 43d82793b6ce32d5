/*
 * Gallery of saved videos that makes sure a Video folder exists under external storage, walks it
 * recursively for .mp4 files and shows them in a two-column grid. collectVideos fills videoFiles,
 * videoPaths and latestVideoPath as side effects, and onCreate reads these afterwards. onCreate
 * reverses the order they were found in and wraps each absolute path in a TextHolder added to
 * items, the list the CreationAdapter was built with. When nothing is found it shows the
 * empty-state text, and the back button returns to the main screen.
 */
package fortune.watercam.water.watercamera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fortune.watercam.water.watercamera.R;
import fortune.watercam.water.watercamera.adapter.CreationAdapter;
import fortune.watercam.water.watercamera.media.TextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Water_cam_MyCreation extends AppCompatActivity {

    private ImageView backButton;
    private RecyclerView videoList;
    private ArrayList<TextHolder> items = new ArrayList<>();
    Context context;
    File outputFile;
    private LinearLayout noCreationText;



    private ArrayList<File> videoFiles = new ArrayList<File>();
    private ArrayList<String> videoPaths = new ArrayList<String>();
    String latestVideoPath;
    private CreationAdapter adapter;

    /**
     * Depth-first walk: files are handled in the order listFiles gives them, and a subfolder's
     * matches are inserted where that folder is met. For a folder listing a.mp4 then sub holding
     * b.mp4, the result is [a, b] and latestVideoPath ends as b's path. listFiles returns null for
     * an unreadable folder, which the check treats as empty.
     */
    private ArrayList<File> collectVideos(File absoluteFile) {
        ArrayList<File> allVideo = new ArrayList<>();
        File listAllFile[] = absoluteFile.listFiles();
        if (listAllFile != null && listAllFile.length > 0) {
            for (File currentFile : listAllFile) {
                if (currentFile.isDirectory()) {
                    allVideo.addAll(collectVideos(currentFile));
                } else {
                    // The suffix match is case-sensitive, so a file ending in .MP4 is not
                    // collected.
                    if (currentFile.getName().endsWith(".mp4")) {
                        allVideo.add(currentFile);
                        // These fields build up over the whole recursion, while allVideo is local
                        // to each level and merged into its caller.
                        videoFiles.add(currentFile);
                        videoPaths.add(currentFile.getAbsolutePath());
                        latestVideoPath = currentFile.getAbsolutePath();
                    }
                }
            }
        }
        return allVideo;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_craetion);
        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.BLACK);


        }
        backButton = findViewById(R.id.backbtn01);
        videoList = findViewById(R.id.recyclevideo);
        // Path is the external storage root, then the folder_name string, then Video.
        File folderout = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + "Video");
        if (!folderout.exists()) {
            folderout.mkdirs();
        }
        // The name is the videoname string followed by the current time in milliseconds and .mp4.
        outputFile = new File(folderout, getResources().getString(R.string.videoname) + System.currentTimeMillis() + ".mp4");
        noCreationText = findViewById(R.id.NocreationText);


        // mkdirs can fail, so existence is checked again before scanning.
        if (folderout.exists()) {
            collectVideos(folderout);
        }

        videoList.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new CreationAdapter(context, items);
        adapter.notifyDataSetChanged();
        videoList.setAdapter(adapter);

        // latestVideoPath is still null only when the walk found no .mp4 file.
        if(latestVideoPath==null){// no videos found
        }else{
            if(!latestVideoPath.isEmpty()){
                // Both lists are reversed together, so index i still matches across them, and the
                // file found last comes first: [a, b] becomes [b, a].
                Collections.reverse(videoFiles);
                Collections.reverse(videoPaths);
                for (int i=0;i<videoFiles.size();i++){
                    TextHolder textHolder = new TextHolder();
                    textHolder.setText(videoFiles.get(i).getAbsolutePath());
                    items.add(textHolder);
                }
            }
        }
        // INVISIBLE hides the empty-state text but keeps its space in the layout.
        if (videoFiles.size() == 0) {
            noCreationText.setVisibility(View.VISIBLE);

        } else {

            noCreationText.setVisibility(View.INVISIBLE);
        }
        backButton.setOnClickListener(new Water_cam_MyCreation.BackListener());

    }

    // back button click listener
    class BackListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Intent intent = new Intent( Water_cam_MyCreation.this,Water_cam_MainActivity.class);
            // CLEAR_TOP removes activities above an existing main screen in the task and brings it
            // forward, and finish ends this gallery as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
   @Override
    protected void onResume(){
        super.onResume();
    }

}
