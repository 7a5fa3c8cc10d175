/*
 * Shows locally captured video in a SurfaceView, with two buttons that start and stop encoding
 * through static MediaEncode calls. A VideoEncode is also built on the same preview surface when
 * the activity is created.
 */
package com.rentelin.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.example.simpleplayer.R;
import com.rentelin.encode.MediaEncode;
import com.rentelin.encode.VideoEncode;

public class MainActivity extends Activity {

    private SurfaceView local_sv; //本地采集的视频

    private VideoEncode videoencode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.encode_activity);

        local_sv = (SurfaceView) this.findViewById(R.id.preview);
        // VideoEncode gets the preview surface before any button is pressed, and startEncode is
        // later given that same SurfaceView.
        videoencode = new VideoEncode(local_sv);

        Button start_button = (Button) findViewById(R.id.start_encode);
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //视采集分辨率要支持，可以选择av_decode或者CIF等标准分别率
                MediaEncode.startEncode(local_sv, 320, 240, 0, 20, 300000, true, true);
            }
        });


        Button stop_button = (Button) findViewById(R.id.stop_encode);
        stop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopEncode is static and takes no surface, so it ends encoding without reference
                // to the surface it began on.
                MediaEncode.stopEncode();

            }
        });

    }

}
