/*
 * Describes one HTTP request (host, path, method, timeouts, headers and a ready-made OkHttp body)
 * and is made only through HttpParameterBuilder. The builder collects settings and raw body
 * entries. build() hands the builder to the private constructor, which merges the builder's
 * headers with GlobalHeaders and turns the body entries into a RequestBody chosen by bodyType. The
 * body is built once, at build time, and the class itself offers only getters.
 */
package com.talladex.base.http.parameter;

import com.google.gson.Gson;
import com.talladex.base.http.adapter.HttpAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpParameter extends BaseParameter {
    @NonNull
    private String host;
    private String path;
    private boolean secure;
    private HttpAdapter.RequestMethod method;
    /**
     * Boxed, so a builder setter given null leaves these null; the builder defaults each to 20000.
     */
    Integer readTimeout;
    Integer connectTimeout;
    Integer writeTimeout;
    private HashMap<String, String> headers;
    private BodyType bodyType;
    private MimeType mimeType;
    /**
     * Null when no body entry was ever added to the builder.
     */
    private RequestBody requestBody;

    /**
     * Body key whose File value becomes the uploaded file part in a FILE body.
     */
    public static final String FILE_KEY = "file";
    static final String TEXT_PLAIN_MIME = "text/plain";
    static final String OCTET_STREAM_MIME = "application/octet-stream";

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * 用来区分传送类型
     */
    public enum BodyType {
        /**
         * for form type
         */
        MAP,
        /**
         * STRING, STREAM, FORM and MULTIPART have no branch of their own in buildBody, so they
         * produce a form-encoded body just like MAP.
         */
        STRING,
        STREAM,
        FILE,
        FORM,
        MULTIPART,
        /**
         * ONLYJSON sends only the value stored under key "req" as JSON, while JSON sends the whole
         * entry map as one object.
         */
        ONLYJSON,
        JSON
    }

    /**
     * 用来区分传送文件格式
     */
    public enum MimeType {
        /**
         * Chooses the media type of the file part in a FILE body: BINARY gives
         * application/octet-stream and TEXT gives text/plain.
         */
        BINARY,
        TEXT
    }

    /**
     * bodyType and mimeType must be assigned before buildBody runs, because buildBody reads them
     * from this object rather than from the builder. Building the body earlier would switch on a
     * null enum and throw.
     */
    private HttpParameter(HttpParameterBuilder builder) {
        this.host = builder.host;
        this.path = builder.path;
        this.secure = builder.secure;
        this.method = builder.method;
        // GlobalHeaders is read here, at build time, into a new map, so later global changes do
        // not reach an already built parameter.
        this.headers = mergeHeaders(builder.overwrite, builder.headers);
        this.enabled = builder.enabled;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.bodyType = builder.bodyType;
        this.mimeType = builder.mimeType;
        this.requestBody = buildBody(builder.bodies);
    }

    public HttpAdapter.RequestMethod getMethod() {
        return this.method;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * Starts from a fresh copy of the global headers and adds the request headers; a key already
     * present is replaced only when overwrite is true. Example: with global {A=1} and request
     * {A=2, B=3}, overwrite false gives {A=1, B=3} and overwrite true gives {A=2, B=3}. Null or
     * empty request headers return the global copy unchanged.
     */
    private HashMap<String, String> mergeHeaders(boolean overwrite, Map<String, String> headers) {
        HashMap<String, String> resultHeaders = GlobalHeaders.getInstance().getAllHeaders();
        if (headers == null || headers.isEmpty()) {
            return resultHeaders;
        }

        for (String key : headers.keySet()) {
            if (resultHeaders.containsKey(key)) {
                if (resultHeaders.containsKey(key) && overwrite) {
                    resultHeaders.put(key, headers.get(key));
                }
            } else {
                resultHeaders.put(key, headers.get(key));
            }
        }

        return resultHeaders;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public Integer getReadTimeout() {
        return this.readTimeout;
    }

    public Integer getWriteTimeout() {
        return this.writeTimeout;
    }

    /**
     * Returns null when no body entry was added, so such requests carry no body. Otherwise it
     * switches on bodyType. A null bodyType, or a null mimeType in the FILE case, throws
     * NullPointerException from the enum switch.
     */
    private RequestBody buildBody(HashMap<String, Object> bodies) {
        if (bodies == null) {
            return null;
        }
        RequestBody requestBody = null;
        switch (bodyType) {
            case FILE: {
                String mimeType = OCTET_STREAM_MIME;
                switch (this.mimeType) {
                    case TEXT:
                        mimeType = TEXT_PLAIN_MIME;
                        break;
                    case BINARY:
                    default:
                        break;
                }

                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

                multipartBuilder.setType(MultipartBody.FORM);

                // Only the entry keyed "file" whose value is a File becomes a file part, named
                // after the file. Every other entry, including a "file" key holding a non-File, is
                // sent as a text/plain field, with null written as an empty string. HashMap
                // iteration decides the part order.
                for (Map.Entry<String, Object> entry :
                        bodies.entrySet()) {
                    if (entry.getKey().equals(FILE_KEY) && entry.getValue() instanceof File) {
                        File file = (File) entry.getValue();
                        multipartBuilder.addFormDataPart(FILE_KEY, file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
                    } else {
                        multipartBuilder.addFormDataPart(entry.getKey(), null, RequestBody.create(MediaType.parse(TEXT_PLAIN_MIME),
                                entry.getValue() == null ? "" : entry.getValue().toString()));
                    }
                }
                requestBody = multipartBuilder.build();
                break;
            }
            case ONLYJSON: {
                Gson gson = new Gson();
                // Any other keys are ignored, and a missing "req" serializes to the JSON literal
                // null.
                String jsonStr = gson.toJson(bodies.get("req"));
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                break;
            }
            case JSON: {
                Gson gson = new Gson();
                // Each map entry becomes a top-level field of the JSON object.
                String jsonStr = gson.toJson(bodies);
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                break;
            }
            case MAP:
            default: {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, Object> entry :
                        bodies.entrySet()) {
                    // Each value goes through toString and null becomes an empty value; FormBody
                    // URL-encodes names and values.
                    formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                }
                requestBody = formBuilder.build();
                break;
            }
        }

        return requestBody;
    }

    /**
     * Defaults to GET, an empty path, MAP body type, BINARY mime type, no header overwrite and
     * 20000 for each timeout. Setters return the builder for chaining, and each build() call makes
     * a new HttpParameter from the current state.
     */
    public static final class HttpParameterBuilder {
        private String host;
        private String path = "";
        private boolean secure = false;
        private HttpAdapter.RequestMethod method = HttpAdapter.RequestMethod.GET;
        private HashMap<String, String> headers = null;
        private boolean enabled = false;
        private Integer readTimeout;
        private Integer connectTimeout;
        private Integer writeTimeout;
        /**
         * Stays null until a body entry is added, and null means build() yields no request body.
         */
        private HashMap<String, Object> bodies = null;
        private BodyType bodyType;
        private MimeType mimeType;
        private boolean overwrite;

        public HttpParameterBuilder() {
            this.readTimeout = this.connectTimeout = this.writeTimeout = 20000;
            this.bodyType = BodyType.MAP;
            this.mimeType = MimeType.BINARY;
            this.overwrite = false;
        }

        /**
         * Sets connect, read and write timeouts to one value; a null argument leaves all three
         * null.
         */
        public HttpParameterBuilder setAllTimeouts(Integer timeoutsInMs) {
            this.connectTimeout = this.readTimeout = this.writeTimeout = timeoutsInMs;
            return this;
        }

        public HttpParameterBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public HttpParameterBuilder setWriteTimeout(Integer writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public HttpParameter build() {
            return new HttpParameter(this);
        }

        public HttpParameterBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public HttpParameterBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * Merges into any entries already put, and later keys replace earlier ones. Unlike
         * putBody, null values inside the map are kept. Even an empty map creates the entry store,
         * so build() then makes an empty body instead of none.
         */
        public HttpParameterBuilder putBodies(HashMap<String, Object> entries) {
            if (entries == null) {
                return this;
            }
            if (this.bodies == null) {
                this.bodies = new HashMap<>();
            }

            this.bodies.putAll(entries);
            return this;
        }

        /**
         * Ignores a null key or value, so no null reaches the body through this method.
         */
        public HttpParameterBuilder putBody(String key, Object value) {
            if (key == null || value == null) {
                return this;
            }
            if (this.bodies == null) {
                this.bodies = new HashMap<>();
            }
            this.bodies.put(key, value);
            return this;
        }

        public HttpParameterBuilder setBodyType(BodyType bodyType) {
            this.bodyType = bodyType;
            return this;
        }

        public HttpParameterBuilder setMethod(HttpAdapter.RequestMethod method) {
            this.method = method;
            return this;
        }

        public HttpParameterBuilder setConnectTimeout(Integer connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public HttpParameterBuilder putHeader(String key, String value) {
            if (key == null || value == null) {
                return this;
            }

            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(key, value);
            return this;
        }

        /**
         * Copies only entries whose key and value are both non-null; a null or empty map changes
         * nothing.
         */
        public HttpParameterBuilder putHeaders(HashMap<String, String> headers) {
            if (headers == null || headers.isEmpty()) {
                return this;
            }

            if (this.headers == null) {
                this.headers = new HashMap<>();
            }

            for (Map.Entry<String, String> entry :
                    headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.headers.put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public HttpParameterBuilder setMimeType(MimeType mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public HttpParameterBuilder setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public HttpParameterBuilder setReadTimeout(Integer readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }
    }
}
