/*
 * Builds one multipart/form-data POST and streams each part into the connection's body as soon as
 * it is added, so nothing is buffered in memory. The caller must add all parts before calling
 * finish, and call finish once: it writes the closing boundary and closes the body. It then checks
 * the status against the success set and returns the answer decoded in the charset. Part headers
 * and text go through a PrintWriter, while file bytes go straight to the raw OutputStream, so the
 * writer is flushed around each file to keep the bytes in order.
 */
package com.pelraro.s3_upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends one multipart/form-data POST over HttpURLConnection. The connection opens in the
 * constructor; fields and files are written in the order they are added, and finish reads the
 * answer.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;
    /**
     * 200 always counts as success; callers add others, e.g. S3's 204.
     */
    private final Set<Integer> successStatuses = new HashSet<>();

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // Every part line, the closing line and the Content-Type header reuse this one boundary.
        boundary = "===" + System.currentTimeMillis() + "===";
        successStatuses.add(HttpURLConnection.HTTP_OK);

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Request method and properties must be set before this call, because getting the output
        // stream connects and later changes are rejected.
        outputStream = httpConn.getOutputStream();
        // Autoflush only acts on println, printf and format, not on append, which is why every
        // method below flushes explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addSuccessStatus(int status) {
        successStatuses.add(status);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        // Flushing here pushes the text into outputStream before any later raw file bytes are
        // written beside it.
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // This returns null for unknown extensions, so the header falls back to
        // application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The part headers must reach the stream before the raw file bytes written below.
        writer.flush();

        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            // The file stream is closed even when reading or writing fails partway.
            inputStream.close();
        }
        // This CRLF ends the file data so the next boundary starts on its own line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Closes the body and returns the answer's text. A status not marked as success throws
     * IOException with the status.
     */
    public String finish() throws IOException {
        // The closing boundary carries a trailing "--", which marks the end of the body.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes outputStream, which ends the request body; adding parts
        // after this fails.
        writer.close();

        try {
            // This waits for the server's answer to the sent body.
            int status = httpConn.getResponseCode();
            // Only listed statuses pass: a 201 or 204 throws unless addSuccessStatus added it
            // first.
            if (!successStatuses.contains(status)) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            InputStream in = httpConn.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                response.write(buffer, 0, bytesRead);
            }
            in.close();
            // The answer is decoded with the same charset used for the text parts.
            return response.toString(charset);
        } finally {
            // The connection is released whether the body was read or an IOException was thrown.
            httpConn.disconnect();
        }
    }
}
