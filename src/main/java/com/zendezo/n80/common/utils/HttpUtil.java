/*
 * Runs HTTP requests off the main thread and hands the response body to a callback on the main
 * thread. It shows one spinning loading dialog while a request runs. postAsy sends a form-encoded
 * POST and getAsy a GET, both over HttpURLConnection, and postMultiAsy sends a multipart POST
 * through OkHttp. getRequestData builds the encoded parameter string and dealResponseResult reads
 * the stream into a string. The JSON helpers then pull the code, message and data fields out of a
 * response. The static dialog is shared by every request, so overlapping requests share one
 * dialog.
 */
package com.zendezo.n80.common.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.zendezo.n80.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * At most one loading dialog exists; it stays non-null from showLoding until hideLoding
     * dismisses it.
     */
    public static Dialog dialog;
    
    public interface httpCallbackListenner {
        void onFinish(String response);
    }
    
    
    public static void showLoding(Context context){
        // Because an existing dialog is reused, overlapping requests share it, and the first
        // request to finish hides it for all.
        if(dialog != null){//已创建则直接返回，防止Loding多次出现
            return;
        }
        
        dialog = new Dialog(context,R.style.MyDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.loding);
        View imageView = dialog.findViewById(R.id.loading_image_view);

        //旋转动画
        ObjectAnimator obj = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        obj.setDuration(2000);
        obj.setRepeatCount(ObjectAnimator.INFINITE);
        obj.setInterpolator(new LinearInterpolator());
        obj.start();
        // The rotation repeats without end, so it is cancelled when the dialog closes.
        dialog.setOnDismissListener(d -> obj.cancel()); //关闭时停止旋转

        try{
            // A failed show is only logged; the dialog field stays set, so later showLoding calls
            // return early until hideLoding runs.
            dialog.show();
        }
        catch(Exception e){
            Log.e("HttpUtil_dislog","dialog.show().error");
        }
        
    }


    /**
     * If dialog is already null or dismiss throws, the exception is swallowed and the field keeps
     * its value. That happens, for example, when the second of the two hideLoding calls in postAsy
     * finds it null.
     */
    public static void hideLoding(){
        try{
            dialog.dismiss();
            dialog = null;
        }catch (Exception e){

        }
    }
    
    /**
     * Multipart POST. Values that are File objects go as file parts, and all others go as text via
     * toString.
     */
    public static void postMultiAsy(final String server_url, final Map<String, Object> urlParams,
                                    final Context context, final httpCallbackListenner listener) {


        showLoding(context);
        new AsyncTask<Void, Void, Void>() {
            String response_data;
            Exception error;


            // Runs on the main thread for each publishProgress call. It is the delivery point for
            // this task, since doInBackground returns as soon as the call is queued.
            @Override
            protected void onProgressUpdate(Void... values) {
                HttpUtil.hideLoding();
                if (error != null) {
                    Toast.makeText(context, "Net error asy", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onFinish(response_data);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                OkHttpClient client = new OkHttpClient();
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);

                    Set<String> keys = urlParams.keySet();
                    for (String key : keys) {
                        Object object = urlParams.get(key);
                        if (!(object instanceof File)) {
                            // A null value throws here, which lands in the catch below and reports
                            // an error.
                            builder.addFormDataPart(key, object.toString());
                        } else {
                            // 文件类型，用特定的RequestBody对象封装
                            File file = (File) object;
                            // The file part is sent with a null media type and takes its name from
                            // the file.
                            builder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
                        }
                    }

                    MultipartBody requestBody = builder.build();
                    // 发送post请求
                    Request request = new Request.Builder().url(server_url).post(requestBody).build();
                    // Only the write timeout is raised, to 50 s, to allow for large file uploads.
                    OkHttpClient okhttp = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();
                    Call call = okhttp.newCall(request);
                    // enqueue runs the call on OkHttp's own threads, so the callbacks below fire
                    // after doInBackground has already returned.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            error = e;
                            publishProgress();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A non-success status leaves response_data null with no error set, so
                            // the listener gets null.
                            if (response.isSuccessful()) {
                                response_data = response.body().string();
                            }
                            response.close();
                            publishProgress();
                        }
                    });
                } catch (Exception e) {
                    error = e;
                    publishProgress();
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    
    /**
     * Form-encoded POST. Listener results: the body text on HTTP 200, an empty string for any
     * other status, and no call at all when an exception occurs, which shows a toast instead.
     */
    public static void postAsy(final String server_url, final Map<String,String> urlParams, final Context context, final httpCallbackListenner listener){
        showLoding(context);
        new AsyncTask<Void, Void, String>() {
            private Exception error = null;

            @Override
            protected String doInBackground(Void... params) {
                HttpURLConnection conn = null;
                try{
                    // Only values are URL-encoded, not keys. Null or empty params give an empty
                    // body (see getRequestData).
                    byte[] mContent =  getRequestData(urlParams, "utf-8").toString().getBytes();
                    URL url = new URL(server_url);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only a 3 s connect timeout is set; reading the response has no timeout of
                    // its own here.
                    conn.setConnectTimeout(3000);   //设置连接超时时间
                    conn.setDoInput(true);                  //打开输入流，以便从服务器获取数据
                    conn.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
                    conn.setRequestMethod("POST");     //设置以Post方式提交数据
                    conn.setUseCaches(false);               //使用Post方式不能使用缓存
                    //设置请求体的类型是文本类型
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    //设置请求体的长度
                    conn.setRequestProperty("Content-Length", String.valueOf(mContent.length));
                    //获得输出流，向服务器写入数据
                    OutputStream  outputStream = conn.getOutputStream();
                    outputStream.write(mContent);

                    int response = conn.getResponseCode();            //获得服务器的响应码
                    // Any status other than 200 falls through to return "" with error still null.
                    if(response == HttpURLConnection.HTTP_OK) {
                        InputStream inptStream = conn.getInputStream();
                        return dealResponseResult(inptStream);                     //处理服务器的响应结果
                    }
                } catch (Exception e) {
                    error = e;
                }
                finally {
                    // Hides the dialog as soon as the request ends; onPostExecute calls hideLoding
                    // again, and that second call finds dialog null.
                    HttpUtil.hideLoding();
                    if (conn !=null){
                        conn.disconnect();
                    }
                }

                return "";
            }
            @Override
            protected void onPostExecute(String result) {
                HttpUtil.hideLoding();
                if (error!=null){
                    Log.d("HttpUtil", "has_error---------------has_error---------------has_error---------------has_error---------------");
                    error.printStackTrace();
                    Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                } else{
                    listener.onFinish(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    
    
    
    
    /**
     * Same flow as postAsy, but sends a GET with the encoded parameters as the url's query, and
     * uses a different error toast.
     */
    public static void getAsy(final String server_url, final Map<String,String> urlParams, final Context context, final httpCallbackListenner listener) {
        showLoding(context);
        new AsyncTask<Void, Void, String>() {
            private Exception error = null;
            
            @Override
            protected String doInBackground(Void... params) {
                HttpURLConnection conn = null;
                try {
                    String query = getRequestData(urlParams, "utf-8").toString();
                    //参数拼在地址后面，地址已带参数时用 & 拼接
                    URL url = new URL(query.isEmpty() ? server_url : server_url + (server_url.indexOf("?") > 0 ? "&" : "?") + query);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000);                //设置连接超时时间
                    conn.setDoInput(true);                  //打开输入流，以便从服务器获取数据
                    conn.setRequestMethod("GET");     //设置以Get方式提交数据
                    conn.setUseCaches(false);               //不使用缓存
                    
                    int response = conn.getResponseCode();            //获得服务器的响应码
                    // As in postAsy, a non-200 status returns "" without an error, so the listener
                    // still runs.
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream inptStream = conn.getInputStream();
                        return dealResponseResult(inptStream);                     //处理服务器的响应结果
                    }
                } catch (Exception e) {
                    error = e;
                }finally {
                    HttpUtil.hideLoding();
                    if (conn !=null){
                        conn.disconnect();
                    }
                }
                return "";
            }
            
            @Override
            protected void onPostExecute(String result) {
                hideLoding();
                if (error != null) {
                    Toast.makeText(context, "Network asy", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onFinish(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    

    /**
     * 解析 数据对象
     */
    public static JSONObject parseJsonObj(String json){
        // Returns null rather than throwing when the text is not valid JSON, so callers must check
        // for null.
        JSONObject response_json = null;
        try{
                response_json =  new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response_json;
    }

    /*
    处理响应 JSON数据，并提取其中 Code  Meesage的有效数据 后，如果请求失败，那么久toast提示 message
     */
    public static String dealResJson(String json, Context context) {
        // Returns the data field as text when code is 200, "success" when data is an empty string,
        // and null with a toast otherwise. For example, {"code":200,"message":"ok","data":""}
        // gives "success", while code 500 shows its message and gives null.
        try {
            JSONObject response_json =  new JSONObject(json);
            int code = response_json.getInt("code");
            String message = response_json.getString("message");
            if (code != 200) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                return null;
            }
            else if(response_json.getString("data").isEmpty()) {
                return "success";
            }
            else{
                // getString also accepts a nested object or array here and returns its JSON text,
                // which callers can parse again with parseJsonObj.
                return response_json.getString("data");
            }
        } catch (JSONException e) {
            Toast.makeText(context, "E:101 Network timeout",Toast.LENGTH_SHORT).show();
            Log.d("ERROR101",json);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据服务器返回的数据，获取对于value值
     * jsonData 数据源
     * targCode 获得值
     */
    public static String getJsonValStr(String jsonData, String targCode) {
        // Returns null when the text is not JSON or the key is missing.
        String targVal = null;
        try {
            JSONObject jsonStr = new JSONObject(jsonData);
            targVal = jsonStr.getString(targCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targVal;
    }


    /**
     * Builds key=value pairs joined by "&", encoding each value. For example, {a: "x y", b: "1"}
     * gives "a=x+y&b=1", in the map's iteration order.
     */
    private static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), encode)).append("&");
            }
            // With an empty map there is no trailing "&" to delete, so this throws, and the catch
            // returns an empty buffer. A null map fails in the loop and also returns an empty
            // buffer.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }


    /**
     * Reads the whole stream in 1024-byte chunks into memory before decoding, so the full body is
     * held at once.
     */
    private static  String dealResponseResult(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        while((len = inputStream.read(data)) != -1) {
            byteArrayOutputStream.write(data, 0, len);
        }

        // Decodes with the platform default charset, which is UTF-8 on Android. A failed read
        // throws, so the request counts as failed.
        return new String(byteArrayOutputStream.toByteArray());
    }

    
    
}
