/*
 * Shows the camera preview on this surface view and records it with MediaRecorder into an MP4 file
 * with a JPEG thumbnail beside it. Creating the surface opens the camera, sets preview size, frame
 * rate, focus and white balance, starts the preview and unlocks the camera. startRecording then
 * builds the output file, configures the recorder on that unlocked camera and starts a one-second
 * timer. The timer reports progress and ends the take at maxSeconds. finishRecording stops and
 * releases the recorder and camera and writes the thumbnail when the take was long enough, so a
 * new preview needs the camera opened again.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordSurface extends SurfaceView implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener {
    private SurfaceHolder holder;
    private Camera camera;
    private Context context;
    private MediaRecorder recorder;
    /**
     * Static, so every instance shares these; setupCameraParameters rewrites them each time the
     * camera is opened.
     */
    public static int previewWidth;
    public static int previewHeight;
    /**
     * Static and rewritten by startRecorder at the start of each recording.
     */
    public static int videoWidth;
    public static int videoHeight;
    protected List<Camera.Size> previewSizes;
    protected List<Camera.Size> videoSizes;
    /**
     * Preferred preview rate; applyParameters substitutes the nearest supported rate at or below
     * it when the camera does not list it.
     */
    protected static int defaultFrameRate = 20;//默认帧率
    protected Camera.Parameters parameters = null;
    protected int frameRate = defaultFrameRate;
    /**
     * Static, so each constructor call replaces the bit rate used by every instance's next
     * recording.
     */
    protected static int videoBitRate = 1300 * 1000;
    /**
     * Timer tick count, starting at 1 on record start and reset to 0 by finishRecording; compared
     * against minSeconds and maxSeconds.
     */
    private int recordSeconds = 0;
    public int maxSeconds = 3 * 60;//最大录制时间
    public int minSeconds = 2;//最小录制时间
    /**
     * Width over height; onMeasure derives the view height from it, and the size searches compare
     * each size's height over width against it.
     */
    public float aspectRatio = 9.0f / 16.0f; //宽高比
    private OnRecordListener listener; //录制事件
    private Timer timer;
    private String savePath;
    private File recordFile;//视频存放路径
    public CameraZoomManager zoomManager; //缩放管理器

    public VideoRecordSurface(Context context, String savePath, int maxSeconds, int minSeconds,
                              int bitRate, CameraZoomManager manager) {
        this(context, null, savePath, maxSeconds, minSeconds, bitRate, manager);
    }

    public VideoRecordSurface(Context context, AttributeSet attrs, String saveDir, int maxSeconds, int minSeconds,
                              int bitRate, CameraZoomManager manager) {
        // Passes -1 as the default style attribute to the full constructor.
        this(context, attrs, -1, saveDir, maxSeconds, minSeconds, bitRate, manager);
    }

    public VideoRecordSurface(Context context, AttributeSet attrs, int defStyleAttr, String savePath,
                              int maxSeconds, int minSeconds, int bitRate, CameraZoomManager manager) {
        super(context, attrs, defStyleAttr);
        this.savePath = savePath;
        videoBitRate = bitRate;
        this.maxSeconds = maxSeconds;
        this.minSeconds = minSeconds;
        this.context = context;
        this.zoomManager = manager;
        holder = getHolder();
        // Registering the callback makes surfaceCreated open the camera and surfaceDestroyed
        // finish recording.
        holder.addCallback(this);
        // Push-buffer surfaces were needed for camera preview on old platform levels; newer levels
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Builds savePath/<stamp>/<stamp>.mp4, where stamp is the 14-digit yyyyMMddHHmmss time, so two
     * takes begun within the same second share one folder and file name.
     */
    private void createRecordFile() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String fileName = sdf.format(new Date());
        File dir = new File(savePath + File.separator + fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recordFile = new File(dir + File.separator + fileName + ".mp4");
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // Locking first takes the camera back from MediaRecorder, since openCamera leaves it
            // unlocked.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * Any previous camera is released first. A failure anywhere, including setting parameters or
     * starting the preview, releases the camera and shows a toast. Unlocking last is what lets
     * startRecorder hand the camera to MediaRecorder.
     */
    private void openCamera() {
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open();
            if (camera == null) {//检查相机
                return;
            }
            //设置相机参数
            setupCameraParameters();
            zoomManager.setCamera(camera);
            // parameters was just filled in by setupCameraParameters, so the zoom manager sees
            // this camera's zoom support and maximum.
            Boolean isZoomSupported = parameters.isZoomSupported();//判断是否支持变焦
            zoomManager.buildScale(isZoomSupported, parameters.getMaxZoom());
            zoomManager.hide();

            // Landscape rotates the preview 180 degrees and portrait 90; any other orientation
            // value keeps the camera default.
            int orientation = context.getResources().getConfiguration().orientation;
            //设置方向
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                camera.setDisplayOrientation(180);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                camera.setDisplayOrientation(90);
            }
            //设置预览
            camera.setPreviewDisplay(holder);
            //开启预览
            camera.startPreview();
            //相机解锁
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Toast.makeText(context, "启动相机失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks continuous-picture focus only for the listed device models and only if supported;
     * otherwise continuous-video, then auto. Returns null if none apply or parameters is unset.
     */
    private String getAutoFocusMode() {
        if (parameters != null) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") ||
                    Build.MODEL.endsWith("MEIZU MX3")) && containsValue(focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            } else {
                if (containsValue(focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                } else {
                    if (containsValue(focusModes, Camera.Parameters.FOCUS_MODE_AUTO)) {
                        return Camera.Parameters.FOCUS_MODE_AUTO;
                    }
                }
            }
        }
        return null;
    }

    //获取CamcorderProfile
    private CamcorderProfile getBestCamcorderProfile() {
        // Stays null below API level 11 or when neither the 480P nor the HIGH profile exists; 480P
        // is tried first.
        CamcorderProfile camcorderProfile = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                    camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
                    camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camcorderProfile;
    }

    //设置相机参数
    private void setupCameraParameters() {
        parameters = camera.getParameters();
        previewSizes = parameters.getSupportedPreviewSizes();
        videoSizes = parameters.getSupportedVideoSizes();
        // Some devices report no separate video sizes, so the preview list is reused and both
        // fields then point at the same list.
        if (videoSizes == null) {
            videoSizes = previewSizes;
        }

        //设置画面尺寸
        CamcorderProfile cp = getBestCamcorderProfile();
        // The profile's frame height caps the preview height; for example a 480P profile with
        // height 480 limits the search to sizes at most 480 high.
        int previewIndex = findPreviewSizeIndex(cp.videoFrameHeight);
        previewWidth = previewSizes.get(previewIndex).width;
        previewHeight = previewSizes.get(previewIndex).height;
        Log.i("preview***:", previewWidth + " * " + previewHeight);
        parameters.setPreviewSize(previewWidth, previewHeight);
        applyParameters();
        // applyParameters only changes the local Parameters object; this call pushes everything to
        // the camera together.
        camera.setParameters(parameters);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Clearing the listener first keeps errors raised during release from reaching
            // onError. The field is nulled even if release throws.
            recorder.setOnErrorListener(null);
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recorder = null;
    }

    //停止录像，未退出录像界面前需用户自行释放资源
    public synchronized void stopRecording() {
        if (timer != null) {
            timer.cancel();
        }
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取录像地址
    public String getRecordDir() {
        if (recordFile == null) {
            // Empty until the first recording has created its file.
            return "";
        }
        return recordFile.getPath();
    }


    //获取录像缩略图
    public String getRecordThumbDir() {
        if (recordFile == null) {
            return "";
        }
        // Same name that finishRecording gives the thumbnail: the video path with .jpg appended,
        // in the same folder.
        return recordFile.getPath() + ".jpg";
    }


    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The view always fills its given width and takes height = width / aspectRatio; for
        // example width 1080 gives 1080 / 0.5625 = 1920, ignoring the parent's height limit.
        int height = (int) (width / aspectRatio);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Nothing else happens here, so a size change does not restart the preview.
        if (holder.getSurface() == null) {
            return;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.openCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Ending the surface also releases the recorder and camera through finishRecording.
        this.finishRecording();
    }

    /**
     * MediaRecorder needs this order: camera and sources, then output format, then size, bit rates
     * and encoders, then output file, then prepare and start. It relies on openCamera having
     * unlocked the camera. Any failure is rethrown unchecked to startRecording.
     */
    private void startRecorder(int dir) {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setOnErrorListener(this);
            } else {
                recorder.reset();
            }
            recorder.setCamera(camera);
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // Video size is picked again on each start, from the same profile height cap as the
            // preview.
            int index = findVideoSizeIndex(getBestCamcorderProfile().videoFrameHeight);
            videoWidth = videoSizes.get(index).width;
            videoHeight = videoSizes.get(index).height;
            Log.i("录像宽高:", videoWidth + "  * " + videoHeight);
            recorder.setVideoSize(videoWidth, videoHeight);
            recorder.setAudioEncodingBitRate(44100);
            recorder.setVideoEncodingBitRate(videoBitRate);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Only right angles pass through unchanged; any other value, such as 45 or -1, becomes
            // 90.
            switch (dir) {
                case 0:
                case 90:
                case 180:
                case 270:
                    break;
                default:
                    dir = 90;
            }
            recorder.setOrientationHint(dir);
            // recordFile must already exist, so createRecordFile has to run before this method.
            recorder.setOutputFile(recordFile.getAbsolutePath());

            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void applyParameters() {
        if (parameters == null) {
            return;
        }
        // The list may be null, in which case frameRate keeps its previous value.
        List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
        if (supportedPreviewFrameRates != null) {
            if (!supportedPreviewFrameRates.contains(defaultFrameRate)) {
                boolean found = false;
                // Sorted ascending, then scanned from the top for the largest rate at or below the
                // default. For example [15, 24, 30] gives 15. If no rate qualifies, as in [24,
                // 30], the smallest, 24, is used.
                Collections.sort(supportedPreviewFrameRates);
                for (int i = supportedPreviewFrameRates.size() - 1; i >= 0; i--) {
                    if (supportedPreviewFrameRates.get(i) <= defaultFrameRate) {
                        frameRate = supportedPreviewFrameRates.get(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    frameRate = supportedPreviewFrameRates.get(0);
                }
            } else {
                frameRate = defaultFrameRate;
            }
        }
        parameters.setPreviewFrameRate(frameRate);
        parameters.setPreviewFormat(ImageFormat.YV12);
        String mode = getAutoFocusMode();
        // Applies the focus mode only when one was found and it is not empty or the text "null".
        if (mode != null && mode.length() != 0 && !mode.equalsIgnoreCase("null")) {
            parameters.setFocusMode(mode);
        }
        List<String> wbModes = parameters.getSupportedWhiteBalance();
        if (containsValue(wbModes, Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        // The support flag is read as a string, and stabilization is turned on only when it is
        // exactly "true".
        Object stabilizer = parameters.get("video-stabilization-supported");
        if ("true".equals(stabilizer)) {
            parameters.set("video-stabilization", "true");
        }
        // Sets both spellings of this key to 1 on every model except the three listed.
        if (!DeviceUtils.isDeviceModel("GT-N7100", "GT-I9308", "GT-I9300")) {
            parameters.set("cam_mode", 1);
            parameters.set("cam-mode", 1);
        }
    }

    //开始预览
    public void startPreview() {
        // openCamera releases any open camera first, so this also restarts a preview after
        // finishRecording.
        this.openCamera();
    }

    //开始录制
    public void startRecording(final OnRecordListener listener, int dir) {
        this.listener = listener;
        //创建视频路径
        this.createRecordFile();
        try {
            //录像
            this.startRecorder(dir);
            recordSeconds = 1;
            timer = new Timer();
            // Fires at once and then every second on the Timer's own thread, reporting 1, 2, 3 and
            // so on. With maxSeconds 180, onProgress(180) is sent and then finishRecording runs on
            // that thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    VideoRecordSurface.this.listener.onProgress(recordSeconds);
                    if (recordSeconds >= maxSeconds) {
                        finishRecording();
                    }
                    recordSeconds++;
                }
            }, 0, 1 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //完成录制
    public synchronized void finishRecording() {
        this.stopRecording();//停止录制
        //录制结束
        this.releaseRecorder();//释放录制资源
        this.releaseCamera();//释放相机资源
        // The count is one past the last reported tick. With minSeconds 2 it must reach 3, so the
        // thumbnail and onFinished need at least the ticks for 1 and 2 to have run.
        if (recordSeconds > minSeconds) {
            Bitmap bitmap = createVideoThumb(getRecordDir());
            saveBitmap(recordFile.getParent(), recordFile.getName() + ".jpg", bitmap);
            if (listener != null) {
                listener.onFinished();
            }
        }
        recordSeconds = 0;
    }

    //获取视频帧作为缩略图
    private Bitmap createVideoThumb(String path) {
        // Returns null when the file is missing or the retriever rejects it; saveBitmap then skips
        // writing.
        if (!new File(path).exists()) {
            return null;
        }
        Log.i("tag", path);
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // With no time given, the retriever picks a representative frame itself.
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 70. The stream is closed even if compression fails, and
     * I/O errors, including failing to open the file, are only logged.
     */
    private void saveBitmap(String dir, String name, Bitmap data) {
        if (data == null) {
            return;
        }
        File imgFile = new File(dir + File.separator + name);
        try {
            FileOutputStream fos = new FileOutputStream(imgFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                data.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int findPreviewSizeIndex(int height) {
        // Sorts the camera's list in place, widest first, so on equal closeness the strict
        // comparison below keeps the wider size.
        Collections.sort(previewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size, Camera.Size size1) {
                return size.width > size1.width ? -1 : (size.width == size1.width ? 0 : 1);
            }
        });
        int minIndex = 0;
        float minRatio = Float.POSITIVE_INFINITY;

        for (int index = 0; index < previewSizes.size(); ++index) {
            int h = previewSizes.get(index).height;
            float ratio = (float) h / (float) previewSizes.get(index).width;
            // Keeps the size whose height/width is closest to aspectRatio among sizes no taller
            // than the cap. For example, with cap 480 and sizes 1920x1080, 1280x720, 864x480 and
            // 640x480, the first two are too tall. 864x480 differs by 0.0069 and 640x480 by
            // 0.1875, so 864x480 wins. If no size fits the cap, index 0, the widest, is returned.
            if (Math.abs(ratio - aspectRatio) < minRatio && h <= height) {
                minIndex = index;
                minRatio = Math.abs(ratio - aspectRatio);
            }
        }
        return minIndex;
    }

    /**
     * Same search as findPreviewSizeIndex, applied to videoSizes, which may be the same list as
     * previewSizes.
     */
    private int findVideoSizeIndex(int height) {
        Collections.sort(videoSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size, Camera.Size size1) {
                return size.width > size1.width ? -1 : (size.width == size1.width ? 0 : 1);
            }
        });
        int minIndex = 0;
        float minRatio = Float.POSITIVE_INFINITY;

        for (int index = 0; index < videoSizes.size(); ++index) {
            int h = videoSizes.get(index).height;
            float ratio = (float) h / (float) videoSizes.get(index).width;
            if (Math.abs(ratio - aspectRatio) < minRatio && h <= height) {
                minIndex = index;
                minRatio = Math.abs(ratio - aspectRatio);
            }
        }
        return minIndex;
    }

    private boolean containsValue(List<String> list, String value) {
        // A null list counts as not containing the value, since the camera may report no supported
        // modes.
        return list != null && list.contains(value);
    }

    /**
     * onProgress runs on the timer thread with the tick count. onFinished runs only for takes
     * longer than minSeconds, after the thumbnail has been attempted.
     */
    public interface OnRecordListener {
        void onProgress(int second);

        void onFinished();
    }

}
