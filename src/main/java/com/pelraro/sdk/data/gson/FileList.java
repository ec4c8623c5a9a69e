package com.pelraro.sdk.data.gson;

import com.pelraro.sdk.data.FileData;

import java.util.List;

/**
 * Wrapper whose files list holds FileData entries; the list is null until assigned.
 */
public class FileList
{
    public List<FileData> files;
}
