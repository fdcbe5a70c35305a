/*
 * Holds one media title's details as plain mutable fields with getters and setters and no
 * validation: text fields, a rating, two counters, a list of MediaItem entries, cast, trailer id
 * and like and dislike tallies.
 */
package com.jalroza.cobraplus;

import java.util.List;

public class MediaGroup {
    private int id;
    private String title,description,date,link,source,thumbnail;
    private double rating;
    /**
     * Set separately from items, and nothing here keeps either value in step with the list's size.
     */
    private int total,count;
    /**
     * Stored and returned as the same list reference, so changes a caller makes after setItems
     * show through getItems; null until setItems is called.
     */
    private List<MediaItem> items;
    private String cast, trailerId;
    /**
     * Plain counters with no lower bound; the setters store negative values as given.
     */
    private int likes, dislikes;

    public int getId() {
        return id;
    }

    /**
     * Any double is stored as given, with no scale or range enforced.
     */
    public void setRating(double r){
        rating = r;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbnail(String thumbnail){
        this.thumbnail = thumbnail;
    }

    public void setTotal(int t){
        total =t;
    }

    public String getThumbnail() {
        return thumbnail;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public double getRating() {
        return rating;
    }

    public List<MediaItem> getItems(){
        return items;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getCast() {
        return cast;
    }

    public void setTrailerId(String trailerId) {
        this.trailerId = trailerId;
    }

    public String getTrailerId() {
        return trailerId;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getDislikes() {
        return dislikes;
    }
}
