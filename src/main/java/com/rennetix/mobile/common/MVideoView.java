/*
 * Plays a remote video while downloading it in 1 MB chunks to a local file, and starts playback of
 * that file after a chunk when the player is not already running. startPlay resets state, clears
 * the cache directory, wires the controls found in the parent view and calls beginFile, which
 * reads the remote length on a background thread. A Handler then drives every step: VIDEO_BEGIN
 * requests chunk 0, each finished chunk advances sec and requests the next on a single-thread
 * pool, and a one-second update message reschedules itself to refresh the status text and seek
 * bar. Download callbacks touch no views; they post messages, add bytes through the synchronized
 * changeSize or interrupt threads. Dragging the seek bar cancels all of this and restarts
 * downloading at the chunk holding the chosen percentage.
 */
package com.rennetix.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.DownloadThread;
import com.rennetix.mobile.util.Logi;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MVideoView extends VideoView {

    public MVideoView(Context context) {
        super(context);
    }

    public MVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created lazily by getThreadPool and dropped by cancelTask or the all-downloaded step, so the
     * next chunk request builds a fresh one.
     */
    private ExecutorService mThreadPool = null;
    private static final int CACHE_VIDEO_FINSH = 101;
    private static final int CACHE_VIDEO_UPDATE = 102;
    private static final int CACHE_VIDEO_ALL_END = 103;
    private static final int CACHE_VIDEO_ERROR = 105;
    private static final int VIDEO_BEGIN = 99;
    /**
     * Built by UIHandler with the no-argument constructor, so it handles messages on the Looper of
     * the thread that called startPlay.
     */
    Handler mHandler;
    private VideoView mVideoView;
    private static String string_load = "加载中...";

    public TextView mDurationTime;
    public SeekBar mSeekBar;
    private ImageView mPlay;
    private View mTopView;
    private View mBottomView;
    String path;
    /**
     * Local file the chunks go to and play from; init gives it a fresh millisecond-timestamp name
     * under path on each startPlay.
     */
    String localUrl = "";
    private String remoteUrl;
    private LinearLayout li_fullvideo;
    private View parentView;
    private int length_Duration = 0;
    /**
     * Delay in ms before the controls auto-hide after being shown or after a seek-bar drag.
     */
    private static final int HIDE_TIME = 5000;
    private TextView text_status;
    private static String string_error = "加载失败";
    /**
     * Chunk size of 1,048,576 bytes; chunk n starts at byte n*LENGH_CACHE.
     */
    private static final int LENGH_CACHE = 1024 * 1024;
    CallBackPlay callBackPlay;
    Activity activity;
    /**
     * Index of the chunk to request next; advanced by one per finished chunk and set from the
     * percentage on a drag.
     */
    private int sec = 0;
    /**
     * Percentage of the last drag, used once the first chunk after it finishes; 0 means no pending
     * seek.
     */
    private int seekpos = 0;
    /**
     * True while a chunk is in flight; startdownload requests nothing else until the finish step
     * clears it.
     */
    boolean isdowning = false;
    /**
     * Blocks startdownload while set; set on download error, at drag start and by onDestroy,
     * cleared by initParam.
     */
    boolean iserror = false;
    /**
     * Bytes received for the current chunk, summed by changeSize and reset to 0 after each chunk.
     */
    long length_readSize = 0;
    /**
     * Remote content length in bytes, or -1 when it is unknown or the request failed.
     */
    long length_file = 0;
    /**
     * When positive, the divisor for the cache percentage; initParam resets it to 0.
     */
    long endfile = 0;
    /**
     * Last playback position in ms. After a seek bar drop it is set to -1, which stops the update
     * loop from saving positions and makes the chunk-finish step seek by seekpos instead; that seek
     * sets it back to 0, so the loop saves positions again.
     */
    int mPositionWhenPaused = 0;
    int cachecount = 0;
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logi.i("触摸end" + seekBar.getProgress());
            // Re-arms the auto-hide cancelled at drag start, then restarts downloading from the
            // chunk holding the dropped percentage.
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
            startSeekBarDownload(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logi.i("触摸start");
            // Keeps the controls up during the drag and halts downloading and pending handler
            // steps, so no finish step restarts playback mid-drag.
            mHandler.removeCallbacks(hideRunnable);
            stopSeekBarDownload();
            mPlay.setImageResource(R.drawable.video_btn_stop);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek, since setProgress from the update step passes false. Example:
            // duration 200,000 ms and progress 25 seek to 50,000 ms.
            if (fromUser) {
                int time = mVideoView.getDuration() * progress / 100;
                mVideoView.seekTo(time);
            }
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };
    DownloadThread downloadThread;
    /**
     * Synchronized because interrupt runs from download callbacks while down adds entries on the
     * Handler's thread.
     */
    List<DownloadThread> listThread = Collections.synchronizedList(new ArrayList<DownloadThread>());

    /**
     * context must be an Activity, kept for orientation changes; a failed cast or init error is
     * only printed. Call setCallBackPlay first, since the prepared, error and all-downloaded steps
     * call it.
     */
    public void startPlay(Context context, String sourcePath) {
        this.remoteUrl = sourcePath;
        this.context = context;
        try {
            activity = (Activity) context;
            initParam();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoScale(int width, int height) {
        // Needs existing layout params, so call this once the view sits in a layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }

    /**
     * Gives the bottom bar full width, wrap height and the given top margin in pixels; mBottomView
     * is found by init, so call after startPlay.
     */
    public void setmBottomView(int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = height;
        mBottomView.setLayoutParams(layoutParams);
    }

    Context context;

    private void init() throws Exception {
        // Removes pending messages and downloads of an earlier startPlay before a new Handler
        // replaces the old one.
        cancelTask();
        UIHandler();
        // Cache directory on external storage; files left in it by earlier runs are deleted before
        // the new file name is used.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MVideoView.class.getSimpleName() + "/";
        localUrl = path + "/" + System.currentTimeMillis();
        delDir(path);
        initDir(path);
        mVideoView = this;


        // Controls are looked up in the parent, so this view must already be attached to a parent
        // holding those ids.
        if (parentView == null) {
            parentView = (View) this.getParent();
        }
        mDurationTime = (TextView) parentView.findViewById(R.id.total_time);

        mPlay = (ImageView) parentView.findViewById(R.id.play_btn);
        mSeekBar = (SeekBar) parentView.findViewById(R.id.seekbar);
        mTopView = parentView.findViewById(R.id.top_layout);
        text_status = (TextView) parentView.findViewById(R.id.text_status);
        setStatus(string_load);
        li_fullvideo = (LinearLayout) parentView.findViewById(R.id.li_fullvideo);

        mBottomView = parentView.findViewById(R.id.bottom_layout);

        mVideoView.requestFocus();

        mVideoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaplayer) {
                        Logi.i("onPrepared");
                        // Keeps the earlier duration when the player reports none; this listener
                        // can fire again after each setVideoPath in the finish step.
                        if (mVideoView.getDuration() > 0) {
                            length_Duration = mVideoView.getDuration();
                        }
                        text_status.setVisibility(View.GONE);
                        mPlay.setImageResource(R.drawable.video_btn_play);
                        mDurationTime.setText(formatTime(length_Duration));
                        // Reports the remote byte length and the duration in ms.
                        callBackPlay.onPrepared(length_file, length_Duration);
                    }
                });

        mVideoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaplayer) {

                    }
                });

        mVideoView
                .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
                        System.out
                                .println(" OnErrorListener() {...}.onError()");
                        // Returning true marks the error handled, so the completion listener is
                        // not called for it.
                        return true;
                    }
                });

        mVideoView
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consumes every touch; only the finger lift toggles the controls.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                showOrHide();

                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });

        mPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles play state and swaps the button icon to match.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlay.setImageResource(R.drawable.video_btn_stop);
                } else {
                    mVideoView.start();
                    mPlay.setImageResource(R.drawable.video_btn_play);
                }
            }
        });


        li_fullvideo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        beginFile();

    }

    public void setFullScreen() {
        // Picks the opposite of the current orientation.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	//切换竖屏
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	//切换横屏
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // 横屏时返回键先切回竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK
                && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void beginFile() {
        // Runs the blocking HTTP length request off the calling thread, then hands control back
        // through VIDEO_BEGIN after 100 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getFileLength();
                Logi.i("getFileLength.." + length_file);
                mHandler.sendEmptyMessageDelayed(VIDEO_BEGIN, 100);
            }
        }).start();
    }

    /**
     * 获取文件的大小
     */
    private void getFileLength() {
        try {
            // Preset to -1 so a failure below leaves that value; getContentLength also returns -1
            // when the server sends no length.
            length_file = -1;
            URL url = new URL(remoteUrl);
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            length_file = huc.getContentLength();
            huc.disconnect();
        } catch (Exception e) {
            length_file = -1;
            e.printStackTrace();
        }
    }

    /**
     * 下载更新UI
     */
    public void UIHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case VIDEO_BEGIN:
                        // A length of 0 matches neither branch, so nothing starts and no error is
                        // reported.
                        if (length_file > 0) {
                            // The update loop started here keeps rescheduling itself until
                            // cancelTask removes it.
                            startdownload(0);
                            mHandler.sendEmptyMessageDelayed(CACHE_VIDEO_UPDATE, 1000);
                        } else if (length_file == -1 || iserror) {
                            cancelTask();
                            callBackPlay.cach_error();
                        }
                        break;
                    case CACHE_VIDEO_FINSH:


                        // Lets startdownload below request the next chunk.
                        isdowning = false;
                        // While the player runs it is left alone and only the next chunk is
                        // requested.
                        if (!mVideoView.isPlaying()) {
                            mVideoView.setVideoPath(localUrl);
                            // A saved position resumes there; otherwise a pending seek maps onto
                            // the duration, e.g. seekpos 40 with 200,000 ms seeks to 80,000 ms,
                            // and clearing the -1 marker lets the update loop save positions
                            // again.
                            if (mPositionWhenPaused > 1) {
                                mVideoView.seekTo(mPositionWhenPaused);
                            } else if (seekpos > 0) {
                                int time = seekpos * length_Duration / 100;
                                mVideoView.seekTo(time);
                                mPositionWhenPaused = 0;
                            }
                            mVideoView.start();
                        }
                        // Advances to the next chunk and clears its byte count; startdownload
                        // reports all-downloaded once sec*LENGH_CACHE reaches length_file.
                        sec += 1;

                        length_readSize = 0;
                        startdownload(0);
                        break;
                    case CACHE_VIDEO_UPDATE:
                        // Saves the position for a later reopen, except while the post-drag -1
                        // marker is set.
                        if (mVideoView.getCurrentPosition() > 0 && mPositionWhenPaused > -1) {
                            mPositionWhenPaused = mVideoView.getCurrentPosition();
                        }
                        Logi.i("length_readSize:" + length_readSize + " LENGH_CACHE1048576time:" + mVideoView.getCurrentPosition());

                        long cachepercent;
                        // With endfile at 0 the percentage is of one chunk: 524,288 bytes read
                        // shows 50%.
                        if (endfile > 0) {
                            cachepercent = length_readSize * 100 / endfile;
                        } else {
                            cachepercent = length_readSize * 100 / LENGH_CACHE;
                        }
                        setStatus("加载  " + cachepercent + "%");
                        // Percent of the duration played; values 0 and 1 leave the bar unchanged.
                        int progress = mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration();
                        if (progress > 1) {
                            mSeekBar.setProgress(progress);
                        }

                        mHandler.sendEmptyMessageDelayed(CACHE_VIDEO_UPDATE, 1000);
                        break;
                    // Reached from startdownload once no chunk remains; the pool is dropped and
                    // the listener gets length 100.
                    case CACHE_VIDEO_ALL_END:
                        Logi.i("下载完成..");
                        if (mThreadPool != null) {
                            mThreadPool.shutdownNow();
                            mThreadPool = null;
                        }
                        callBackPlay.download("下载完成", 100);

                        break;
                    // iserror blocks further chunks, and cancelTask removes the update loop and
                    // pending steps.
                    case CACHE_VIDEO_ERROR:
                        System.out
                                .println("MyVideoView.UIHandler().new Handler() {...}.downloaderror()");
                        iserror = true;
                        callBackPlay.cach_error();
                        cancelTask();
                        break;

                    default:
                        break;
                }
            }
        };
    }


    /**
     * Text shows only while not playing; while playing the label is hidden and the text ignored.
     */
    public void setStatus(String txt_status) {
        if (!mVideoView.isPlaying()) {
            text_status.setVisibility(VISIBLE);
            text_status.setText(txt_status);
        } else {
            text_status.setVisibility(GONE);
        }
    }

    /**
     * 下载资源文件，每次1M
     */
    public void startdownload(long initStart) {
        // Three outcomes: wait while a chunk is in flight, report all done once the next chunk
        // would start at or past length_file, else request chunk sec. Example: length_file
        // 2,500,000 gives chunks 0 to 2; at sec 3 the start 3,145,728 is past the end.
        if (!iserror) {
            if (isdowning) {
                Logi.i("isdowning...");
            } else if (sec * LENGH_CACHE >= length_file) {
                //更新为已经下载完成
                mHandler.sendEmptyMessage(CACHE_VIDEO_ALL_END);
            } else {
                down(initStart);
                isdowning = true;
            }
        } else {
            Logi.i("iserror...");
        }


    }

    private void down(long initStart) {
        // Inclusive byte range: with length_file 2,500,000, lastSec is 2, chunk 1 covers 1,048,576
        // to 2,097,151 and chunk 2 runs 2,097,152 to 2,500,000, ending at length_file itself.
        long start = sec * LENGH_CACHE;
        long end = start + LENGH_CACHE - 1;
        long lastSec = length_file / LENGH_CACHE;
        if (sec == lastSec) {
            end = length_file;
        }
        downloadThread = new DownloadThread(1, start, end, remoteUrl, localUrl);
        // These callbacks run on the download thread; finish and error both interrupt every listed
        // thread before posting to the Handler.
        downloadThread.setOnCallBack(new DownloadThread.OnCallBack() {
            @Override
            public void download(long read) {
                changeSize(read);
            }

            @Override
            public void downloaderror(Exception e) {
                interrupt();
                mHandler.sendEmptyMessage(CACHE_VIDEO_ERROR);

            }

            @Override
            public void downloadfinsh() {
                interrupt();
                mHandler.sendEmptyMessage(CACHE_VIDEO_FINSH);

            }
        });
        listThread.add(downloadThread);
        // The pool has one thread, so requested chunks download one at a time in order.
        getThreadPool().execute(downloadThread);
    }


    public void interrupt() {
        // Interrupts and removes threads from the end of the list until it is empty; an exception
        // stops the sweep and is printed.
        try {
            while (listThread.size() > 0) {
                Logi.i("断除所有下载线程。。。listThread.size()" + listThread.size());
                int i = listThread.size() - 1;
                DownloadThread d = listThread.get(i);
                d.interrupt();
                listThread.remove(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so byte counts from the download thread add without lost updates. Counting
     * stops once the total passes LENGH_CACHE, which posts one finish message; adding 0 never
     * posts.
     */
    public synchronized void changeSize(long changeSize) {
        if (length_readSize <= LENGH_CACHE) {
            length_readSize += changeSize;
            if (length_readSize > LENGH_CACHE) {
                mHandler.sendEmptyMessage(CACHE_VIDEO_FINSH);
            }
        }
    }

    private ExecutorService getThreadPool() {
        // Lazily builds the single-thread pool; the lock is class-wide, on ExecutorService.class,
        // not on this view.
        if (mThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mThreadPool == null) {
                    mThreadPool = Executors.newFixedThreadPool(1);
                }
            }
        }
        return mThreadPool;
    }

    public synchronized void cancelTask() {
        // removeCallbacksAndMessages(null) clears every pending message and runnable, including
        // the update loop and auto-hide. shutdownNow interrupts the running download and drops
        // queued ones, and nulling the pool lets getThreadPool build a new one.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mThreadPool != null) {
            mThreadPool.shutdownNow();
            mThreadPool = null;
        }
    }


    public void initDir(String path) {
        // mkdir creates only the last level, so the parent must already exist.
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
    }

    public void onDestroy() {
        // iserror stays set, so startdownload requests no further chunk after this.
        iserror = true;
        if (mVideoView != null) {
            mVideoView.pause();
        }
        cancelTask();

    }

    public void delDir(String path) {
        // Recurses through subdirectories deleting files; directories stay in place, so initDir
        // finds path already present.
        try {

            File dirFile = new File(path);
            if (!dirFile.exists()) {
                return;
            }
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (File file : files) {
                    delDir(file.getAbsolutePath());
                }
            } else {
                dirFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty listener base so the listeners in showOrHide override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * Same first three methods as CallBackPlay, without onPrepared.
     */
    public interface CallBack {
        void download(String message, long length);

        void cach_finsh(long length);

        void cach_error();
    }

    public CallBackPlay getCallBackPlay() {
        return callBackPlay;
    }

    public void setCallBackPlay(CallBackPlay callBackPlay) {
        this.callBackPlay = callBackPlay;
    }

    public void stopSeekBarDownload() {
        // Run at drag start: iserror keeps a late finish message from requesting a chunk,
        // isdowning false lets the restart proceed, seekpos 0 clears an earlier pending seek.
        iserror = true;
        isdowning = false;
        mVideoView.pause();
        seekpos = 0;
        cancelTask();
    }

    /**
     * Resets progress to chunk 0 and clears the error flag; seekpos and length_file are kept.
     */
    public void initParam() {
        length_readSize = 0;
        isdowning = false;
        iserror = false;
        endfile = 0;
        mPositionWhenPaused = 0;
        sec = 0;
    }

    public void startSeekBarDownload(int pos) {
        seekpos = pos;
        changeSize(0);
        // Clears the iserror set at drag start so startdownload below can run.
        initParam();
        mVideoView.pause();
        // pos 40 with length_file 10,000,000 gives byte 4,000,000, which lies in chunk 3.
        sec = (int) (pos * length_file / 100 / LENGH_CACHE);
        // Stops the update loop from overwriting the resume position before the new chunk arrives.
        mPositionWhenPaused = -1;
        // Restarts the update loop that cancelTask removed at drag start.
        mHandler.sendEmptyMessageDelayed(CACHE_VIDEO_UPDATE, 1000);
        startdownload(0);
    }

    private void showOrHide() {
        // The top bar alone decides direction. Hiding sets GONE only as each leave animation ends;
        // showing sets VISIBLE first so the entry animation is seen, and re-arms the 5 s
        // auto-hide.
        if (mTopView.getVisibility() == View.VISIBLE) {
            mTopView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_leave_from_top);
            animation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(animation);

            mBottomView.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(context,
                    R.anim.option_leave_from_bottom);
            animation1.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(animation1);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_entry_from_top);
            mTopView.startAnimation(animation);

            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(context,
                    R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(animation1);

            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }

    private String formatTime(long time) {
        // Minutes are not wrapped into hours: 3,725,000 ms gives 62:05.
        return String.format("%02d:%02d", time / 60000, time / 1000 % 60);
    }
}
