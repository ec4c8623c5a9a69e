/*
 * Loads build metadata once from a raw text resource and exposes its first four lines as total
 * commit count, branch, commit and commit date. The getters return empty strings until
 * setApplicationContext has run. That call acts only while no context is stored, and it also hands
 * the context to FileManager to read the resource.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;

import com.pelraro.hehahealth.R;
import com.pelraro.libcore.FileManager;
import com.pelraro.libcore.Logger;

public class GitInfoProvider {
    private static GitInfoProvider _instance = null;
    private Context _context = null;
    private String _rawData = null;
    private String _totalCommit = "";
    private String _gitBranch = "";
    private String _gitCommit = "";
    private String _commitDate = "";

    private GitInfoProvider() {

    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    public static synchronized GitInfoProvider instance() {
        if (_instance == null) _instance = new GitInfoProvider();
        return _instance;
    }

    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
            FileManager.instance().setApplicationContext(_context);
            byte[] fileInByte = FileManager.instance().readResourceRawFile(R.raw.git);

            try {
                // Bytes are decoded with the platform default charset. Any failure here, such as a
                // null read result, is logged and leaves every field empty.
                _rawData = new String(fileInByte);
                readData();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public String getTotalCommit() {
        return _totalCommit;
    }

    public String getGitBranch() {
        return _gitBranch;
    }

    public String getGitCommit() {
        return _gitCommit;
    }

    public String getCommitDate() {
        return _commitDate;
    }

    private void readData() {
        // Lines map by position: 0 total commits, 1 branch, 2 commit, 3 date. Trimming also drops
        // a trailing carriage return. A missing line throws and leaves its field at its empty
        // default; e.g. the text 120, main, a1b2, each followed by a newline, splits into three
        // parts because trailing empty strings are dropped, so the date stays empty.
        String[] data = _rawData.split("\n");

        try {
            _totalCommit = data[0].trim();
        } catch (Exception e) {

        }

        try {
            _gitBranch = data[1].trim();
        } catch (Exception e) {

        }

        try {
            _gitCommit = data[2].trim();
        } catch (Exception e) {

        }

        try {
            _commitDate = data[3].trim();
        } catch (Exception e) {

        }
    }
}
