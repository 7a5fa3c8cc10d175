/*
 * Runs an EGL and OpenGL ES 1.x context on its own thread, drawing into a SurfaceView's surface.
 * run first sets up EGL: the display, an RGB565 config with 16-bit depth, a window surface and a
 * context made current. It then sets a perspective projection and loops until requestStop sets the
 * volatile flag. requestStop waits for the thread to end before calling cleanupGL.
 */
package com.aldavia.ipmatrixplay.analysiscode;

import android.opengl.GLDebugHelper;
import android.opengl.GLU;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class BasicGLThread extends Thread {

    private SurfaceView mSurfaceView;
    /**
     * Volatile so the loop in run sees the write made by the stopping thread.
     */
    private volatile boolean mDone = false;
    private GL10 mGL;
    private EGL10 mEGL;
    private EGLDisplay mGLDisplay;
    private EGLConfig mGLConfig;
    private EGLSurface mGLSurface;
    private EGLContext mGLContext;

    public BasicGLThread(SurfaceView mSurfaceView) {
        super();
        this.mSurfaceView = mSurfaceView;
}

    @Override
    public void run() {
        initEGL();
        initGL();
        // Loops doing no work until mDone becomes true.
        while (!mDone) {
        }
    }

    /**
     * Must be called from another thread, because a thread that joins itself waits forever. An
     * interrupt ends the wait early, and cleanupGL still runs.
     */
    public void requestStop() {
        mDone = true;
        try {
            join();
        } catch (InterruptedException e) {
        }
        cleanupGL();
    }

    private void initEGL() {
        // The debug wrapper checks that every call comes from one thread and turns GL errors into
        // exceptions.
        mEGL = (EGL10)GLDebugHelper.wrap(EGLContext.getEGL(),GLDebugHelper.CONFIG_CHECK_THREAD |GLDebugHelper.CONFIG_CHECK_GL_ERROR, null);
        mGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] curGLVersion = new int[2];
        // curGLVersion receives the major and minor EGL version.
        mEGL.eglInitialize(mGLDisplay, curGLVersion);

        int[] mConfigSpec = new int[] { EGL10.EGL_RED_SIZE, 5, // <-- R
                EGL10.EGL_GREEN_SIZE, 6, // <-- G
                EGL10.EGL_BLUE_SIZE, 5, // <-- B 565
                EGL10.EGL_DEPTH_SIZE, 16, // <-- DEPTH_SIZE
                EGL10.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];

        // Asks for at most one matching config, and the first match lands in configs[0].
        mEGL.eglChooseConfig(mGLDisplay, mConfigSpec, configs, 1, num_config);

        mGLConfig = configs[0];

        // Needs the SurfaceView's surface to exist by the time the thread starts.
        mGLSurface = mEGL.eglCreateWindowSurface(mGLDisplay, mGLConfig, mSurfaceView.getHolder(),null);

        mGLContext = mEGL.eglCreateContext(mGLDisplay, mGLConfig, EGL10.EGL_NO_CONTEXT, null);

        // Binds the context to this thread, so every later GL call must run here.
        mEGL.eglMakeCurrent(mGLDisplay, mGLSurface, mGLSurface, mGLContext);

    }

    private void initGL() {
        mGL = (GL10) GLDebugHelper.wrap(mGLContext.getGL(),GLDebugHelper.CONFIG_CHECK_THREAD | GLDebugHelper.CONFIG_CHECK_GL_ERROR,null);
        int width = mSurfaceView.getWidth();
        int height = mSurfaceView.getHeight();
        mGL.glViewport(0, 0, width, height);
        mGL.glMatrixMode(GL10.GL_PROJECTION);
        mGL.glLoadIdentity();
        // For example, 1280 by 720 gives about 1.78; if the view is not laid out yet, both sizes
        // are 0 and the ratio is NaN.
        float ratio = (float) width / height;
        // Sets a 45 degree vertical field of view, with the near plane at 1 and the far plane at
        // 30.
        GLU.gluPerspective(mGL, 45.0f, ratio, 1, 30);
        mGL.glClearColor(0.5f, 0.5f, 0.5f, 1);
    }

    private void cleanupGL() {
    }

}
