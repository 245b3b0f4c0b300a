package com.quabedor.fakecall.newfbdata.Model;

/**
 * One app listed on the exit screen, read from the more-apps database
 */
public class ImageUploadInfo {
    public String imageName;
    public String imageURL;
    public String appURL;

    /**
     * The no-argument constructor and public fields let the object be filled one field at a time.
     */
    public ImageUploadInfo() { }

    public String getImageURL() {
        return imageURL;
    }
}
