package com.tencent.msdk.realnameauth.model;

/**
 * An image to download and where to keep it: filePath + fileName.
 */
public class ImageDownloadInfo {
    public String imageUrl;
    public String fileName;
    public String filePath;

    public ImageDownloadInfo(String imageUrl, String fileName, String filePath) {
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.filePath = filePath;
    }
}
