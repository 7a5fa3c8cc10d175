/*
 * Lays out a set of VideoPlayView windows inside one parent ViewGroup as a 1, 2 or 4 split of the
 * display, and routes play, stop, pause, volume, ratio and full-screen commands to those windows.
 * Commands come in two forms: an IvideoPlayOrder picks a window by its 0-based list position,
 * while a Body picks every window whose current body has the same IDENTITY value (startPlay(Body)
 * instead uses a 1-based INDEX). One shared instance comes from getDivisionScreenManage, which
 * also refreshes the static display width and height that getCoordinate divides into window
 * bounds. init must run before any other method, because the window list stays null until then.
 * Native play-status calls reach the inner playstatus class, which passes each status to the
 * window with the matching task index.
 */
package com.aldavia.ipmatrixplay.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rentelin.xtview.GlRenderNative;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Body;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayTickling;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_3009;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.ui.VideoPlayView;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrder;

import java.util.ArrayList;

/**
 * 此类为分屏管理类，所有的操作都是中转到所选分屏上。
 */
public class DivisionScreenManage {
    
    /**
     * 1分屏
     */
    public static final int MODE_1 = 1;
    
    /**
     * 2分屏
     */
    public static final int MODE_2 = 2;
    
    /**
     * 4分屏
     */
    public static final int MODE_4 = 4;
    
    /**
     * 16分屏（未启用）
     */
    public static final int MODE_16 = 16;
    
    /**
     * 日志使用
     */
    private static final String TAG="DivisionScreenManage";

    /**
     * 播放类的父类
     */
    private ViewGroup mViewGroup;
    
    /**
     * 当前合屏模式
     */
    private int mode;
    
    /**
     * 支持当前接口操作的窗口数量，如2分屏那么数量为2.
     */
    private int showNumber;
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
     * 储存所有窗口的类
     */
    private ArrayList<VideoPlayView> videoPlayViews;
    
    /**
     * 记录当前全屏分屏
     */
    private VideoPlayView allScreenPlayView;
    
    /**
     * 视频播放回调接口
     */
    private IvideoPlayTickling mTickling;
    
    /**
     * 此类的实例
     */
    private static DivisionScreenManage divisionScreenManage=null;
    
    
    /**
     * 父类的宽度
     */
    public static int maxWidth=0;
    
    /**
     * 父类的高度
     */
    public static int maxHeight=0;
    
    
    
    
    
    /**
     * Called only from getDivisionScreenManage. The playstatus object registered with the native
     * renderer here reads this instance's window list, so status reports go through whichever
     * windows init and setMode have created.
     */
    private DivisionScreenManage(Context context){
        mViewGroup=null;
        videoPlayViews=null;
        allScreenPlayView=null;
        mode=MODE_1;
        showNumber=0;
        mContext=context;
        DebugLog.showLog(this, "设置回调");
        GlRenderNative.setPlayStatusEnable(new playstatus());
    }
    
    
    /**
     * 获取当前全屏的视频窗口
     *
     */
    public VideoPlayView getAllScreenPlayView() {
        return allScreenPlayView;
    }

    /**
     * 设置视频播放回调接口
     *
     */
    public void setmTickling(IvideoPlayTickling mTickling) {
        // The callback is handed to each window only when that window is created, in init or
        // addPlayView, so setting it later does not reach windows that already exist.
        this.mTickling = mTickling;
    }

 
    
