/*
 * Runs a four-pane video wall. Each XtView gets its own GlRender as a GLES 2 renderer, and
 * onCreate wires start, stop and record buttons for every pane. The native media client and server
 * are set up once in onCreate, before any button can start playback. Start buttons hand a source
 * string to the pane's playUrl, stop buttons call stopPlay, and record buttons call
 * GlRenderNative.StartRecord. Only pane one's stop button also calls StopRecord. The lifecycle
 * overrides just pass through to Activity.
 */
package com.rentelin.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.simpleplayer.R;
import com.rentelin.xtview.GlRender;
import com.rentelin.xtview.GlRenderNative;
import com.rentelin.xtview.XtView;

public class GL_Activity extends Activity {
    /**
     * The four views come from activity_play in onCreate, so they stay null until setContentView
     * and the findViewById calls have run.
     */
    private XtView glSurfaceViewOne;
    private XtView glSurfaceViewTwo;
    private XtView glSurfaceViewThree;
    private XtView glSurfaceViewFour;

    /**
     * Each renderer is paired one-to-one with the view of the same number through setRenderer.
     * When GlRender's callback tag is on, each reports through its own DeliverCompanyListener.
     */
    GlRender glrenderOne;
    GlRender glrenderTwo;
    GlRender glrenderThree;
    GlRender glrenderFour;
    private Context context;
    private int nflag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        glSurfaceViewOne = (XtView) findViewById(R.id.gl_one);
        glSurfaceViewTwo = (XtView) findViewById(R.id.gl_two);
        glSurfaceViewThree = (XtView) findViewById(R.id.gl_three);
        glSurfaceViewFour = (XtView) findViewById(R.id.gl_four);
        // Both native init calls run once per onCreate, before the renderers are built. They
        // therefore come before every native call that the renderers and buttons make later.
        GlRenderNative.mediaClientInit("0.0.0.0", 19901, 40000, 200);
        GlRenderNative.mediaServerInit(32, "0.0.0.0", 50000, 20000, 1554, 20001, false, false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        glrenderOne = new GlRender();
        glrenderTwo = new GlRender();
        glrenderThree = new GlRender();
        glrenderFour = new GlRender();

        // The listener only logs. GlRender calls it only when its callback tag is set, and passes
        // the task index returned by the open call in onSurfaceCreated, so these lines may never
        // fire.
        glrenderOne.setDeliverCompanyListener(new GlRender.DeliverCompanyListener() {
            @Override
            public void deliverCompanyListener(int status) {
                Log.e("deliverCompanyList ener", "status = " + status);
            }
        });

        glrenderTwo.setDeliverCompanyListener(new GlRender.DeliverCompanyListener() {
            @Override
            public void deliverCompanyListener(int status) {
                Log.e("deliverCompanyListener", "status = " + status);
            }
        });
        glrenderThree.setDeliverCompanyListener(new GlRender.DeliverCompanyListener() {
            @Override
            public void deliverCompanyListener(int status) {
                Log.e("deliverCompanyListener", "status = " + status);
            }
        });
        glrenderFour.setDeliverCompanyListener(new GlRender.DeliverCompanyListener() {
            @Override
            public void deliverCompanyListener(int status) {
                Log.e("deliverCompanyListener", "status = " + status);
            }
        });

        glSurfaceViewOne.setEGLContextClientVersion(2);
        glSurfaceViewTwo.setEGLContextClientVersion(2);
        glSurfaceViewThree.setEGLContextClientVersion(2);
        glSurfaceViewFour.setEGLContextClientVersion(2);
        glSurfaceViewOne.setRenderer(glrenderOne);
        glSurfaceViewTwo.setRenderer(glrenderTwo);
        glSurfaceViewThree.setRenderer(glrenderThree);
        glSurfaceViewFour.setRenderer(glrenderFour);


        Button start_button_one = (Button) findViewById(R.id.start_button_one);
        start_button_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                glSurfaceViewOne.playUrl("rtsp://172.16.8.244:8557/PSIA/Streaming/channels/2?videoCodecType=H.264",0);
            }
        });

        Button stop_button_one = (Button) findViewById(R.id.stop_button_one);
        stop_button_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recording index 0 is stopped before playback stops. It is the same index that
                // all four record buttons pass to StartRecord.
                if (glSurfaceViewOne != null) {
                    GlRenderNative.StopRecord(0);
                    glSurfaceViewOne.stopPlay();
                }

            }
        });
        Button record_button_one = (Button)findViewById(R.id.nums_one);
        record_button_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlRenderNative.StartRecord(0, "/sdcard/wj.mkv");
            }
        });

        Button start_button_two = (Button) findViewById(R.id.start_button_two);
        start_button_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Panes two to four pass bare host strings. GlRender routes these to its non-RTSP
                // branch: opensingle on port 19900, or relay type 9 when transmitting.
                glSurfaceViewTwo.playUrl("203.0.113.13", 0);
            }
        });

        Button stop_button_two = (Button) findViewById(R.id.stop_button_two);
        stop_button_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike pane one, this stop handler makes no StopRecord call.
                if (glSurfaceViewTwo != null) {
                    glSurfaceViewTwo.stopPlay();
                }
            }
        });
        Button record_button_two = (Button)findViewById(R.id.nums_two);
        record_button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panes two and three record to an .mp4 path and panes one and four to an .mkv
                // path, all under index 0.
                GlRenderNative.StartRecord(0, "/sdcard/wj.mp4");
            }
        });

        Button start_button_three = (Button) findViewById(R.id.start_button_three);
        start_button_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                glSurfaceViewThree.playUrl("203.0.113.29", 0);
            }
        });

        Button stop_button_three = (Button) findViewById(R.id.stop_button_three);
        stop_button_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (glSurfaceViewThree != null) {
                    glSurfaceViewThree.stopPlay();
                }
            }
        });

        Button record_button_three = (Button)findViewById(R.id.nums_three);
        // Button.OnClickListener resolves to the View.OnClickListener interface that Button
        // inherits, so this handler is the same kind as the others.
        record_button_three.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlRenderNative.StartRecord(0, "/sdcard/wj.mp4");
            }
        });


        Button start_button_four = (Button) findViewById(R.id.start_button_four);
        start_button_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                glSurfaceViewFour.playUrl("192.168.0.77", 0);
            }
        });

        Button stop_button_four = (Button) findViewById(R.id.stop_button_four);
        stop_button_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (glSurfaceViewOne != null) {
                    glSurfaceViewFour.stopPlay();
                }
            }
        });
        Button record_button_four = (Button)findViewById(R.id.nums_four);
        record_button_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlRenderNative.StartRecord(0, "/sdcard/wj.mkv");
            }
        });
    }


    /**
     * None of the lifecycle overrides touches the views, the renderers or the native layer.
     * onDestroy only logs before calling through.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.e("LearnGL_TriangleActivity", " onPause");
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Android only delivers this callback for changes that the manifest declares as handled, and
     * it adds nothing to the default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }


}
