/*
 * Downloads a list of jpg images with up to twelve worker threads and shows progress. onCreate
 * builds the file names from MainActivity's per-level index ranges. startButton starts the first
 * worker, which starts the next, and posts myRunnable, which runs on the main thread every 50 ms.
 * The tick and the workers share static per-slot arrays: the tick assigns a file by storing its
 * index in nextIndex, the worker copies it into fileIndex when done or failed, and the tick then
 * clears both. The state is static, so a recreated activity picks up a download already running.
 */
package vn.renlelio.games.videopuzzles;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;

import vn.renlelio.games.mylib.FILE;

public class DownloadActivity extends Activity {
    /**
     * Together with finished, decides whether onCreate rebuilds all download state.
     */
    static int inited = 0;
    static volatile int shutdownRequest, started ;
    static String[] fileName;
    /**
     * Files before onMoving are on disk or assigned, and onLoading counts assigned files not yet
     * collected, so onMoving - onLoading is the number done.
     */
    static volatile int nFile, onLoading, onMoving, finished;
    static int fileIndex[], nextIndex[];
    static long threadId[];
    static Thread[] linkThread;
    static int viewMode;
    /* địa chỉ máy chủ tải ảnh */
    static String serverAddress = "http://downloads.example/android/videopuzzles/";
    /**
     * Number of worker slots and of threads started.
     */
    final int nMaxLink = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /* khởi tạo */
        if (inited == 0 || finished == 1) {
            inited = 1;
            /* tính tổng số file */
            nFile = 0;
            // Each level p adds rStartIndex - lStartIndex + 1 files, e.g. indexes 5 to 9 add 5.
            for (int p = 0; p < MainActivity.nLevel; p++)
                nFile += MainActivity.rStartIndex[p] + 1 - MainActivity.lStartIndex[p];
            ((ProgressBar) findViewById(R.id.progressBar1)).setMax(nFile + 1);
            ((ProgressBar) findViewById(R.id.progressBar1)).setProgress(1);
            /* sinh danh sách file */
            int k = 0;
            fileName = new String[nFile];
            for (int p = 0; p < MainActivity.nLevel; p++) {
                for (int q = MainActivity.lStartIndex[p]; q <= MainActivity.rStartIndex[p]; q++) {
                    String s = String.format("%d", q);
                    while (s.length() < MainActivity.indexLen[p]) s = "0" + s;
                    fileName[k++] = MainActivity.header[p] + s + ".jpg";
                }
            }
            /* khởi gán mặc định */
            onLoading = onMoving = started = finished = 0;
            fileIndex = new int[nMaxLink];
            nextIndex = new int[nMaxLink];
            threadId = new long[nMaxLink];
            /* khởi gán chỉ số */
            for (int p = 0; p < nMaxLink; p++)
                fileIndex[p] = nextIndex[p] = -1;
            /* khởi gán trạng thái luồng */
            for (int p = 0; p < nMaxLink; p++)
                threadId[p] = 0;
            /* khởi tạo yêu cầu tắt */
            shutdownRequest = 0;
        } else {
            /* đang download dở */
            if (started == 1) {
                findViewById(R.id.imageButton1).setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.progressBar1)).setMax(nFile + 1);
                ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
                // The orientation locked in startButton is applied again to the recreated
                // activity.
                if (viewMode == 0)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else /* chưa bắt đầu download */
                ((ProgressBar)findViewById(R.id.progressBar1)).setMax(nFile + 1);
        }
        /* tải quảng cáo */
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        adView.loadAd(adRequest);
    }

    public Handler myHandler = new Handler();
    public Runnable myRunnable = new Runnable() {
        public void run () {
            int k, changed = 0;

            // Every file is assigned and returned with no shutdown request, so the run ends with
            // RESULT_OK.
            if (onMoving == nFile && onLoading == 0 && finished == 0 && shutdownRequest == 0) {
                finished = 1;
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
                return;
            }
            // After a back press or an error, the screen closes only once every assigned link has
            // returned, and without RESULT_OK.
            if (shutdownRequest == 1 && onLoading == 0) {
                finished = 1;
                finish();
                return;
            }
            /* check trạng thái các liên kết */
            k = 0;
            for (int i = 0; i < nMaxLink; i++) {
                // A set fileIndex means the worker finished or failed its file, so the slot is
                // released; k counts free slots.
                if (fileIndex[i] != -1) {
                    /* liên kết vừa kết thúc */
                    k++;
                    changed = 1;
                    onLoading--;
                    nextIndex[i] = fileIndex[i] = -1;
                } else if (nextIndex[i] == -1)
                    k++;
            }
            /* cho phép tạo yêu cầu thêm, nếu còn liên kết rảnh */
            if (k > 0 && onMoving < nFile && shutdownRequest == 0) {
                for (int i = 0; i < nMaxLink; i++) {
                    if (fileIndex[i] == -1 && nextIndex[i] == -1) {
                        while (onMoving < nFile && FILE.fileExist(fileName[onMoving])) onMoving++;
                        /* break if finished */
                        if (onMoving >= nFile) break;
                        /* giao file chưa có cho liên kết rảnh */
                        nextIndex[i] = onMoving++;
                        onLoading++;
                    }
                }
            }

            if (changed == 1) {
                /* cập nhật chỉ số phần trăm */
                ((TextView) DownloadActivity.this.findViewById(R.id.textView2)).setText(
                        String.format("%d", 100 * (onMoving - onLoading) / nFile) + "%");
                ((ProgressBar) DownloadActivity.this.findViewById(R.id.progressBar1)).setProgress(onMoving - onLoading + 1);
            }

            // Reschedules itself; the loop ends only through the returns above.
            DownloadActivity.this.myHandler.postDelayed(myRunnable, 50);
        }
    };

    public void startButton(View view) {
        started = 1;
        ((TextView)findViewById(R.id.textView2)).setText("0%");
        findViewById(R.id.imageButton1).setVisibility(View.GONE);
        ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
        /* khóa rotation mode ở đây */
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (width < height) {
            viewMode = 0;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            viewMode = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        linkThread = new Thread[nMaxLink];
        // Only the first worker is started here; each worker starts the next one, up to nMaxLink
        // threads.
        linkThread[0] = new Thread(linkRunnable);
        linkThread[0].start();
        myHandler.post(myRunnable);
    }

    @Override
    public void onBackPressed() {
        /* đang download thì đợi chấm dứt các kết nối */
        if (started == 1) {
            // Workers finish their current file, and the tick closes the screen when onLoading
            // reaches 0.
            shutdownRequest = 1;
        } else {
            /* chưa bắt đầu thì thoát ngay */
            finished = 1;
            finish();
        }
    }

    Runnable linkRunnable = new Runnable() {
        @Override
        public void run () {
            int wIndex = -1;

            for (int i = 0; i < nMaxLink; i++) {
                // Each thread starts only after the previous one has claimed its slot, so the
                // claims happen one at a time.
                if (threadId[i] == 0) {
                    threadId[i] = 1;
                    wIndex = i;
                    break;
                }
            }
            // The thread in the last slot starts no further thread.
            if (wIndex < nMaxLink - 1) {
                linkThread[wIndex + 1] = new Thread(linkRunnable);
                linkThread[wIndex + 1].start();
            }

            while (finished != 1) {
                /* bắt đầu bước download */
                if (fileIndex[wIndex] == -1 && nextIndex[wIndex] != -1) { try {
                    URL url = new URL(serverAddress + fileName[nextIndex[wIndex]]);
                    InputStream iS = url.openStream();
                    // The body goes to a per-slot temp file first, and it is copied under its real
                    // name only after the whole download has been read.
                    FILE tf = FILE.fopen("temp" + String.format("%d", wIndex), FILE.OPENFILEMODE.OpenToWrite);
                    byte[] temp = new byte[4096];
                    int k;

                    while ((k = iS.read(temp)) != -1) tf.fwrite(temp, 0, k);
                    iS.close();
                    tf.fclose();
                    /* tạm ổn, giờ sẽ dùng kết quả */
                    FILE f1 = FILE.fopen("temp" + String.format("%d", wIndex), FILE.OPENFILEMODE.OpenToRead);
                    FILE f2 = FILE.fopen(fileName[nextIndex[wIndex]], FILE.OPENFILEMODE.OpenToWrite);
                    while ((k = f1.fread(temp)) > 0) f2.fwrite(temp, k);
                    f1.fclose(); f2.fclose();
                    /* báo hoàn tất */
                    fileIndex[wIndex] = nextIndex[wIndex];
                } catch (Exception e) {
                    e.printStackTrace();
                    /* tải lỗi: dừng tải, trả liên kết để màn hình đóng lại */
                    shutdownRequest = 1;
                    fileIndex[wIndex] = nextIndex[wIndex];
                } }
                /* chờ 50ms rồi kiểm tra lại */
                try {
                    Thread.sleep(50, 0);
                } catch (InterruptedException e) {
                    // An interrupt ends this worker.
                    break;
                }
            }
        }
    };
}
