/*
 * Builds a multipart/form-data upload: an XML part describing the device and uploader, then a
 * binary part for the payload in data. Callers configure it through chained setters. prepareBody
 * then turns the header text and the closing delimiter into UTF-8 bytes, and getContentLength adds
 * those to the payload length, so prepareBody must run and data must be set first. reset returns
 * every field to its starting value so the object can be used again.
 */
package com.epson.gps.common.web.neorun;

import android.os.Build;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.SdkVersionName;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MultipartUploader extends UploadRequest {
    protected String url;

    protected String cookie;

    protected byte[] data;

    protected String fileName;

    public final MultipartUploader setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Both timeouts are in milliseconds; 30 s each by default.
     */
    protected int connectTimeout = 30 * 1000;

    protected int readTimeout = 30 * 1000;

    public final MultipartUploader setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Raises only the read timeout, from 30 s to 120 s; reset sets it back.
     */
    public final MultipartUploader useLongReadTimeout() {
        this.readTimeout = 120 * 1000;
        return this;
    }

    public MultipartUploader() {
    }

    /**
     * The token is sent as the cookie request header in configureConnection.
     */
    public final MultipartUploader useSession(AuthResult success) {
        this.cookie = success.token;
        return this;
    }

    protected String modelType;

    protected String destination;

    protected String deviceType;

    protected String firmwareVersion;

    public byte[] xmlPart;

    public byte[] trailerPart;

    @Override
    protected void prepareBody() {

        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            xmlPart = buildBody().getBytes("UTF-8");
            // The closing delimiter, ending in "--", comes after the payload bytes.
            trailerPart = "\r\n---------------------------102852708831426--".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

    }

    @Override
    protected final int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    protected final int getReadTimeout() {
        return readTimeout;
    }

    @Override
    protected final void configureConnection(HttpURLConnection conn) {
        // The boundary text here must match the delimiter lines written in buildBody, or the
        // server cannot split the parts.
        conn.setRequestProperty("Content-Type",
                "multipart/form-data;boundary=-------------------------102852708831426");
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestProperty("cookie", cookie);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    protected final String getExtraQuery() {
        return "";
    }

    @Override
    protected int getContentLength() {
        // Example: header 600 bytes, trailer 46, payload 10000 gives 10646; xmlPart, trailerPart
        // and data must all be non-null.
        return xmlPart.length + trailerPart.length + data.length;
    }

    @Override
    protected MultipartBody createBody() {
        return new UploadChunkSource(this);
    }

    /**
     * Restores the same values the field initializers set, including both 30 s timeouts.
     */
    @Override
    protected void reset() {
        url = null;
        cookie = null;
        fileName = null;
        data = null;

        modelType = null;
        destination = null;
        deviceType = null;
        firmwareVersion = null;

        connectTimeout = 30 * 1000;
        readTimeout = 30 * 1000;

        xmlPart = null;
        trailerPart = null;
    }

    private String buildBody() {
        StringWriter writer = new StringWriter();

        // The leading CRLF and "--" plus the boundary open the first part.
        writer.append("\r\n");
        writer.append("--").append("-------------------------102852708831426").append("\r\n");
        // This part's headers end with the empty line below; the XML document is written into the
        // same writer right after it.
        writer.append("Content-Disposition: form-data; name=\"xml\"; filename=\"xml.txt\"").append("\r\n");
        writer.append("\r\n");

        XmlSerializer serializer;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            // The device fields fill the value attributes of the info elements. If serialization
            // throws, the exception is caught and the binary part header is still appended after
            // whatever XML was written.
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "uploader");
            serializer.attribute(null, "type", "upload");

            serializer.startTag(null, "device");

            serializer.startTag(null, "info");
            serializer.attribute(null, "type", "modelType");
            serializer.attribute(null, "value", modelType);
            serializer.endTag(null, "info");

            serializer.startTag(null, "info");
            serializer.attribute(null, "type", "destination");
            serializer.attribute(null, "value", destination);
            serializer.endTag(null, "info");

            serializer.startTag(null, "info");
            serializer.attribute(null, "type", "type");
            serializer.attribute(null, "value", deviceType);
            serializer.endTag(null, "info");

            serializer.startTag(null, "info");
            serializer.attribute(null, "type", "fwver");
            serializer.attribute(null, "value", firmwareVersion);
            serializer.endTag(null, "info");

            serializer.startTag(null, "info");
            serializer.attribute(null, "type", "upldver");
            serializer.attribute(null, "value", AppInfo.getVersionName());
            serializer.endTag(null, "info");

            serializer.startTag(null, "info");
            serializer.attribute(null, "type", "osname");
            // Joins "Android ", sdkName and the API level from Build, with single spaces.
            serializer.attribute(null, "value", "Android " + SdkVersionName.sdkName + " " + Build.VERSION.SDK_INT);
            serializer.endTag(null, "info");

            serializer.endTag(null, "device");

            serializer.endTag(null, "uploader");
            serializer.endDocument();
        } catch (XmlPullParserException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }

        writer.append("\r\n");
        writer.append("--").append("-------------------------102852708831426").append("\r\n");
        // fileName is inserted as given, between quotes.
        writer.append("Content-Disposition: form-data; name=\"binary\";filename=\"").append(fileName).append("\"")
                .append("\r\n");
        writer.append("Content-Type: application/octet-stream").append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        // This empty line ends the binary part's headers, so the next bytes sent belong to the
        // part's content.
        writer.append("\r\n");

        return writer.toString();
    }
}
