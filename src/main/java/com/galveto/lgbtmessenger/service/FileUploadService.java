/*
 * Uploads one chat file in the background. onStartCommand reads the file path and message details
 * from the start intent, then builds a FileUploadHelper through ChatBuilder aimed at the
 * message/file endpoint and tells it to send.
 */
package com.galveto.lgbtmessenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.rest.chat_file_upload.ChatBuilder;
import com.galveto.lgbtmessenger.rest.chat_file_upload.FileUploadHelper;

import java.io.File;

public class FileUploadService extends Service {
    public FileUploadService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId){
        // The intent must carry a path under the file key, because a null path makes the File
        // constructor throw. A missing transaction id becomes 0.
        File file  = new File(intent.getStringExtra("file"));
        FileUploadHelper chat = new ChatBuilder().setFile(file).
                setActivity(getApplicationContext()).
                setContentType(intent.getStringExtra("getContentType")).
                setSessionId(intent.getStringExtra("getSessionID")).
                setTransectionId(intent.getIntExtra("getTransactionId", 0)).
                setMessage(intent.getStringExtra("getMessage")).setUrl(AppData.BASE_URL + "message/file").build();
        chat.sendFile();
        return START_NOT_STICKY;
    }
}
