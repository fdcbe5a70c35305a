package com.jalroza.cobraplus;

/**
 * A channel package, a movie category or a series entry of a list. An iconResId of -1 means
 * the image comes from imageUrl.
 */
public class Category {
    public int id;
    public String name;
    public String imageUrl;
    public int iconResId = -1;
    public int locked;
    public int channelCount;
    public int viewOrder;
    public int parent;

    public Category() {
    }

    public Category(int id, String name, String imageUrl, int channelCount, int parent) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.channelCount = channelCount;
        this.parent = parent;
    }
}
