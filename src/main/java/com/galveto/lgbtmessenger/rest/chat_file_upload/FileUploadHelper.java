/*
 * Uploads one file with chat form fields as a multipart POST and reports the outcome. sendFile
 * checks its inputs and starts CallService, whose background step runs sendRequest. There, images
 * are re-encoded as JPEG and stored as the message's Realm thumbnail, the file part is appended,
 * and upload progress is posted as sticky MyMessageEvent objects keyed by transectionId.
 * onPostExecute then parses the JSON reply on the main thread: it shows toasts, handles code 4015,
 * or hands the decoded data to listenerModel.
 */
package com.galveto.lgbtmessenger.rest.chat_file_upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galveto.inviand.callback.CallBackWithModel;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.ConvertByte;
import com.galveto.lgbtmessenger.util.CountingRequestBody;
import com.galveto.lgbtmessenger.util.Encryptor;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FileUploadHelper {

    private File file;
    private final OkHttpClient client = new OkHttpClient();
    private CallBackWithModel listenerModel;
    private String url;
    private String contentType, sessionId, message;
    private int transectionId;
    private String firstName, lastName;
    private String birthdate;
    private byte gender;
    private String profileImage;
    private Context context;
    /**
     * Holds the builder the helper was made from; sendFile, sendRequest and the progress callback
     * test it with instanceof ChatBuilder to choose chat-specific behaviour.
     */
    private Object selectedType;
    private Class<?> responseClass;

    public FileUploadHelper(ChatBuilder builder) {
        file = builder.getFile();
        contentType = builder.getContentType();
        sessionId = builder.getSessionId();
        transectionId = builder.getTransectionId();
        message = builder.getMessage();
        context = builder.getActivity();
        url = builder.getUrl();
        selectedType = builder;
    }

    /**
     * Throws before any work if file or url is null; otherwise the upload runs asynchronously and
     * this returns at once, so results arrive only through toasts, events and listenerModel.
     */
    public void sendFile() {
        if (file == null)
            throw new NullPointerException(this.getClass().getName() + " FileNotFoundException");
        else if (url == null)
            throw new NullPointerException(this.getClass().getName() + " URLNullPointerException");
        else if (selectedType instanceof ChatBuilder) {
            new CallService(chatBody()).execute();
        } else
            throw new RuntimeException(this.getClass().getName() + " BuilderTypeNotFoundException");
    }

    private MultipartBody.Builder profileBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (birthdate != null) {
            builder.addFormDataPart("birthdate", birthdate);
        }
        builder.addFormDataPart("first_name", firstName).addFormDataPart("last_name", lastName).addFormDataPart("gender", String.valueOf(gender));

        return builder;

    }

    /**
     * The ct part carries the builder's content type, not the MIME type that sendRequest later
     * derives from the file; the file part is appended after these fields.
     */
    private MultipartBody.Builder chatBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ct", contentType)
                .addFormDataPart("sid", sessionId)
                .addFormDataPart("tid", String.valueOf(transectionId));
        // A null or empty message adds no m part, so Encryptor is never called with it.
        if (message != null && !message.isEmpty()) {
            builder.addFormDataPart("m", Encryptor.encrypt(message));
        }

        return builder;
    }


    private MultipartBody.Builder helpBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("message", message);
        return builder;
    }

    /**
     * Runs on the AsyncTask worker thread, which is why the blocking Glide get() and OkHttp
     * execute() calls are acceptable here.
     */
    private String sendRequest(MultipartBody.Builder requestBody) throws IOException {
        String mimeType = AndroidUtil.getMimeType(file.getAbsolutePath());
        // Keeps the MIME type's top-level part, so image/png gives image, which decides whether
        // the re-encoding and thumbnail steps run; this local shadows the contentType field.
        String contentType = mimeType.substring(0, mimeType.indexOf("/"));

        Timber.d(file.length() + "");
        // Images are re-encoded as JPEG before upload
        if (contentType.equals("image")) {
            String fileName = file.getName();
            fileName = AndroidUtil.stripExtension(fileName);
            // The output name is the original name passed through stripExtension plus .jpeg, under
            // LGBTMessenger/Images on external storage.
            String path = Environment.getExternalStorageDirectory() + File.separator + "LGBTMessenger" + "/Images/" + fileName + ".jpeg";
            try {
                Bitmap bitmap = Glide.with(context).load(Uri.fromFile(file))
                        .asBitmap()
                        .into(-1, -1)
                        .get();
                file = AndroidUtil.saveBitmapToLocationFile(bitmap, 70, path);
                mimeType = AndroidUtil.getMimeType(file.getAbsolutePath());
                Timber.d(mimeType);
            } catch (InterruptedException e) {
                // If decoding fails or is interrupted, the exception is only printed, and the
                // original file and MIME type are uploaded unchanged.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        // Stores the bytes of the file about to be uploaded, after any re-encoding, as the
        // thumbnail of the MessageModel with a matching transactionId, so that row must already
        // exist; the Realm instance is closed once the transaction ends.
        if (selectedType instanceof ChatBuilder && contentType.equals("image")) {
            byte[] filebyte = ConvertByte.fileToByte(file);
            Realm realmThumbnail = Realm.getDefaultInstance();
            realmThumbnail.executeTransaction(realm -> {
                MessageModel model = realm.where(MessageModel.class).equalTo("transactionId", transectionId).findFirst();
                model.setThumbnail(filebyte);
            });
            realmThumbnail.close();
        }
        Timber.d(file.length() + "");
        requestBody.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(mimeType), file));
        RequestBody request = requestBody.build();
        // Wraps the built body to report bytes written; for example, 512 of 2048 bytes gives 25.0,
        // and a negative result is skipped.
        CountingRequestBody countingBody = new CountingRequestBody(request, (bytesWritten, contentLength) -> {
            float progress = 100.0F * bytesWritten / contentLength;
            if (progress >= 0) {
                if (selectedType instanceof ChatBuilder) {
                    EventBus.getDefault().postSticky(new MyMessageEvent(progress, transectionId));
                }
                Timber.d(progress + "");
            }
        });



       Request.Builder request_builder = new Request.Builder();
       // The token header is added only when USER_TOKEN is non-empty, so an empty token sends no
       // header.
       if (!TempUser.USER_TOKEN.isEmpty()) {
           request_builder.addHeader("token", TempUser.USER_TOKEN);
       }
        Request httpRequest = request_builder.url(url).post(countingBody)
                .build();

        Response response = client.newCall(httpRequest).execute();
        // Returns the raw body text whatever the HTTP status, so failure status codes are judged
        // later by their JSON content.
        return response.body().string();
    }

    class CallService extends AsyncTask<String, String, String> {
        MultipartBody.Builder multipartBuilder;

        public CallService(MultipartBody.Builder multipartBuilder) {
            this.multipartBuilder = multipartBuilder;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                return sendRequest(multipartBuilder);
            } catch (IOException e) {
                // Network failures become the marker string io, which onPostExecute turns into the
                // no-internet toast instead of parsing.
                return "io";
            }
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            if (jsonResponse.equals("io")) {
                showToast(context.getString(R.string.no_internet));
            } else {
                Timber.d(jsonResponse);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // The reply must hold an error object whose status true means failure; a
                    // missing key throws JSONException, which is reported through onError.
                    if (jsonObject.getJSONObject("error").getBoolean("status")) {
                        JSONObject error = jsonObject.getJSONObject("error");
                        int code = error.getInt("code");
                        // Code 4015: drop the pending message and open the in-app purchase screen
                        if (code == 4015) {
                            Realm.getDefaultInstance().executeTransaction(realm ->
                                    realm.where(MessageModel.class).equalTo("transactionId",transectionId)
                                    .findFirst()
                                    .deleteFromRealm());
                            // FLAG_ACTIVITY_NEW_TASK lets the purchase screen start even when
                            // context is not an Activity.
                            context.startActivity(new Intent(context, InAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }

                        if(context != null)
                        showToast(error.getString("description"));
                        if(listenerModel != null )
                        listenerModel.onError();
                    } else {
                        // A success reply without data is still reported to the listener as an
                        // error.
                        if (jsonObject.has("data")) {
                            // A reply carrying "data" is read into responseClass, the Gson target type,
                            // only when a caller has set it and a listener to hand it to.
                            if(responseClass == null || listenerModel == null) return;
                            Gson gson = new GsonBuilder().create();
                            Object object = gson.fromJson(jsonObject.getJSONObject("data").toString(), responseClass);
                            listenerModel.onSuccesModel(object);
                        } else {
                            if(listenerModel != null )
                            listenerModel.onError();
                        }
                    }
                } catch (JSONException e) {
                    if(listenerModel != null )
                    listenerModel.onError();
                }
            }
        }

    }

    /**
     * Uses the application context rather than the stored one; a null context shows nothing.
     */
    private void showToast(String message) {
        if(context != null)
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
