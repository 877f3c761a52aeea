/*
 * Runs single HTTP requests off the UI thread with AsyncTask and reports back through small
 * callback interfaces. downloadFile streams a GET response body into a file, publishing percentage
 * strings while it reads and a success flag at the end. postRequest sends an empty POST and hands
 * back the body or an error text. In both, the network work happens in doInBackground, and
 * callbacks are invoked from onProgressUpdate and onPostExecute. The Context arguments are not
 * used.
 */
package cn.garmelin.android.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AsyncHttp {
    public static void downloadFile(Context context, final String url, final File file, final ProgressCallback callback) {
        AsyncTask<String, String, Boolean> downloadTask = new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // A new client is created for each call, and the finally block shuts down its
                // connection manager on every exit path, including the early return on a non-200
                // status.
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                FileOutputStream fos = null;
                try {
                    HttpResponse response = httpClient.execute(request);
                    // Any status other than 200 ends the task with false before the output stream
                    // is opened, so the target file is not created or truncated.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        return false;
                    }
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    long length = entity.getContentLength();
                    if (is != null) {
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int len = -1;
                        long count = 0;
                        while ((len = is.read(buf)) != -1) {
                            count += len;
                            // The percentage is bytes read so far times 100, divided by the
                            // entity's Content-Length, computed as long before the cast: 512 of
                            // 2048 bytes gives "25". Progress is published before each chunk is
                            // written.
                            publishProgress("" + (int) ((count * 100) / length));
                            fos.write(buf, 0, len);
                        }
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any network or I/O exception ends with false, and whatever was already
                    // written stays in the file.
                    return false;
                } finally {
                    httpClient.getConnectionManager().shutdown();
                    // The second close covers the exception path, where the earlier close was
                    // skipped. Any error from it is ignored.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                    }
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                if (null != callback) {
                    callback.onProgress(progress);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (null != callback) {
                    callback.onComplete(result.booleanValue());
                }
            }


        };
        downloadTask.execute();
    }

    public static void postRequest(Context context, final String url, final ResultCallback callback) {
        AsyncTask<String, String, String[]> task = new AsyncTask<String, String, String[]>() {

            @Override
            protected String[] doInBackground(String... strings) {
                // Index 0 holds the status code as text, and index 1 holds the body or an error
                // message. A non-200 response leaves index 1 null.
                String[] respData = new String[2];
                try {
                    HttpPost request = new HttpPost(url);
                    HttpResponse response = new DefaultHttpClient().execute(request);
                    HttpEntity entity = response.getEntity();
                    int status = response.getStatusLine().getStatusCode();

                    respData[0] = status + "";
                    if (HttpStatus.SC_OK == status && null != entity) {
                        respData[1] = EntityUtils.toString(entity, "UTF-8");
                    }
                } catch (Exception e) {
                    // "-1" marks an exception, so onPostExecute routes it to onFailure with the
                    // exception message, which may itself be null.
                    respData[0] = "-1";
                    respData[1] = e.getMessage();
                }
                return respData;
            }

            @Override
            protected void onPostExecute(String[] datas) {
                super.onPostExecute(datas);
                // Only status 200 counts as success. Any other code, including -1, goes to
                // onFailure, which receives null for an HTTP error because no body was read.
                switch (Integer.valueOf(datas[0])) {
                    case HttpStatus.SC_OK:
                        if (null != callback) {
                            callback.onSuccess(datas[1]);
                        }
                        break;
                    default:
                        if (null != callback) {
                            callback.onFailure(datas[1]);
                        }
                        break;
                }
            }
        };
        task.execute();
    }


    /**
     * onProgress receives the single percentage string published per chunk. onComplete receives
     * true only when a 200 response body was copied to the file without an exception.
     */
    public interface ProgressCallback {
        void onProgress(String... progress);

        void onComplete(boolean result);

    }

    public interface ResultCallback {
        void onSuccess(String data);

        void onFailure(String msg);
    }
}
