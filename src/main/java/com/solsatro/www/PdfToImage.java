/*
 * A Cordova plugin whose "convert" action turns the first page of a PDF on external storage into a
 * small PNG thumbnail in the app's cache. The arguments are a directory path, a file name without
 * ".pdf", and the output name without ".png". Both file paths go through resolveInside, which
 * rejects any name that escapes its base directory. Any IOException is reported to JavaScript as
 * an ERROR result, and a successful conversion reports "OK".
 */
package com.solsatro.www;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class PdfToImage extends CordovaPlugin {
    /**
     * Holds the last rendered page and stays on the instance between calls.
     */
    Bitmap pageImage;
    private static final String TAG = "PdfToImage";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        Log.d(TAG, "Initializing PdfToImage");
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            if (action.equals("convert")) {
                String path = args.getString(0);
                String filename = args.getString(1);

                File sdCard = Environment.getExternalStorageDirectory();
                // The path and file name are joined directly, so the path argument must end with a
                // separator; for example "docs/" plus "a" gives "docs/a.pdf".
                PDDocument document = PDDocument.load(resolveInside(sdCard, path+filename+".pdf"));

                PDFRenderer pdfRenderer = new PDFRenderer(document);
                try {
                    // Renders page index 0 at a scale of 0.1. PDFBox maps 1 point to 1 pixel at
                    // scale 1, so a page 612 points wide becomes about 61 pixels wide. The
                    // document is closed in finally even if rendering fails.
                    pageImage = pdfRenderer.renderImage(0, 0.1f, ImageType.RGB);
                } finally {
                    document.close();
                }

                File root= Environment.getDataDirectory();
                File thumbs = new File(root, "data/com.solsatro.www/cache/.thumbs");
                File file = resolveInside(thumbs, args.getString(2) + ".png");
                // If the .thumbs directory does not exist, FileOutputStream throws
                // FileNotFoundException, which is caught below as an IOException.
                FileOutputStream out = new FileOutputStream(file);
                pageImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "OK"));
            }

            // True is returned for any action; an unknown action sends no result at all. A
            // JSONException from reading a missing argument propagates to Cordova.
            return true;
        } catch (IOException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
        }

        return true;
    }

    /**
     * Resolves the name against the base directory, then compares canonical paths. A trailing
     * separator is added so that a base of "/a/b" does not accept "/a/bc". For example, the name
     * "../x.pdf" resolves outside the base, fails the startsWith check, and throws an IOException.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid path: " + name);
        }
        return file;
    }
}
