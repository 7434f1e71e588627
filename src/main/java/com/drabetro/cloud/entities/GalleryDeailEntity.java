/*
 * Holds the gallery detail: share link and image, title, summary, source, info type and an ordered
 * list of images with captions. Setters store values as given.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * Gallery detail: share data plus the images with their captions.
 */
public class GalleryDeailEntity {
    private String share_url;
    private String share_image;
    private String title;
    private String summary;
    private String content_source;
    private String infoType;
    /**
     * List order is the order the gallery is shown in. The list may be null until set.
     */
    private List<GalleryImages> images;

    public String getShare_url() { return share_url; }

    public void setShare_url(String share_url) { this.share_url = share_url; }

    public String getShare_image() { return share_image; }

    public void setShare_image(String share_image) { this.share_image = share_image; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getContent_source() { return content_source; }

    public void setContent_source(String content_source) { this.content_source = content_source; }

    public String getInfoType() { return infoType; }

    public void setInfoType(String infoType) { this.infoType = infoType; }

    public List<GalleryImages> getImages() { return images; }

    public void setImages(List<GalleryImages> images) { this.images = images; }

    /**
     * An inner class, not static, so each instance needs an enclosing GalleryDeailEntity.
     */
    public class GalleryImages {
        private String image;
        /**
         * The caption shown with the image.
         */
        private String note;

        public String getImage() { return image; }

        public void setImage(String image) { this.image = image; }

        public String getNote() { return note; }

        public void setNote(String note) { this.note = note; }
    }
}
