package com.lanrerix.wwhttp.request;

import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.body.ProgressResponseCallBack;
import com.lanrerix.wwhttp.bridge.ICallBack;
import com.lanrerix.wwhttp.callback.CallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.framework.http.HttpConstant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One form request: the path, the base URL, the form fields and the files of a multipart upload.
 * execute sends it and hands the reply body (the {ec, em, data} JSON) to the callback on the main
 * thread.
 */
public class PostRequest {

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    protected final String url;
    protected String method = "POST";
    protected String baseUrl = HttpConstant.getBaseUrl();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, byte[] bytes, String fileName, ProgressResponseCallBack callBack) {
        files.add(new FilePart(key, fileName, null, bytes, callBack));
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files, ProgressResponseCallBack callBack) {
        for (File file : files) {
            this.files.add(new FilePart(key, file.getName(), file, null, callBack));
        }
        return this;
    }

    public void execute(ICallBack callBack) {
        execute(callBack.getCallBack());
    }

    /**
     * Sends the request on okhttp's threads; the callback runs on the main thread.
     */
    public void execute(final CallBack callBack) {
        final Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            BaseRetrofitHttp.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(new ApiException(e, ApiException.UNKNOWN));
                }
            });
            return;
        }
        BaseRetrofitHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                BaseRetrofitHttp.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(new ApiException(e, ApiException.UNKNOWN));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    body = readBody(response);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                BaseRetrofitHttp.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callBack, code, body);
                    }
                });
            }
        });
    }

    /**
     * Sends the request on the calling thread and runs the callback there before returning.
     */
    protected void executeNow(CallBack callBack) {
        int code;
        String body;
        try {
            Response response = BaseRetrofitHttp.getOkHttpClient().newCall(buildRequest()).execute();
            code = response.code();
            body = readBody(response);
        } catch (Exception e) {
            callBack.onError(new ApiException(e, ApiException.UNKNOWN));
            return;
        }
        deliver(callBack, code, body);
    }

    private static String readBody(Response response) throws IOException {
        try {
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }

    private static void deliver(CallBack callBack, int code, String body) {
        if (code >= 200 && code < 300) {
            callBack.onSuccess(body);
        } else {
            callBack.onError(new ApiException(new IOException("HTTP " + code), code));
        }
    }

    protected Request buildRequest() {
        HttpUrl base = HttpUrl.parse(baseUrl);
        if (base == null) {
            throw new IllegalArgumentException("bad base url: " + baseUrl);
        }
        HttpUrl target = base.resolve(url);
        if (target == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            HttpUrl.Builder builder = target.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return new Request.Builder().url(builder.build()).method(method, null).build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (FilePart part : files) {
                multipart.addFormDataPart(part.key, part.fileName, part.body());
            }
            body = multipart.build();
        }
        return new Request.Builder().url(target).method(method, body).build();
    }

    /**
     * One file of a multipart upload, from a File or from bytes, reporting progress as it is
     * written.
     */
    protected static class FilePart {
        final String key;
        final String fileName;
        final File file;
        final byte[] bytes;
        final ProgressResponseCallBack progress;

        public FilePart(String key, String fileName, File file, byte[] bytes, ProgressResponseCallBack progress) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
            this.bytes = bytes;
            this.progress = progress;
        }

        RequestBody body() {
            final RequestBody raw = file != null ? RequestBody.create(OCTET, file) : RequestBody.create(OCTET, bytes);
            if (progress == null) {
                return raw;
            }
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return raw.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return raw.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    final long total = contentLength();
                    BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                        long written;

                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written += byteCount;
                            progress.onResponseProgress(written, total, written == total);
                        }
                    });
                    raw.writeTo(counting);
                    counting.flush();
                }
            };
        }
    }
}
