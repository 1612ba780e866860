package http;

import okhttp3.MediaType;
import okio.BufferedSink;

/** An OkHttp request body of fixed content (the multipart text parts the callers build). */
public class RequestBody extends okhttp3.RequestBody {
    private final MediaType type;
    private final byte[] content;

    public RequestBody(MediaType type, byte[] content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public MediaType contentType() { return type; }

    @Override
    public long contentLength() { return content.length; }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException { sink.write(content); }
}
