/*
 * Downloads one file per queued intent on the IntentService worker thread and reports progress
 * through EventBus. onHandleIntent stores the message id, target path and URL in fields, and
 * initDownload, downloadFile and onDownloadComplete then read them in that order, so those fields
 * must be set before the download starts. initDownload posts a start event and runs the request
 * synchronously, downloadFile streams the body to disk while reposting a sticky Download, and
 * onDownloadComplete posts progress 100 and marks the matching Realm message as downloaded. An
 * IOException turns the start event into an error event.
 */
package com.galveto.lgbtmessenger.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.galveto.lgbtmessenger.data.realm.MessageModel;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadService extends IntentService {

    private int totalFileSize;
    private String filePath;
    private String serviceMessageId;
    private String rawUrl;

    public DownloadService() {
        super("Download Service");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        serviceMessageId = intent.getStringExtra("mid");
        // fileDir and fileName are joined with no separator added, so fileDir must start and end
        // with one: "/images/" and "a.jpg" give <storage>/LGBTMessenger/images/a.jpg.
        filePath = Environment.getExternalStorageDirectory() + File.separator + "LGBTMessenger" + intent.getStringExtra("fileDir") + intent.getStringExtra("fileName");
        rawUrl = intent.getStringExtra("rawUrl");
        initDownload();
    }

    private void initDownload() {

        Download download=new Download();
        download.setMid(serviceMessageId);
        download.setProgress(-1);
        // Progress -1 marks a started download with no data yet, and sticky posting lets
        // subscribers that register later still receive the latest state.
        EventBus.getDefault().postSticky(download);

        // The base URL comes from the lgbt.download_url system property and falls back to the
        // built-in value when the property is unset.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("lgbt.download_url", "http://downloads.example  "))
                .build();

        RetrofitInterface downloadService = retrofit.create(RetrofitInterface.class);
        // With @Url, an absolute rawUrl replaces the base URL entirely, while a relative one is
        // resolved against the base.
        Call<ResponseBody> request = downloadService.downloadFile(rawUrl);

        try {
            Response<ResponseBody> response = request.execute();
            // A non-success status such as 404 has no body and fails as a network error does
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            downloadFile(response.body());

        } catch (IOException e) {
            // The event object posted at the start is reused and reposted with the error flag, so
            // it replaces the sticky start state.
            download.setError(true);
            EventBus.getDefault().postSticky(download);
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadFile(ResponseBody body) throws IOException {

        int count;
        byte data[] = new byte[1024 * 4];
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
        File outputFile = new File(filePath);
        String basePath = new File(Environment.getExternalStorageDirectory(), "LGBTMessenger").getCanonicalPath();
        // The canonical path resolves ".." segments, so a fileDir or fileName that leads outside
        // the LGBTMessenger folder is rejected before any file is created.
        if (!outputFile.getCanonicalPath().startsWith(basePath + File.separator)) {
            bis.close();
            throw new IOException("Invalid file path: " + filePath);
        }
        OutputStream output = new FileOutputStream(outputFile);
        long total = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;
        double current;
        // One Download instance is refilled and reposted after every read of up to 4 KiB, so
        // subscribers see the same object change.
        Download download = new Download();
        while ((count = bis.read(data)) != -1) {

            total += count;
            // Sizes are in whole MiB: totalFileSize truncates, so 12,582,912 bytes gives 12, while
            // current rounds, so 1,572,864 bytes (1.5 MiB) gives 2.
            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
            current = Math.round(total / (Math.pow(1024, 2)));

            // Percent of bytes received, so 3,145,728 of 12,582,912 bytes gives 25; multiplying
            // the long total by 100 before dividing keeps the integer division from giving 0.
            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            download.setMid(serviceMessageId);
            download.setTotalFileSize(totalFileSize);

            // Current size and progress are refreshed at most once per second
            if (currentTime > 1000 * timeCount) {

                download.setCurrentFileSize((int) current);
                download.setProgress(progress);
                timeCount++;
            }

            output.write(data, 0, count);
            EventBus.getDefault().postSticky(download);
        }
        onDownloadComplete();
        output.flush();
        output.close();
        bis.close();

    }

    private void onDownloadComplete() {
        Download download = new Download();
        download.setMid(serviceMessageId);
        download.setProgress(100);
        // Completion uses a plain post, so the sticky event left behind is still the last progress
        // state from the read loop.
        EventBus.getDefault().post(download);

        Realm realmDownload = Realm.getDefaultInstance();
        // In one transaction, marks the message found by serviceMessageId as downloaded and
        // records the path the file was written to.
        realmDownload.executeTransaction(realm -> {
            MessageModel messageModel = realm.where(MessageModel.class)
                    .equalTo("serviceMessageId", serviceMessageId).findFirst();
            messageModel.setDownloaded(true);
            messageModel.setLocalPath(filePath);
            realm.copyToRealmOrUpdate(messageModel);
        });
        realmDownload.close();
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }
}