    /**
     * 添加视频窗口
     * @param coordinate
     */
    private void addPlayView(int[] coordinate){
        // Does nothing until init has set the parent and the list. coordinate is {left, top,
        // right, bottom}; the size is right-left by bottom-top, and the right and bottom margins
        // are what remains of the static display size. Example: in 4-split on 1920x1080, position
        // 2 gives {960,0,1920,540}, so the size is 960x540, the left margin 960, the right margin
        // 0 and the bottom margin 540.
        if (mViewGroup!=null&&videoPlayViews!=null) {
            VideoPlayView temp=new VideoPlayView(mContext);
            ViewGroup.MarginLayoutParams mParams;
            mParams=new ViewGroup.MarginLayoutParams(
                    coordinate[2]-coordinate[0], coordinate[3]-coordinate[1]);
            
            mParams.topMargin=coordinate[1];
            mParams.leftMargin=coordinate[0];
            mParams.rightMargin=maxWidth-coordinate[2];
            mParams.bottomMargin=maxHeight-coordinate[3];
            
            temp.setTickling(mTickling);
            
            // The MarginLayoutParams are wrapped in RelativeLayout.LayoutParams so that the
            // margins still apply when the parent is a RelativeLayout.
            mViewGroup.addView(temp,new RelativeLayout.LayoutParams(mParams));
            // The window keeps its own bounds too, which the show ratio is fitted into.
            temp.layoutView(coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
            // Appending keeps each window's list index equal to its getCoordinate position minus
            // one, which setMode relies on when it lays out by index.
            videoPlayViews.add(temp);
        }
        
    }
    
    
    
    /**
     * 根据合屏的值和位置获得 该位置 需要在父类中占据的坐标值
     * @param position
     * @return int[4]={left,top,right,bottom};
     */
    private int[] getCoordinate(int position){
        // position is 1-based. The method returns null for a position past the mode's window count
        // and for any mode other than 1, 2 or 4, including MODE_16; setMode only passes positions
        // within its mode's count.
        int []back= new int[4];
        if(mode==MODE_1){
            if(position<=1){
                back[0]=0;
                back[1]=0;
                back[2]=maxWidth;
                back[3]=maxHeight;
                return back;
            }
            
        }else if(mode==MODE_2){
            if(position<=2){
                /*横向屏幕值，负责划分2分屏的横向值*/
                int maxW=maxWidth/2;
                // The factor is 1 for odd positions and 2 for even ones, so odd positions take the
                // left half and even positions the right. Example with width 1920: position 1
                // gives right 960 and left 0, position 2 gives right 1920 and left 960.
                back[2]=(position%2==0?2:position%2)*maxW;
                back[0]=back[2]-maxWidth/2;
                back[1]=0;
                back[3]=maxHeight;
                return back;
            }
            
        }else if(mode==MODE_4){
            if(position<=4){
                /*横向屏幕值，负责划分4分屏的横向值*/
                int maxW=maxWidth/2;
                back[2]=(position%2==0?2:position%2)*maxW;
                back[0]=back[2]-maxWidth/2;
                
                /*纵向屏幕值，负责划分4分屏的纵向值*/
                int maxH=maxHeight/2;
                // Positions 1 and 2 fall in row 1, and positions 3 and 4 in row 2. Example with
                // height 1080: position 3 is odd, so bottom = (1+1)*540 = 1080 and top = 540. The
                // resulting order is top-left, top-right, bottom-left, bottom-right.
                back[3]=(position%2==0?position/2:(position/2)+1)*maxH;
                back[1]=back[3]-maxHeight/2;
                return back;
            }
        }
        
        return null;
    }
    
    
    
    
    /**
     * 获取当前代理类的实例
     * @param context 上下文
     * @return DivisionScreenManage 代理类的实例
     */
    public static DivisionScreenManage getDivisionScreenManage(Context context){
        
        // The instance is built on the first call and keeps that call's context for creating
        // windows; contexts passed later are used only to read the display size.
        if (divisionScreenManage==null) {
            divisionScreenManage=new DivisionScreenManage(context);
        }
        // The display size is read again on every call and written to the shared static fields.
        // Windows already laid out keep their old bounds until setMode or setAllScreen lays them
        // out again.
        WindowManager m=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        maxWidth=m.getDefaultDisplay().getWidth();
        maxHeight=m.getDefaultDisplay().getHeight();
        return divisionScreenManage;
    }
    
    
    
    
    /**
     * 此方法用于获得当前分屏模式，如1,2,4
     * @return int 分屏模式
     */
    public int getMode() {
        return mode;
    }


    /**
     * 返回VideoPlayView的实例
     */
    public ArrayList<VideoPlayView> getVideoPlayViews() {
        return videoPlayViews;
    }

    /**
     * Replaces the window list with a new one holding a single window that fills the parent and
     * becomes allScreenPlayView. mode is not reset here, so a later setMode with the same mode
     * changes nothing unless isRefresh is true.
     */
    public void init(ViewGroup mViewGroup){
        this.mViewGroup=mViewGroup;
        videoPlayViews=new ArrayList<VideoPlayView>();
        VideoPlayView temp= new VideoPlayView(mContext);
        temp.setTickling(mTickling);
        // This first window uses MATCH_PARENT rather than margins; its bounds are set later
        // through layoutView.
        mViewGroup.addView(temp,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        temp.setAllScreen(true);
        allScreenPlayView=temp;
        videoPlayViews.add(temp);
        showNumber=1;
    }




    /**
     * 根据从实体类命令，让当前分屏全屏
     * @param body
     */

    public void setAllScreen(Body body){
        // Does nothing unless some window's body carries the same IDENTITY. Every window whose
        // value differs, or that has no body, is hidden.
        if(checkIdentity(body.get(Body.IDENTITY))){
            for (VideoPlayView view : videoPlayViews) {
                Body temp=view.getmBody();
                if (temp==null||!temp.get(Body.IDENTITY).equals(body.get(Body.IDENTITY))) {
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                    view.layoutView(0, 0, maxWidth, maxHeight);
                    view.setAllScreen(true);
                    // If several windows carry the same identity, all of them are shown at full
                    // size and the last one in the list becomes allScreenPlayView.
                    allScreenPlayView=view;
                }
            }
            mViewGroup.invalidate();
            // mode is left unchanged, so setOutAllScreen can rebuild the split through
            // setMode(getMode(), true). showNumber 1 also means exchangePlay accepts only index 0
            // as its target.
            showNumber=1;
        }
    }

    /**
     * 根据从接口传入的命令，让当前分屏全屏
     * @param mIvideoPlayOrder
     */

    public void setAllScreen(IvideoPlayOrder mIvideoPlayOrder){
    	// A position past the end changes nothing. allScreenPlayView is not updated on this path.
    	if(mIvideoPlayOrder.getPosition()>=0&&mIvideoPlayOrder.getPosition()<videoPlayViews.size()){
    	    for (int i = 0;i<videoPlayViews.size();i++) {
                VideoPlayView temp=videoPlayViews.get(i);
                if(i!=mIvideoPlayOrder.getPosition()){
                    temp.setVisibility(View.GONE);
                }else{
                    temp.setVisibility(View.VISIBLE);
                    temp.layoutView(0, 0, maxWidth, maxHeight);
                    // The other windows are only hidden and not stopped, so any playback in them
                    // goes on out of sight.
                    temp.setAllScreen(true);
                }
            }
            mViewGroup.invalidate();
            showNumber=1;
        }
    }


    /**
     * 设置当前分屏模式
     * @param mode
     */

    public void setMode(int mode,boolean isRefresh){
        // With the same mode and isRefresh false, the layout is skipped but the parent is still
        // invalidated at the end. An unknown value such as MODE_16 is stored as the mode even
        // though the switch changes no layout for it.
        if (this.mode!=mode||isRefresh) {
            this.mode=mode;        
            switch (mode) {
            case MODE_1:
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 VideoPlayView temp=videoPlayViews.get(i);
                 temp.setAllScreen(false);
                 // Every window first loses its full-screen flag, then only the first window gets
                 // it back, is shown and fills the display.
                 if(i==0){
                     temp.setAllScreen(true);
                     allScreenPlayView=temp;
                     temp.setVisibility(View.VISIBLE);
                     temp.layoutView(0, 0, maxWidth, maxHeight);
                 }else{
                     // Windows past the mode's count are never removed from the list. They are
                     // stopped and hidden here and in MODE_2, and are reused when a larger mode is
                     // chosen again.
                     temp.stopPlay(false, null);
                     temp.setVisibility(View.GONE);
                 }
              
                } 
                showNumber=1;
                break;
           case MODE_2:
               // No single window is full screen in a split mode, so the reference is cleared.
               allScreenPlayView=null;
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 VideoPlayView temp=videoPlayViews.get(i);
                 temp.setAllScreen(false);
                 if(i<2){
                     temp.setVisibility(View.VISIBLE);
                     int []coordinate=getCoordinate(i+1);
                     temp.layoutView(coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
                 }else{
                     temp.stopPlay(false, null);
                     temp.setVisibility(View.GONE);
                 }
                }
                // The loop starts at the current size, so it only creates missing windows.
                // Example: right after init the size is 1, so only position 2 is added.
                for (int i = videoPlayViews.size(); i < 2; i++) {
                    addPlayView(getCoordinate(i+1));
                }
                showNumber=2;
                
                break;
            case MODE_4:
                allScreenPlayView=null;
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 VideoPlayView temp=videoPlayViews.get(i);
                 temp.setAllScreen(false);
                 if(i<4){
                     temp.setVisibility(View.VISIBLE);
                     int []coordinate=getCoordinate(i+1);
                     temp.layoutView(coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
                 }else{
                     // In MODE_4, windows past the fourth are hidden but not stopped, unlike in
                     // the other two modes.
                     temp.setVisibility(View.GONE);
                 }
                }
                // Example: going from 2-split to 4-split with two windows in the list adds
                // positions 3 and 4, the bottom-left and bottom-right quarters.
                for (int i = videoPlayViews.size(); i < 4; i++) {
                    addPlayView(getCoordinate(i+1));
                }
                showNumber=4;
                
                break;

            default:
                break;
            }
            
        }
        mViewGroup.invalidate();
        }
    
    /**
     * 从实体类命令，让当前分屏全屏还原，返回原分屏状态
     */

    public void setOutAllScreen(Body body){
        if (body==null) {
			return;
		}
        for (VideoPlayView view : videoPlayViews) {
            Body temp=view.getmBody();
            // setMode runs once for each matching window and relays out every window by list
            // index. In MODE_1 it shows the first window and stops all others, whichever window
            // was full screen.
            if (temp!=null&&temp.get(Body.IDENTITY).equals(body.get(Body.IDENTITY))) {
                view.setAllScreen(false);
               setMode(getMode(), true);
            }
        }
        mViewGroup.invalidate();
    }
    
    /**
     * 当前全屏还原。返回原分屏状态
     */

    public void setOutAllScreen(){
        // Clears the flag on every window without matching any identity, then rebuilds the current
        // mode's layout.
        for (VideoPlayView view : videoPlayViews) {
                view.setAllScreen(false);               
        }
            setMode(getMode(), true);
            mViewGroup.invalidate();
            
        }
    
    
    /**
     * 根据IvideoPlayOrder，让当前窗口播放原始分辨率，按比例缩小
     */

    public void setShowRatio(IvideoPlayOrder ivideoPlayOrder){
        int pos=ivideoPlayOrder.getPosition();
        int[] showRatio=ivideoPlayOrder.getShowRatio();
        // The order's show ratio must hold at least two values; a null array or a position outside
        // the list is ignored. The two values are passed to the window in order.
        if (showRatio==null||pos<0||pos>=videoPlayViews.size()) {
			return;
		}
        for (int i = 0; i < videoPlayViews.size(); i++) {
            if(pos==i){
                videoPlayViews.get(i).setShowRatio(showRatio[0], showRatio[1]);
            }
        }
    }
    
    /**
     * 根据Body，让当前窗口播放原始分辨率，按比例缩小
     */

    public void setShowRatio(Body body){
        if (body==null) {
			return;
		}
        int[] showRatio=new int[2];
        // Both values are parsed before the loop, so if either one is not a decimal integer, the
        // NumberFormatException is caught and no window changes.
        try {
            showRatio[0]=Integer.valueOf(body.get(Body.RATIO_WIDTH));
            showRatio[1]=Integer.valueOf(body.get(Body.RATIO_HEIGHT));
            for (VideoPlayView view : videoPlayViews) {
                Body temp=view.getmBody();
                if (temp!=null&&temp.get(Body.IDENTITY).equals(body.get(Body.IDENTITY))) {
                    view.setShowRatio(showRatio[0], showRatio[1]);
                }
                    
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 根据Body，让当前播放分辨率，恢复默认分辨率的分辨率，自行播放。
     */

    public void closeShowRatio(Body body){
        if (body==null) {
			return;
		}
        // Each window with a matching identity returns to its default ratio, not only the first
        // one found.
        for (VideoPlayView view : videoPlayViews) {
            Body temp=view.getmBody();
            if (temp!=null&&temp.get(Body.IDENTITY).equals(body.get(Body.IDENTITY))) {
                view.closeShowRatio();
            }
                
        }
    }


    /**
     *根据传入的Body，在当前窗口（position-1），播放视频，如果当前窗口已经在播放了，则替换停止原视频，将新的视频播放进去
     *
     */
    public void startPlay(Body body){
        try {
            // The position in INDEX is 1-based: 1 selects the first window. The value 0 becomes -1
            // and matches nothing. Parse failures and other exceptions are only printed.
            int pos=Integer.valueOf(body.get(Body.INDEX));
            // Values above the list size are rejected before the decrement. Example: with two
            // windows, INDEX 2 becomes 1 and starts the second window, while INDEX 3 does nothing.
            if (pos<=videoPlayViews.size()) {
                pos--;
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 if(pos==i){
                     videoPlayViews.get(i).startPlayBody(body);
                 }
                }
                    
            }
            // The parent is invalidated even when no window matched; only an exception thrown
            // earlier skips this step.
            mViewGroup.invalidate();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }


    /**
     * 根据IvideoPlayOrder指定的当前分屏位置，指定的当前位置停止原视频，将新的视频播放进去
     */

    public void startPlay(IvideoPlayOrder ivideoPlayOrder){
        int pos=ivideoPlayOrder.getPosition();
        if (pos>=0&&pos<videoPlayViews.size()) {
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 if(pos==i){
                     VideoPlayView play=videoPlayViews.get(i);
                     // The state is set first and then read back from the window, so the check
                     // uses whatever state the window keeps after setting it.
                     play.setVolumeState(ivideoPlayOrder.getVolumeState());
                     // The volume value is applied only when the new state is not VOLUME_STATE_CLOSE.
                     if (play.getVolumeState()!=IvideoPlayOrder.VOLUME_STATE_CLOSE) {
                         play.setVolumeValue(ivideoPlayOrder.getVolume());
                     }
                     play.startPlayOrder(ivideoPlayOrder);
                     
                 }
                }
            }
        mViewGroup.invalidate();
        }


    /**
     *根据IvideoPlayOrder，停止（position）上的视频播放。
     */

    public void stopPlay(IvideoPlayOrder ivideoPlayOrder){
        int pos=ivideoPlayOrder.getPosition();
        if (pos>=0&&pos<videoPlayViews.size()) {
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 if(pos==i){
                     // A position outside the list matches nothing, so nothing is stopped. Layout
                     // and visibility stay as they were.
                     videoPlayViews.get(i).stopPlay(false,null);
                 }
                }
            }
        mViewGroup.invalidate();
        }


    /**
     * 根据Body，停止对应身份ID的视频播放。
     */

    public void stopPlay(Body body){
        for (VideoPlayView view : videoPlayViews) {
            Body temp=view.getmBody();
            // Every window whose body has this identity is stopped, not just the first match.
            if (temp!=null&&body.get(Body.IDENTITY).equals(temp.get(Body.IDENTITY))) {
                view.stopPlay(false, null);
            }
                
        }
        mViewGroup.invalidate();
    }


    /**
     * 根据IvideoPlayOrder，暂停（position）上的视频播放。
     */

    public void suspendPlay(IvideoPlayOrder ivideoPlayOrder){
        int pos=ivideoPlayOrder.getPosition();
        if (pos>=0&&pos<videoPlayViews.size()) {
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 if(pos==i){
                     // Pauses only the window at that position; a position outside the list does
                     // nothing.
                     videoPlayViews.get(i).suspendPlay();
                 }
                }
            }
        mViewGroup.invalidate();
        }

    /**
     * 根据Body，暂停对应身份ID的视频播放。
     */

    public void suspendPlay(Body body){
        for (VideoPlayView view : videoPlayViews) {
            Body temp=view.getmBody();
            if (temp!=null&&body.get(Body.IDENTITY).equals(temp.get(Body.IDENTITY))) {
                // Every window with a matching identity is paused.
                view.suspendPlay();
            }
                
        }
        mViewGroup.invalidate();
    }




    /**
     * 停止所有视频播放
     */

    public void stopAll(){
        // Hidden windows are stopped too; layout and visibility are left unchanged.
        for (VideoPlayView view : videoPlayViews) {
            view.stopPlay(false, null);
        }
    	mViewGroup.invalidate();
    }




    /**
     * 根据Body，设置视频播放的声音状态，如静默
     */

    public void setVolumeState(Body body){
        for (VideoPlayView view : videoPlayViews) {
            Body temp=view.getmBody();
            if (temp!=null&&body.get(Body.IDENTITY).equals(temp.get(Body.IDENTITY))) {
                // The new state comes from the command body's settings, not from the window's own
                // body. The parent is not invalidated here.
                view.setVolumeState(body.getmSet().getVolumeState());
            }   
        }
    }


    /**
     * 根据IvideoPlayOrder，设置视频播放的声音状态，如静默
     */

    public void setVolumeState(IvideoPlayOrder ivideoPlayOrder){
        // A position outside the list matches no index, so nothing changes.
        for (int i=0;i<videoPlayViews.size();i++) {
                 if(ivideoPlayOrder.getPosition()==i){
                     videoPlayViews.get(i).setVolumeState(ivideoPlayOrder.getVolumeState());
                 }
                
            }
    }

    /**
     * 根据Body，设置视频播放的声音大小
     */

    public void setVolumeValue(Body body){
        try {
            // Any exception, for example while reading the value, is only logged. If it occurs
            // inside the loop, windows later in the list are left unchanged.
            int value=body.getmSet().getVolumeValue();
            for (VideoPlayView view : videoPlayViews) {
                Body temp=view.getmBody();
                if (temp!=null&&body.get(Body.IDENTITY).equals(temp.get(Body.IDENTITY))) {
                    view.setVolumeValue(value);
                }   
            }
        } catch (Exception e) {
            DebugLog.showLog(this, "setVolumeValue Error");
        }
    }

    /**
     * 根据IvideoPlayOrder，设置视频播放的声音大小
     */

    public void setVolumeValue(IvideoPlayOrder ivideoPlayOrder){
        try {
            int pos=ivideoPlayOrder.getPosition();
            for (int i = 0; i < videoPlayViews.size(); i++) {
             if(pos==i){
                 // The state is forced to VOLUME_STATE_OPEN before the value is set, so changing the volume
                 // also overrides the window's current volume state.
                 videoPlayViews.get(i).setVolumeState(IvideoPlayOrder.VOLUME_STATE_OPEN);
                 videoPlayViews.get(i).setVolumeValue(ivideoPlayOrder.getVolume());
             }
            }
        } catch (Exception e) {
            DebugLog.showLog(this, "setVolumeValue Error");
        }
    }


    /**
     * 判断当前分屏是否有视频正在播放
     */

    public boolean isPlay(){
        for (VideoPlayView view : videoPlayViews) {
            // Any window whose state differs from PLAY_STATE_STOP counts as playing, including windows that
            // are hidden.
            if(view.getPlayState()!=VideoPlayView.PLAY_STATE_STOP)
                {
                return true;
                }
               
        }
            
        // An empty list returns false.
        return false;
    }


    /**
     * 判断当前分屏中传入的身份ID是否存在
     */

    public boolean checkIdentity(String identity){
        for (VideoPlayView view : videoPlayViews) {
            Body temp=view.getmBody();
            // Windows without a body are skipped, and the method returns at the first match.
            if (temp!=null&&temp.get(Body.IDENTITY).equals(identity)) {
                return true;
            }
        }
        return false;
        
    }


    /**
     * 已废弃，不执行任何操作
     */
    @Deprecated
    public void setOSD(Cmd_3009 cmd_3009){
        if (cmd_3009!=null)
        try {
            int pos=cmd_3009.getPosition();
            for (int i = 0; i < videoPlayViews.size(); i++) {
             if(pos==i){
                 break;
             }     
            }
        } catch (NumberFormatException e) {
            DebugLog.showLog(this, "setOSD pos error");
        }   
    }
    
    
    /**
     * 从停止播放恢复播放，只能恢复调用过startPLay播放过的视频，又停止，就可以被恢复了，
     * 如后需需要其他操作，如调用了setVolumeState()之类，就无法恢复。
     */

    public void recoverPlay(IvideoPlayOrder ivideoPlayOrder){
        if (ivideoPlayOrder!=null) {
            int pos=ivideoPlayOrder.getPosition();
            // A null order or a position outside the list does nothing; only the window at that
            // index is asked to recover.
            for (int i = 0; i < videoPlayViews.size(); i++) {
             if(pos==i){
                 videoPlayViews.get(i).recoverPlay();
                 break;
             }
            } 
        }
        
    }
    
    /**
     * 交换分屏中两个视频的位置
     */
    public void exchangePlay(IvideoPlayOrder ivideoPlayOrder){
        if (ivideoPlayOrder!=null) {
            int[] showRatio=ivideoPlayOrder.getShowRatio();
            VideoPlayView movePlayView=null;
            VideoPlayView sourcePlayView=null;       
            // On this path the show ratio holds two 0-based window indices: [0] is the source and
            // [1] the target. Only the target is checked against showNumber. Example: in 2-split
            // the target must be 0 or 1, while the source may be any index, including a hidden
            // window. If both indices are equal, only the first branch matches, so nothing is
            // swapped.
            if (showRatio!=null&&showRatio[1]<showNumber) {
                for (int i = 0; i < videoPlayViews.size(); i++) {
                 
                 if(showRatio[0]==i){
                     sourcePlayView=videoPlayViews.get(i);
                 }else if(showRatio[1]==i){
                     movePlayView=videoPlayViews.get(i);
                     // A source after the target is still looked for.
                     if (sourcePlayView!=null) {
                         break;
                     }
                 }
                }
                
                // Both windows must exist and both must have a play URL; otherwise neither window
                // is touched.
                if (sourcePlayView!=null&&sourcePlayView.getPlayUrl()!=null&&
                        movePlayView!=null&&movePlayView.getPlayUrl()!=null) {
                    
                    
                    // Both URLs are copied into new orders before either window restarts, so the
                    // second restart still gets the first window's earlier URL. Only the play URL
                    // is set on these orders.
                    CentreOrder source = new CentreOrder();
                    CentreOrder move = new CentreOrder();
                    source.setPlayUrl(sourcePlayView.getPlayUrl());
                    move.setPlayUrl(movePlayView.getPlayUrl());
                    sourcePlayView.startPlayOrder(move);
                    movePlayView.startPlayOrder(source);
                }
                
            }
        }
    }
    
    
   /**
    * 接口回调 将窗口播放状态回调给接口，让界面更改显示的内容
    *
    */
    class playstatus {

        /**
         * Looks for the first window whose play task index equals nTaskIndex and passes the status
         * to it. Both log lines are written on every call, and a status for a task that no window
         * holds is only logged.
         */
        public void PlayStatus(int nTaskIndex, int status) {
            DebugLog.showLog(this, "画面开始播放");
            DebugLog.showLog(this, "PlayStatus nTaskIndex="+nTaskIndex+" status="+status);
            for(int i=0;i<videoPlayViews.size();i++)
            {
                if(videoPlayViews.get(i).getPlayTaskIndex()==nTaskIndex)
                {
                    videoPlayViews.get(i).onPlayState(status);
                    break;
                }
            }
        }
    }
    
    
    
}
