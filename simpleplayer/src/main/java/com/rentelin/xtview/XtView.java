package com.rentelin.xtview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL surface of one player. Its renderer opens the stream when the surface is created, so
 * playUrl hands the URL to the renderer and has the surface created again.
 */
public class XtView extends GLSurfaceView {

    /** A GL renderer that also plays a stream. */
    public interface Renderer extends GLSurfaceView.Renderer {
        void SetUrl(String str, int nChannel);

        void setTransmitTag(boolean itTransmitFlag);

        void setCallbackTag(boolean isCallbackFlag);

        int StopPlay();
    }

    private Renderer mRenderer;

    public XtView(Context context) {
        super(context);
    }

    public XtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload must be used before playUrl or stopPlay, or mRenderer is null. GLSurfaceView
     * allows setRenderer only once per view.
     */
    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
        super.setRenderer(renderer);
    }

    /**
     * Pausing releases the GL surface and resuming creates it again, which makes the renderer
     * open the URL in onSurfaceCreated.
     */
    public void playUrl(String url, int channel) {
        mRenderer.SetUrl(url, channel);
        onPause();
        onResume();
    }

    public void stopPlay() {
        // The value StopPlay returns is discarded.
        mRenderer.StopPlay();
    }
}
