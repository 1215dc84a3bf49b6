package com.drarivo.suite.nicecountdown.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A network picture of the picture grid. The first page is stored, one row per id, so the grid
 * shows it at once next time.
 */
@Table(name = "Photos")
public class Photo extends Model {

    @Column(name = "PhotoId", unique = true)
    public String id;

    @Column(name = "Url")
    public String url;

    // index in the server's list
    @Column(name = "Sort")
    public int position;
}
