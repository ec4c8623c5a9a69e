package com.pelraro.sdk.data;

/**
 * Plain record of five file fields, with toString rendering them as JSON-like text.
 */
public class FileData
{
    public String Location = "";
    public String Bucket = "";
    public String Key = "";
    public String ETag = "";
    public int size = 0;

    public FileData() {

    }

    @Override
    public String toString() {
        // Values are inserted without escaping, and size is quoted as a string.
        return "{\"Location\":\"" + Location + "\", \"Bucket\":\"" + Bucket + "\", \"Key\":\"" + Key + "\", \"ETag\":\"" + ETag + "\", \"size\":\"" + size + "\"}";
    }
}
