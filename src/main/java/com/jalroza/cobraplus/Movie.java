/*
 * Plain holder for one movie's server fields, filled by parseMovies.
 */
package com.jalroza.cobraplus;

public class Movie {
    public int id;
    public String title;
    public String imageUrl;
    public String url;
    public int categoryId;
}
