package com.fentara.tinymall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a block, as ImageDao_Impl stores it. pid is the id of the owning BlockEntity row.
 * downloadStatus: 0 not started, 1 downloading, 3 downloaded, 4 failed. Written in Java so that
 * Kotlin can read isNotDownloadCompleted both as a property and as a call.
 */
public class ImageEntity implements Parcelable {

    private Integer id;
    private Integer pid;
    private String url;
    /** Where the downloaded file lies in the app's files. */
    private String appFilePath;
    private String localPath;
    /**
     * Public so that Kotlin can also assign it as headUp; isHeadUp()/setHeadUp are what Room's
     * column "isHeadUp" uses.
     */
    public boolean headUp;
    private int imageIndex;
    private int width;
    private int height;
    private float angel;
    private int downloadStatus;

    public ImageEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ImageEntity(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        pid = (Integer) in.readValue(Integer.class.getClassLoader());
        url = in.readString();
        appFilePath = in.readString();
        localPath = in.readString();
        headUp = in.readByte() != 0;
        imageIndex = in.readInt();
        width = in.readInt();
        height = in.readInt();
        angel = in.readFloat();
        downloadStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(pid);
        dest.writeString(url);
        dest.writeString(appFilePath);
        dest.writeString(localPath);
        dest.writeByte((byte) (headUp ? 1 : 0));
        dest.writeInt(imageIndex);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(angel);
        dest.writeInt(downloadStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    /**
     * True until the image has been downloaded (status 3).
     */
    public boolean isNotDownloadCompleted() {
        return downloadStatus != 3;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppFilePath() {
        return appFilePath;
    }

    public void setAppFilePath(String appFilePath) {
        this.appFilePath = appFilePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isHeadUp() {
        return headUp;
    }

    public void setHeadUp(boolean headUp) {
        this.headUp = headUp;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getAngel() {
        return angel;
    }

    public void setAngel(float angel) {
        this.angel = angel;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
